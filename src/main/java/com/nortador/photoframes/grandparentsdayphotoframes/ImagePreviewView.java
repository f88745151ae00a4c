/*
 * The bitmap is static, so every instance draws whichever bitmap the last setBitmap call or
 * constructor stored. Nothing here calls invalidate, so a new bitmap shows at the next draw.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The editor's preview: draws the bitmap last set, fitted into the view and centred.
 */
public class ImagePreviewView extends View {
    static Bitmap bitmap;

    public ImagePreviewView(Context context, Bitmap bitmap) {
        super(context);
        setBitmap(bitmap);
    }

    public static void setBitmap(Bitmap bitmap) {
        ImagePreviewView.bitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0)
            return;
        // The smaller ratio keeps the whole bitmap inside the view. A 64x48 bitmap in a 300x200
        // view gets scale 4.1667 and is drawn 267x200 at x offset 16.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        // The floor of 1 keeps the size positive for createScaledBitmap when the scaled side
        // rounds to zero.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true),
                (getWidth() - width) / 2, (getHeight() - height) / 2, null);
    }
}
