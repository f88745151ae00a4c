/*
 * Builds inputs and reads outputs for the app tests. halves and noise fill a TYPE_INT_RGB image
 * and pass it to write, which saves it as a JPEG in external storage for Phone.open to pick. shown
 * renders the editor's preview into a bitmap and samples one pixel of it.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** Test photos: JPEG files in the host's external storage. */
final class Photos {

    /** A photo whose left half has one colour and whose right half has another. */
    static File halves(int width, int height, int left, int right) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                image.setRGB(x, y, x < width / 2 ? left : right);
        return write(image);
    }

    /** A photo of random pixels, which JPEG can't shrink: a large file. */
    static File noise(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // The fixed seed 1 makes the noise, and so the file's size, the same on every run, which
        // the downsampling test depends on.
        Random random = new Random(1);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                image.setRGB(x, y, random.nextInt());
        return write(image);
    }

    /** The editor's preview as drawn: its colour at a fraction of its width, half way down. */
    static int shown(PhotoEditorActivity editor, float x) {
        // Runs the main looper's pending work first, so posted layout and drawing have happened
        // before the preview's size is read.
        shadowOf(Looper.getMainLooper()).idle();
        View preview = ((ViewGroup) editor.findViewById(R.id.camera_preview1)).getChildAt(0);
        Bitmap b = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(b));
        // For example, x = .25 on a preview 200 pixels wide and 100 tall samples column 50 of row
        // 50.
        return b.getPixel((int) (x * b.getWidth()), b.getHeight() / 2);
    }

    private static File write(BufferedImage image) throws IOException {
        // createTempFile gives every call a fresh name, so several photos in one test never
        // overwrite each other.
        File file = File.createTempFile("photo", ".jpg", Environment.getExternalStorageDirectory());
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
