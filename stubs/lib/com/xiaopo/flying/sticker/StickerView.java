// Stand-in for the sticker library (no registry serves it): the view over the photo that draws
// the stickers and, while unlocked, a border and the icons around the current one. A drag moves
// the sticker under the finger; a press on an icon hands the touch to the icon's event.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends View {
    final List<Sticker> stickers = new ArrayList<Sticker>();
    Sticker current;
    float lastX, lastY;
    private List<BitmapStickerIcon> icons;
    private BitmapStickerIcon touchedIcon;
    private boolean locked, constrained;
    private final Paint border = new Paint();

    public StickerView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Icons stay null until set; the library's view starts with delete, zoom and flip icons.
     */
    public void setIcons(List<BitmapStickerIcon> icons) { this.icons = icons; }

    /** Locked: no border, no icons, no touch. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Keeps stickers inside the view when true. */
    public void setConstrained(boolean constrained) { this.constrained = constrained; }

    /** Adds the sticker in the middle of the view and makes it the current one. */
    public void addSticker(Sticker sticker) {
        // Only moves the sticker; the library's addSticker also scales it to half the size that
        // fits the view.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker s : stickers) {
            canvas.save();
            canvas.concat(s.matrix);
            s.draw(canvas);
            canvas.restore();
        }
        if (locked || current == null)
            return;
        float[] p = current.corners();
        canvas.drawLine(p[0], p[1], p[2], p[3], border);
        canvas.drawLine(p[2], p[3], p[6], p[7], border);
        canvas.drawLine(p[6], p[7], p[4], p[5], border);
        canvas.drawLine(p[4], p[5], p[0], p[1], border);
        for (BitmapStickerIcon icon : icons)
            place(icon).draw(canvas);
    }

    /** Centres the icon's drawable on its corner of the current sticker. */
    private Drawable place(BitmapStickerIcon icon) {
        float[] p = current.corners();
        int r = icon.drawable.getIntrinsicWidth() / 2, x = (int) p[2 * icon.corner], y = (int) p[2 * icon.corner + 1];
        icon.drawable.setBounds(x - r, y - r, x + r, y + r);
        return icon.drawable;
    }

    /**
     * One finger only; the library's view also zooms and rotates the current sticker with a
     * two-finger gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked)
            return false;
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
            touchedIcon = null;
            if (current != null)
                for (BitmapStickerIcon icon : icons)
                    if (place(icon).getBounds().contains((int) x, (int) y))
                        touchedIcon = icon;
            if (touchedIcon == null) {
                Sticker hit = null;
                for (Sticker s : stickers)
                    if (contains(s, x, y))
                        hit = s; // the last drawn, topmost, wins
                if (hit == null)
                    return false;
                current = hit;
            }
        }
        if (touchedIcon != null)
            touchedIcon.event.onTouch(this, event);
        else
            current.matrix.postTranslate(x - lastX, y - lastY);
        if (constrained && current != null)
            keepInside(current);
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private static boolean contains(Sticker s, float x, float y) {
        Matrix inverse = new Matrix();
        s.matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= s.getWidth() && p[1] <= s.getHeight();
    }

    private void keepInside(Sticker s) {
        RectF r = new RectF(0, 0, s.getWidth(), s.getHeight());
        s.matrix.mapRect(r);
        s.matrix.postTranslate(r.left < 0 ? -r.left : Math.min(0, getWidth() - r.right),
                r.top < 0 ? -r.top : Math.min(0, getHeight() - r.bottom));
    }
}
