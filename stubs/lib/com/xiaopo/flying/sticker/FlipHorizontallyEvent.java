// Stand-in for the sticker library (no registry serves it): the icon event that mirrors the
// current sticker left to right in its place.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class FlipHorizontallyEvent implements BitmapStickerIcon.Event {
    public void onTouch(StickerView view, MotionEvent event) {
        Sticker s = view.current;
        if (event.getActionMasked() == MotionEvent.ACTION_UP)
            s.matrix.preScale(-1, 1, s.getWidth() / 2f, s.getHeight() / 2f);
    }
}
