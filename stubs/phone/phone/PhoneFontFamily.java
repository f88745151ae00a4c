package phone;

import android.graphics.FontFamily;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFontFamily;

import java.nio.ByteBuffer;

/**
 * Stand-in for the phone's native font loading: Robolectric's default graphics leave
 * FontFamily.nAddFontWeightStyle returning false, so no font from a buffer (as FontsContractCompat
 * loads them) would load. This one takes a buffer that holds a TrueType or OpenType font.
 */
@Implements(value = FontFamily.class, isInAndroidSdk = false)
public class PhoneFontFamily extends ShadowFontFamily {

    @Implementation
    protected static boolean nAddFontWeightStyle(long builder, ByteBuffer font, int ttcIndex, int weight, int italic) {
        // Checks only the first four bytes and ignores ttcIndex, weight and italic, unlike the
        // native loader, which parses the font.
        int tag = font.getInt(0);
        return tag == 0x00010000 || tag == 0x4f54544f; // TrueType, "OTTO"
    }
}
