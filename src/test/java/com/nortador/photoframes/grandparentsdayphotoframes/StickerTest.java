/*
 * Exercises stickers in the editor opened by Phone.open. pick drives ChooseBackgroundsActivity and
 * hands its result back, and drag sends one down, one move and one up to a view. capture renders a
 * view with ImageTransformer and reads the legacy-graphics record of the bitmaps drawn. The second
 * test follows one 40 pixel sticker through zoom, flip, an edge-stopped drag and delete.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.DrawableSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Test
    public void pickedStickersGoOnThePhotoAndTheSavedPictureHasNoIcons() throws Exception {
        PhotoEditorActivity editor = Phone.open(Photos.halves(64, 48, 0xff0000, 0x0000ff));
        assertEquals("stickers/2.png", shadowOf(pick(editor, 1)).getResultIntent().getStringExtra("imgPath"));
        pick(editor, 0);
        pick(editor, -1);
        assertTrue(capture(editor.galleryImageLayout).contains("sticker_ic_"));
        ((StickerView) editor.findViewById(R.id.sticker_view_new)).setLocked(true);
        String saved = capture(editor.galleryImageLayout);
        // Counts the lines that are exactly Bitmap, one per drawn sticker, so the backed-out pick
        // must add none. With limit -1 a match at the very end still splits off an empty piece, so
        // pieces minus one equals matches.
        assertEquals(2, saved.split("\nBitmap(?=\n|$)", -1).length - 1); // the two stickers
        assertFalse(saved.contains("sticker_ic_"));
    }

    @Test
    public void iconsScaleMirrorAndDeleteTheCurrentSticker() throws Exception {
        StickerView view = (StickerView) Phone.open(Photos.halves(64, 48, 0xff0000, 0x0000ff)).findViewById(R.id.sticker_view_new);
        view.addSticker(sticker(view, 30));
        DrawableSticker s = sticker(view, 40);
        view.addSticker(s);
        float[] c = s.corners();
        // Because the sticker is centred, its 40 pixel box starts with corners at x-20 and x+20.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f; // added centred
        // Zoom scales by the ratio of the finger's distances from the centre. Moving from the
        // corner at distance d out to 2d gives a scale of 2, so the box grows to 80 with corners
        // at x±40.
        drag(view, c[6], c[7], 2 * c[6] - x, 2 * c[7] - y); // zoom icon, bottom right: twice as far out
        c = s.corners();
        assertArrayEquals(new float[]{x - 40, y - 40, x + 40, y + 40}, new float[]{c[0], c[1], c[6], c[7]}, 0.01f);
        drag(view, c[2], c[3], c[2], c[3]); // flip icon, top right
        c = s.corners();
        // Mirroring about the centre sends the top-left point to x+40 and the top-right point to
        // x-40.
        assertArrayEquals(new float[]{x + 40, x - 40}, new float[]{c[0], c[2]}, 0.01f);
        // Asks for a move of 1000 to the right. The view pulls the sticker back until its right
        // edge meets the view's width, and since the box is mirrored, that edge is c[0].
        drag(view, x, y, x + 1000, y); // a drag stops at the view's edge
        c = s.corners();
        assertEquals(view.getWidth(), c[0], 0.01f);
        drag(view, c[0], c[1], c[0], c[1]); // delete icon, at the box's top left, now on the right
        assertTrue(capture(view).endsWith("background:\nBitmap (30 x 30)"));
    }

    private static DrawableSticker sticker(View view, int size) {
        return new DrawableSticker(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)));
    }

    private static void drag(View view, float x, float y, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Opens the picker from the editor, picks the item (backs out for -1) and goes back. */
    private static ChooseBackgroundsActivity pick(PhotoEditorActivity editor, int item) {
        editor.findViewById(R.id.emoji_smily).performClick();
        ChooseBackgroundsActivity picker = Phone.next(editor, ChooseBackgroundsActivity.class);
        ViewGroup scroll = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        if (item < 0)
            picker.onBackPressed();
        else
            ((ViewGroup) scroll.getChildAt(0)).getChildAt(item).performClick();
        // The result is handed back even after onBackPressed, so a backed-out pick also reaches
        // the editor's result handling.
        Phone.back(editor, picker);
        return picker;
    }

    /** The drawing's record: LEGACY graphics list each drawn bitmap (drawables too) by name or size. */
    private static String capture(View view) {
        return shadowOf(utils.ImageTransformer.getBitmapFromView(view)).getDescription();
    }
}
