/*
 * Static fields, so all readers share one value until it is reassigned.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.graphics.Shader;

public class TextSettings {
    public static int textTypeface, textColor;
    public static Shader textShader;
}
