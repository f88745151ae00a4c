// Stand-in for the sticker library (no registry serves it): an icon drawn at a corner of the
// current sticker (0 top left, 1 top right, 2 bottom left, 3 bottom right) that runs its event.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class BitmapStickerIcon {
    /** What an icon does: it gets every touch event from the press on the icon to the lift. */
    public interface Event {
        /**
         * The library's icon events split this into onActionDown, onActionMove and onActionUp.
         */
        void onTouch(StickerView view, MotionEvent event);
    }

    final Drawable drawable;
    final int corner;
    Event event;

    public BitmapStickerIcon(Drawable drawable, int corner) {
        this.drawable = drawable;
        this.corner = corner;
    }

    public void setIconEvent(Event event) { this.event = event; }
}
