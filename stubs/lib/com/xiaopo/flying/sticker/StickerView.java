package com.xiaopo.flying.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

public class StickerView extends FrameLayout {
    public StickerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setIcons(List<b_2> icons) { }
    public StickerView a(boolean locked) { return this; }
    public StickerView b(boolean constrained) { return this; }
    public StickerView d(Sticker sticker) { return this; }
}
