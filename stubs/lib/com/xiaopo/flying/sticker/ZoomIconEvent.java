// Stand-in for the sticker library (no registry serves it): the icon event that scales the
// current sticker about its centre as the finger moves away from or towards that centre.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements BitmapStickerIcon.Event {
    public void onTouch(StickerView view, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE)
            return;
        float[] p = view.current.corners();
        float cx = (p[0] + p[6]) / 2, cy = (p[1] + p[7]) / 2;
        float s = (float) (Math.hypot(event.getX() - cx, event.getY() - cy) / Math.hypot(view.lastX - cx, view.lastY - cy));
        // Scales only; the library's zoom icon also rotates the sticker with the finger.
        view.current.matrix.postScale(s, s, cx, cy);
    }
}
