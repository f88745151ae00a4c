/*
 * Two independent helpers: a pixel-array mirror of a bitmap and a snapshot of a view's drawing.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Bitmap helpers of the editor.
 */
public class ImageTransformer {

    /** Returns a copy of the bitmap mirrored left to right, computed from its pixels. */
    public Bitmap flipBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] flipped = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each row is reversed in place. For width 64, output x 0 takes source x 63.
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                flipped[y * width + x] = pixels[y * width + width - 1 - x];
        // The copy is always ARGB_8888, whatever the source's config.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(flipped, 0, width, 0, 0, width, height);
        return result;
    }

    /** Draws the view into a new bitmap of its size. */
    public static Bitmap getBitmapFromView(View view) {
        // createBitmap rejects a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
