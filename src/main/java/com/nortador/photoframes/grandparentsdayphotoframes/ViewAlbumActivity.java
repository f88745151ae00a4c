/*
 * Shows the image files of the folder named by the "path" extra in a three-column grid of 200x200
 * thumbnails. Files are sorted by path and filtered by extension before the adapter sees them.
 * Each thumbnail is decoded in two passes to keep memory down. A tap returns the absolute path of
 * the same list entry the adapter showed.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Lists the images of the folder in "path" as thumbnails; a pick returns its path in "FILE_PATH". */
public class ViewAlbumActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<File> images = new ArrayList<File>();
        File[] files = new File(getIntent().getStringExtra("path")).listFiles();
        // listFiles returns null for a missing folder or a non-directory, which leaves the grid
        // empty.
        if (files != null) {
            Arrays.sort(files);
            for (File file : files)
                if (file.getName().matches("(?i).+\\.(png|jpe?g|webp)"))
                    images.add(file);
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled row view is reused, so every call resets its size and image.
                ImageView thumb = view == null ? new ImageView(getContext()) : (ImageView) view;
                thumb.setLayoutParams(new GridView.LayoutParams(200, 200));
                String path = getItem(position).getPath();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The bounds-only pass fills outWidth and outHeight without allocating pixels, so
                // the sample size can be chosen before the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = PhotoEditorActivity.calculateInSampleSize(options, 200, 200);
                options.inJustDecodeBounds = false;
                thumb.setImageBitmap(BitmapFactory.decodeFile(path, options));
                return thumb;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("FILE_PATH", images.get(position).getAbsolutePath()));
                finish();
            }
        });
        setContentView(grid);
    }
}
