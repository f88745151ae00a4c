package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    public static final int USAGE_SCRIPT = 1;
    public enum MipmapControl { MIPMAP_NONE }
    public static Allocation createFromBitmap(RenderScript rs, Bitmap b, MipmapControl m, int usage) { return new Allocation(); }
    public static Allocation createTyped(RenderScript rs, Type t) { return new Allocation(); }
    public Type getType() { return new Type(); }
    public void copyTo(Bitmap b) { }
}
