package android.support.v8.renderscript;

import android.content.Context;

/** Stand-in for the RenderScript support library's context (its runtime is native and can't run here). */
public class RenderScript {
    /**
     * Ignores the context; the library's create starts a native RenderScript context.
     */
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Frees the context; this stand-in holds no native context, so there is nothing to free. */
    public void destroy() {
    }
}
