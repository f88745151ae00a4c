package filters;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * The editor's brightness script. On a phone the project's own RenderScript kernel (R.raw.brightness)
 * would run it; here the same rule is computed in Java: the brightness (0 to 1 of full scale) is
 * added to red, green and blue, each clamped to 255, and alpha is kept.
 */
public class BrightnessFilter {
    /**
     * Both allocations must be set before invokeFilter, which reads input and writes output with
     * no null check.
     */
    private Allocation input, output;
    private float brightness;

    /**
     * Keeps none of its arguments, so the test can construct it with a null context and resources.
     */
    public BrightnessFilter(RenderScript rs, Resources resources, int id) {
    }

    public void setInput(Allocation a) {
        input = a;
    }

    public void setOutput(Allocation a) {
        output = a;
    }

    public void setScript(BrightnessFilter f) {
    }

    public void setBrightness(float b) {
        brightness = b;
    }

    public void invokeFilter() {
        int[] px = new int[input.getType().getCount()];
        input.copyTo(px);
        // The fraction becomes whole colour steps: 0.2 gives 51 and 0.5 gives 128.
        int add = Math.round(brightness * 255);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            // Each channel is masked to 0..255 before adding, and only the top is clamped. For
            // 0xfa, 250 + 51 = 301 becomes 255.
            px[i] = c & 0xff000000 | Math.min(255, (c >> 16 & 0xff) + add) << 16
                    | Math.min(255, (c >> 8 & 0xff) + add) << 8 | Math.min(255, (c & 0xff) + add);
        }
        output.copyFrom(px);
    }
}
