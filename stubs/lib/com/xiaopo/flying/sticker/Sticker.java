package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {
    protected final Matrix matrix = new Matrix();
    public abstract int getWidth();
    public abstract int getHeight();
    public abstract void draw(Canvas canvas);
}
