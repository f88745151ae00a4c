// Stand-in for the sticker library (no registry serves it): a sticker that draws a Drawable
// at its own size.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) { this.drawable = drawable; }
    public int getWidth() { return drawable.getIntrinsicWidth(); }
    public int getHeight() { return drawable.getIntrinsicHeight(); }

    /**
     * Draws untransformed; the library's draw applies the sticker's matrix itself.
     */
    public void draw(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
