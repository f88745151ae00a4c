package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Stand-in for the text sticker of the sticker library (com.xiaopo.flying.sticker), which no registry
 * serves: text in a typeface and a colour or shader, laid out over a background that gives the size.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable background;
    private String text;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    /**
     * Ignores the context and sets no default background; the library's TextSticker loads a
     * transparent one from its resources.
     */
    public TextSticker(Context context) { }

    public TextSticker setDrawable(Drawable d) {
        background = d;
        d.setBounds(0, 0, getWidth(), getHeight());
        return this;
    }

    public TextSticker setText(String s) { text = s; return this; }
    public TextSticker setTypeface(Typeface t) { paint.setTypeface(t); return this; }
    public TextSticker setTextAlign(Layout.Alignment a) { alignment = a; return this; }
    public TextSticker setShader(Shader s) { paint.setShader(s); return this; }
    public TextSticker setTextColor(int color) { paint.setColor(color); return this; }

    /** Lays the text out at the largest size whose lines fit the sticker's height. */
    public TextSticker resizeText() {
        // The library's resizeText keeps within set minimum and maximum sizes and can end the text
        // in an ellipsis.
        for (int size = getHeight(); size > 0; size--) {
            paint.setTextSize(size);
            layout = new StaticLayout(text, paint, getWidth(), alignment, 1, 0, false);
            if (layout.getHeight() <= getHeight())
                break;
        }
        return this;
    }

    public int getWidth() { return background.getIntrinsicWidth(); }
    public int getHeight() { return background.getIntrinsicHeight(); }

    public void draw(Canvas canvas) {
        background.draw(canvas);
        canvas.save();
        canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
