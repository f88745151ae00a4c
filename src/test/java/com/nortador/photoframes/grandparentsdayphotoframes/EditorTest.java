/*
 * Each test opens PhotoEditorActivity through Phone.open on a generated two-colour photo. It
 * drives the editor's controls by id and compares the colours shown at fractions of the width
 * before and after. The save checks share assertSaved, which reads the next started activity and
 * the first application broadcast. The prompt checks share press, which always acts on the newest
 * dialog, so calling it twice reaches a follow-up prompt.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v8.renderscript.Allocation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;
import filters.BrightnessFilter;
import phone.Phone;

import static cn.pedant.SweetAlert.R.id.cancel_button;
import static cn.pedant.SweetAlert.R.id.confirm_button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flip, brightness, effects, save, share and the back key's save prompt, from the editor. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * open() replaces the editor, so after a second open the assertions refer only to the newest
     * one.
     */
    private PhotoEditorActivity editor;

    /** Opens the editor on a photo with a red left half and a blue right half. */
    private void open() throws Exception {
        editor = Phone.open(Photos.halves(64, 48, 0xff0000, 0x0000ff));
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    private int shown(float x) {
        return Photos.shown(editor, x);
    }

    /** The editor wrote the photo as a JPEG in the app folder, had it scanned and finished; returns the SavePicActivity intent. */
    private Intent assertSaved() {
        Intent page = shadowOf(editor).getNextStartedActivity();
        String path = page.getStringExtra("ImagePath");
        assertEquals(SavePicActivity.class.getName(), page.getComponent().getClassName());
        // The name has a four-digit group, two two-digit groups, an underscore and three two-digit
        // groups, all in the folder under external storage.
        assertTrue(path.matches(Environment.getExternalStorageDirectory()
                + "/GrandparentsDayPhotoFrames/\\d{4}(-\\d\\d){2}_\\d\\d(-\\d\\d){2}\\.jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(path);
        int left = jpeg.getPixel(jpeg.getWidth() / 4, jpeg.getHeight() / 2), right = jpeg.getPixel(jpeg.getWidth() * 3 / 4, jpeg.getHeight() / 2);
        // A margin of 150 between red and blue, sampled at a quarter and three quarters of the
        // width, tolerates JPEG loss while still telling the halves apart.
        assertTrue(Color.red(left) - Color.blue(left) > 150 && Color.blue(right) - Color.red(right) > 150);
        // Takes the first broadcast of the application, so it assumes the save's scan request was
        // the first broadcast sent in the test.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(path)), scan.getData());
        assertTrue(editor.isFinishing());
        return page;
    }

    /** Presses a button of the save prompt and returns the prompt. */
    private static SweetAlertDialog press(int button) {
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        prompt.findViewById(button).performClick();
        return prompt;
    }

    @Test
    public void flipMirrorsThePhoto() throws Exception {
        open();
        // Sampling at a quarter and three quarters before flipping lets the test expect the two
        // values to swap.
        int left = shown(.25f), right = shown(.75f);
        click(R.id.flip);
        assertEquals(right, shown(.25f));
        assertEquals(left, shown(.75f));
    }

    @Test
    public void brightnessSliderBrightensAndCancelPutsZeroBack() throws Exception {
        // Both halves are 0x6464fa (red 100, blue 250), so the centre sample has one colour.
        editor = Phone.open(Photos.halves(64, 48, 0x6464fa, 0x6464fa));
        int before = shown(.5f);
        editor.brightnessSeekBar.setProgress(50);
        click(R.id.cancel_bright);   // bar never opened: only the slider is reset
        assertEquals(0, editor.brightnessSeekBar.getProgress());
        assertEquals(before, shown(.5f));

        click(R.id.brightness);
        assertEquals(View.VISIBLE, editor.brightnessBar.getVisibility());
        editor.brightnessSeekBar.setProgress(128);
        int after = shown(.5f);
        // Red should rise from 100 to about 228, within 2. Blue, 250 + 128, clamps to 255.
        assertEquals(Color.red(before) + 128, Color.red(after), 2);
        assertEquals(255, Color.blue(after));
        click(R.id.cancel_bright);
        assertEquals(before, shown(.5f));
        assertEquals(View.INVISIBLE, editor.brightnessBar.getVisibility());

        click(R.id.brightness);
        click(R.id.ok_bright);
        assertEquals(View.INVISIBLE, editor.brightnessBar.getVisibility());
    }

    @Test
    public void brightnessIsAddedToEachColourClampedWithAlphaKept() {
        Bitmap bitmap = Bitmap.createBitmap(new int[]{0x8064c8fa}, 1, 1, Bitmap.Config.ARGB_8888);
        Allocation in = Allocation.createFromBitmap(null, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 0);
        Allocation out = Allocation.createTyped(null, in.getType());
        BrightnessFilter filter = new BrightnessFilter(null, null, 0);
        filter.setInput(in);
        filter.setOutput(out);
        filter.setBrightness(0.2f);   // 51 of 255
        filter.invokeFilter();
        int[] px = new int[1];
        out.copyTo(px);
        // 0x64+51=0x97 and 0xc8+51=0xfb, blue 250+51 clamps to 0xff, and alpha 0x80 is unchanged.
        assertEquals(0x8097fbff, px[0]);
    }

    @Test
    public void effectGalleryShowsThePickedEffect() throws Exception {
        open();
        Bitmap photo = editor.currentBitmap;
        click(R.id.effect);
        assertEquals(View.VISIBLE, editor.effectGallery.getVisibility());
        editor.effectGallery.performItemClick(null, 0, 0);
        // Effect 0 leaves the very same bitmap object, not a copy.
        assertSame(photo, editor.originalBitmap);
        editor.effectGallery.performItemClick(null, 2, 2);   // grayscale, drawn through a colour filter
        assertEquals(photo.getHeight(), editor.originalBitmap.getHeight());
        assertTrue(shadowOf(editor.originalBitmap).getDescription().contains("ColorMatrixColorFilter"));
        editor.effectGallery.performItemClick(null, 7, 7);   // tinted
        // Effect 7 trims one pixel from each dimension, 64x48 to 63x47, which lets later steps
        // check the effect survived.
        assertEquals(photo.getWidth() - 1, editor.originalBitmap.getWidth());
        assertEquals(photo.getHeight() - 1, editor.originalBitmap.getHeight());
        click(R.id.effect);
        assertEquals(View.GONE, editor.effectGallery.getVisibility());

        int right = shown(.75f);
        click(R.id.flip);   // the tint stays on the flipped photo
        assertEquals(right, shown(.25f));
        // The preview still holds the 63-pixel-wide bitmap after the flip, and again after the
        // brightness change.
        assertEquals(photo.getWidth() - 1, ImagePreviewView.bitmap.getWidth());
        click(R.id.brightness);
        editor.brightnessSeekBar.setProgress(20);   // and on the brightened one
        assertEquals(photo.getWidth() - 1, ImagePreviewView.bitmap.getWidth());
    }

    @Test
    public void saveWritesTheJpegAndTheSharePageSendsIt() throws Exception {
        open();
        click(R.id.save);
        SavePicActivity page = Robolectric.buildActivity(SavePicActivity.class, assertSaved()).setup().get();
        String path = page.getIntent().getStringExtra("ImagePath");
        // The content frame's first child is SavePicActivity's vertical layout: child 0 is Share
        // and child 1 is the image.
        ViewGroup layout = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(BitmapFactory.decodeFile(path).getWidth(), ((ImageView) layout.getChildAt(1)).getDrawable().getIntrinsicWidth());
        layout.getChildAt(0).performClick();   // Share
        // createChooser wraps the send intent, so it is read back from EXTRA_INTENT.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);   // chooser
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backClosesControlsThenAsksAndExitWritesNothing() throws Exception {
        open();
        click(R.id.effect);
        editor.onBackPressed();
        assertEquals(View.GONE, editor.effectGallery.getVisibility());
        // The first back only hides the open gallery and shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        editor.onBackPressed();
        assertEquals("Are you sure?", press(cancel_button).getTitleText());   // Exit
        assertTrue(editor.isFinishing());
        // The folder is expected to be empty, so this assumes no earlier step in the test saved.
        assertEquals(0, new File(MainActivity.packageFolderPath).list().length);
    }

    @Test
    public void backPromptSavesThenSharesOrNot() throws Exception {
        open();
        // File.delete removes only an empty directory, so this relies on nothing having been saved
        // yet.
        new File(MainActivity.packageFolderPath).delete();   // no app folder: the prompt stays, nothing is written
        editor.onBackPressed();
        // The title stays unchanged and the editor stays open, because the save could not happen.
        assertEquals("Are you sure?", press(confirm_button).getTitleText());
        assertFalse(editor.isFinishing());

        open();
        editor.onBackPressed();
        // Confirm saves and turns the prompt into "Image Saved"; the next confirm is its Share
        // button.
        assertEquals("Image Saved", press(confirm_button).getTitleText());
        press(confirm_button);   // Share
        assertSaved();

        open();
        editor.onBackPressed();
        press(confirm_button);
        press(cancel_button);   // Not now
        // Not now finishes the editor without starting the share page.
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
