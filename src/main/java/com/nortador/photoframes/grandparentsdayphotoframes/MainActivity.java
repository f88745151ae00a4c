/*
 * Makes the app folder, then offers a button that opens the system image picker. The result is
 * turned into a file path and passed to PhotoEditorActivity as "pic". The static folder path is
 * shared with the editor, the frame album and the tests, so onCreate must run before they use it.
 * The back key never closes the screen directly: it opens a dialog listing other apps, and only
 * its Exit button finishes.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.exit.AppListAdapter;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends Activity {
    // The app folder: the editor saves its pictures here and the frame picker lists it.
    public static String packageFolderPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The string resource is appended directly to the storage directory, so it must carry its
        // own leading separator.
        packageFolderPath = Environment.getExternalStorageDirectory() + getResources().getString(R.string.app_file_path);
        // mkdirs returns false when the folder already exists, and that result is ignored either
        // way.
        new File(packageFolderPath).mkdirs();

        Button pick = new Button(this);
        pick.setText("Pick a photo");
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
            }
        });
        setContentView(pick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data is taken as the picked photo, whatever its request code.
        if (resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        Uri uri = data.getData();
        String path = uri.getPath();
        // For content URIs the file path comes from the MediaStore DATA column. If the cursor is
        // null or empty, the URI's own path is kept.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                path = cursor.getString(0);
            if (cursor != null)
                cursor.close();
        }
        Intent i = new Intent(this, PhotoEditorActivity.class);
        i.putExtra("pic", path);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Other apps are shown on exit, from the titles, links and image URLs in exit_apps.xml.
        String[] titles = getResources().getStringArray(R.array.exit_app_titles);
        String[] links = getResources().getStringArray(R.array.exit_app_links);
        String[] images = getResources().getStringArray(R.array.exit_app_images);
        ArrayList<PhotoInfo> apps = new ArrayList<PhotoInfo>();
        // The title array sets the row count, so the link and image arrays need at least as many
        // entries or indexing throws.
        for (int i = 0; i < titles.length; i++)
            apps.add(new PhotoInfo(titles[i], links[i], images[i]));
        ListView list = new ListView(this);
        list.setAdapter(new AppListAdapter(this, apps));
        new AlertDialog.Builder(this)
                .setView(list)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
