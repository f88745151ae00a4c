package utils;

import android.graphics.Bitmap;
import android.view.View;

public class ImageTransformer {
    public Bitmap flipBitmap(Bitmap bitmap) { return bitmap; }
    public static Bitmap getBitmapFromView(View view) { return null; }
}
