package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class b_2 {
    public b_2(Drawable drawable, int gravity) { }
    public void a(Object event) { }
}
