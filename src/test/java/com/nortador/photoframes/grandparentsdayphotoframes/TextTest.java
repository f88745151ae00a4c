/*
 * Checks adding text in the editor. addText opens TextActivity, fills in the text, picks the
 * family in the spinner and the third colour button, presses Done, hands the result back through
 * Phone and runs the font request. The tests then read the StickerView's sticker list, the first
 * sticker's drawn text, colour and typeface, and the toast shown when a family fails.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.xiaopo.flying.sticker.Sticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    @Test
    public void typedTextIsAddedInTheProvidersFontAndPickedColour() throws Exception {
        PhotoEditorActivity editor = Phone.open(Photos.halves(64, 48, 0xff0000, 0x0000ff));
        addText(editor, "Happy Grandparents Day", 1);

        Sticker sticker = stickers(editor).get(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888));
        sticker.draw(canvas);
        // Under legacy graphics the canvas records drawText calls, so the first recorded event
        // carries the sticker's text.
        assertEquals("Happy Grandparents Day", shadowOf(canvas).getDrawnTextEvent(0).text);
        // Layout draws with a copy of the paint that legacy graphics leave blank, so the sticker's own is read.
        Paint paint = ReflectionHelpers.getField(sticker, "paint");
        // The third radio button, clicked in addText, is expected to give red.
        assertEquals(Color.RED, paint.getColor());
        assertNotNull(editor.typeface);
        assertEquals(editor.typeface, paint.getTypeface());

        // A second text is added with family 0, and then TextActivity is opened again and backed
        // out of. A count of 2 shows that the backed-out round adds no sticker.
        addText(editor, "Grandma", 0);
        editor.findViewById(R.id.text).performClick();
        TextActivity backedOut = Phone.next(editor, TextActivity.class);
        backedOut.onBackPressed();
        Phone.back(editor, backedOut);
        runFontRequest();
        assertEquals(2, stickers(editor).size());
    }

    @Test
    public void familyTheProviderLacksShowsItsFailureCodeAndAddsNoText() throws Exception {
        PhotoEditorActivity editor = Phone.open(Photos.halves(64, 48, 0xff0000, 0x0000ff));
        addText(editor, "Happy Grandparents Day", 2);

        // Family index 2 is expected to fail in the font provider with code 1, which is shown
        // through the request_failed string and adds no sticker.
        assertEquals(editor.getString(R.string.request_failed, 1), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stickers(editor).size());
    }

    private static List<Sticker> stickers(PhotoEditorActivity editor) {
        // The list is package-private in StickerView's package, so it is read by reflection.
        return ReflectionHelpers.getField(editor.findViewById(R.id.sticker_view_new), "stickers");
    }

    /** Types the text, picks the family and the third colour, Done, and lets the font request run. */
    private static void addText(PhotoEditorActivity editor, String text, int family) throws Exception {
        editor.findViewById(R.id.text).performClick();
        TextActivity textActivity = Phone.next(editor, TextActivity.class);
        ((EditText) textActivity.findViewById(R.id.text_input)).setText(text);
        ((Spinner) textActivity.findViewById(R.id.families)).setSelection(family);
        ((RadioGroup) textActivity.findViewById(R.id.colors)).getChildAt(2).performClick();
        textActivity.findViewById(R.id.done).performClick();
        Phone.back(editor, textActivity);
        runFontRequest();
    }

    private static void runFontRequest() {
        // The request runs on a HandlerThread named fonts. Idling its looper runs the queued work,
        // and idling the main looper afterwards delivers whatever that work posted back.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().equals("fonts") && thread.isAlive())
                shadowOf(((HandlerThread) thread).getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
