package android.support.v8.renderscript;

import android.content.Context;

/** Stand-in for the RenderScript support library's context (its runtime is native and can't run here). */
public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
