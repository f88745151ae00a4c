// Stand-in for the sticker library (no registry serves it): the icon event that deletes the
// current sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements BitmapStickerIcon.Event {
    public void onTouch(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.stickers.remove(view.current);
            view.current = null;
        }
    }
}
