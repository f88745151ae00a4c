/*
 * Writes two one-pixel PNG frames and a text file into the app folder, then picks frames through
 * the editor's frame control and ViewAlbumActivity. The text file is filtered out, so the grid
 * holds two entries. Files are sorted by path, so position 1 is b.png, whose yellow pixel becomes
 * the imgFrames background. Deleting a.png after picking it, before returning, must leave the
 * earlier background object in place.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    @Test
    public void pickedFrameIsShownOverThePhotoAndAGoneOneIsIgnored() throws Exception {
        PhotoEditorActivity editor = Phone.open(Photos.halves(64, 48, 0xff0000, 0x0000ff));
        File first = frame("a.png", 0xff00ff00);
        frame("b.png", 0xffffff00);
        new File(MainActivity.packageFolderPath, "notes.txt").createNewFile();

        Phone.back(editor, pick(editor, 1));
        BitmapDrawable shown = (BitmapDrawable) editor.findViewById(R.id.imgFrames).getBackground();
        assertEquals(0xffffff00, shown.getBitmap().getPixel(0, 0));

        ViewAlbumActivity album = pick(editor, 0);
        first.delete();
        Phone.back(editor, album);
        assertSame(shown, editor.findViewById(R.id.imgFrames).getBackground());
    }

    /** Opens the album from the frame control, sees both frames listed and picks one. */
    private static ViewAlbumActivity pick(PhotoEditorActivity editor, int position) {
        editor.findViewById(R.id.frame).performClick();
        ViewAlbumActivity album = Phone.next(editor, ViewAlbumActivity.class);
        GridView grid = (GridView) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        // Two entries means the album kept a.png and b.png and dropped notes.txt.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, position, position);
        return album;
    }

    /** A one-pixel PNG of the given colour in the app folder. */
    static File frame(String name, int argb) throws Exception {
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, argb);
        File file = new File(MainActivity.packageFolderPath, name);
        // Also used by ExitListTest to make a readable local image URL.
        ImageIO.write(image, "png", file);
        return file;
    }
}
