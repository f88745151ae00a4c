package filters;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

public class BrightnessFilter {
    public BrightnessFilter(RenderScript rs, Resources resources, int id) { }
    public void setInput(Allocation a) { }
    public void setOutput(Allocation a) { }
    public void setScript(BrightnessFilter f) { }
    public void setBrightness(float b) { }
    public void invokeFilter() { }
}
