package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class d_2 extends Sticker {
    public d_2(Drawable drawable) { }
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public void draw(Canvas canvas) { }
}
