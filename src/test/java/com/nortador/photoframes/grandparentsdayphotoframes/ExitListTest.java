/*
 * Routes all Java network traffic through a proxy on a closed local port, so remote image URLs
 * fail at once. It then checks the exit dialog MainActivity shows on back: row titles, the error
 * image for an unreadable URL, a local PNG replacing the preview image, and the view intent a row
 * click starts. It checks the chooser fallback when nothing handles the link, and that Exit
 * finishes. The default proxy selector is restored at the end.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.util.ArrayList;

import app.exit.AppListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitListTest {

    @Test
    public void backShowsTheAppsWithImagesAndLinksAndExitFinishes() throws Exception {
        // The apps' image URLs (example.com) go to a closed port on 127.0.0.1: they can't be read.
        ServerSocket closed = new ServerSocket(0);
        // Closing the socket frees its port, so connections to it are refused instead of hanging.
        closed.close();
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closed.getLocalPort())));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) shadowOf(dialog).getView();
        // Runs the main looper's pending tasks before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Photo Frames", ((TextView) list.getChildAt(0).findViewById(R.id.txtAppName)).getText());
        assertEquals("Photo Collage", ((TextView) list.getChildAt(1).findViewById(R.id.txtAppName)).getText());
        // Row 1's image URL can't be reached through the proxy, so its load ends on icon_error.
        assertEquals(R.drawable.icon_error, shadowOf(loaded(list.getChildAt(1))).getCreatedFromResId());

        // A readable image URL: a PNG file
        File file = FrameTest.frame("app.png", 0xff00ff00);
        ArrayList<PhotoInfo> apps = new ArrayList<PhotoInfo>();
        apps.add(new PhotoInfo("Local", "https://example.com/local", file.toURI().toString()));
        // A fresh row built outside the dialog with no view to recycle, so it starts from the
        // preview image.
        View row = new AppListAdapter(main, apps).getView(0, null, list);
        assertEquals(R.drawable.icon_preview, shadowOf(((ImageView) row.findViewById(R.id.imgApp)).getDrawable()).getCreatedFromResId());
        assertEquals(0xff00ff00, ((BitmapDrawable) loaded(row)).getBitmap().getPixel(0, 0));

        list.getChildAt(1).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/apps/photo-collage", view.getDataString());
        // No app opens the link: the system's chooser gets it
        shadowOf(main.getApplication()).checkActivities(true);
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), new ResolveInfo());
        list.getChildAt(1).performClick();
        assertEquals(view.getData(), ((Intent) shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        ProxySelector.setDefault(direct);
    }

    /** The row's image once it is no longer the default image (waits up to 5 s for the load). */
    private static Drawable loaded(View row) throws InterruptedException {
        ImageView image = (ImageView) row.findViewById(R.id.imgApp);
        // 500 tries of 10 ms gives the five seconds. The loop ends as soon as the drawable is no
        // longer made from icon_preview.
        for (int i = 0; i < 500 && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.icon_preview; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return image.getDrawable();
    }
}
