// Stand-in for the sticker library (no registry serves it): the stickers' base, a box of
// getWidth() x getHeight() that StickerView puts on screen through matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {
    protected final Matrix matrix = new Matrix();
    public abstract int getWidth();
    public abstract int getHeight();
    public abstract void draw(Canvas canvas);

    /** The box's corners on screen, x and y in turn: top left, top right, bottom left, bottom right. */
    public float[] corners() {
        float[] p = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(p);
        return p;
    }
}
