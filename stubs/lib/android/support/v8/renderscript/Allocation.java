package android.support.v8.renderscript;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

/**
 * Stand-in for the RenderScript support library's Allocation (its runtime is native and can't run
 * here): a block of ARGB pixels, copied from and to bitmaps and int arrays.
 */
public class Allocation {
    public static final int USAGE_SCRIPT = 1;

    public enum MipmapControl { MIPMAP_NONE }

    private final Type type;
    private final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        pixels = new int[type.getCount()];
    }

    /**
     * Ignores rs, m and usage; the library's createFromBitmap uses them to set up a native
     * allocation.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap b, MipmapControl m, int usage) {
        Allocation a = new Allocation(new Type(b.getWidth() * b.getHeight()));
        b.getPixels(a.pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return a;
    }

    public static Allocation createTyped(RenderScript rs, Type t) {
        return new Allocation(t);
    }

    public Type getType() {
        return type;
    }

    /** Like the real copy, also writes into an immutable bitmap. */
    public void copyTo(Bitmap b) {
        b.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
    }

    public void copyTo(int[] d) {
        System.arraycopy(pixels, 0, d, 0, pixels.length);
    }

    public void copyFrom(int[] d) {
        System.arraycopy(d, 0, pixels, 0, pixels.length);
    }
}
