/*
 * Drives the app through Phone as a user would. Photos writes a JPEG to external storage, and
 * Phone.open answers the launcher's pick request with it and returns the editor. The tests then
 * read the editor's drawn preview, its gallery adapter and currentBitmap, or check that a
 * cancelled pick starts nothing else.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.app.Activity;
import android.graphics.Color;
import android.media.ExifInterface;
import android.view.ViewGroup;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenPhotoTest {

    @Test
    public void pickedPhotoOpensInTheEditor() throws Exception {
        File photo = Photos.halves(64, 48, 0xff0000, 0x0000ff);
        PhotoEditorActivity editor = Phone.open(photo);

        // The photo is red on its left half and blue on its right, so a quarter of the way across
        // must read red and three quarters across must read blue. The delta of 8 absorbs JPEG
        // colour error.
        assertEquals(255, Color.red(Photos.shown(editor, .25f)), 8);
        assertEquals(255, Color.blue(Photos.shown(editor, .75f)), 8);
        assertEquals(31, ((Gallery) editor.findViewById(R.id.myGallery1)).getAdapter().getCount());
    }

    @Test
    public void largeTurnedPhotoIsDownsampledAndTurned() throws Exception {
        File photo = Photos.noise(1200, 1000);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // 1200x1000 random pixels make a JPEG of about 720,000 bytes, which loadBitmap halves.
        PhotoEditorActivity editor = Phone.open(photo);
        // Halving 1200x1000 gives 600x500, and EXIF orientation 6 is a quarter turn, so width and
        // height swap to 500 by 600.
        assertEquals(500, editor.currentBitmap.getWidth());
        assertEquals(600, editor.currentBitmap.getHeight());
    }

    @Test
    public void cancelledPickLeavesTheLauncher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // The pick intent was consumed above, so any intent found here was started while the
        // cancelled result was handled.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
