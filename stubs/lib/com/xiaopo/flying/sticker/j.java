package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;

public class j extends Sticker {
    public j(Context context) { }
    public j a(Drawable d) { return this; }
    public j a(String s) { return this; }
    public j a(Typeface t) { return this; }
    public j a(Layout.Alignment a) { return this; }
    public j a(Shader s) { return this; }
    public j a(int color) { return this; }
    public j b() { return this; }
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public void draw(Canvas canvas) { }
}
