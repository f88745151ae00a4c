/*
 * Builds a vertical, scrollable list of asset images and finishes with the tapped image's asset
 * path as the result. The "pos", "total" and "ext" extras pick the files. Each row's click
 * listener captures its own path, so a tap needs no lookup. Nothing but a tap sets a result.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The sticker picker: lists the "total" images assets/stickers/pos + ext, pos + 1 + ext, ... and
 * returns the picked one's asset path in "imgPath". Back returns nothing.
 */
public class ChooseBackgroundsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pos = getIntent().getIntExtra("pos", 1);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // With "total" missing the loop runs zero times and the list is empty. With pos 1, total 3
        // and ext ".png" it reads stickers/1.png, stickers/2.png and stickers/3.png.
        for (int i = pos; i < pos + getIntent().getIntExtra("total", 0); i++) {
            final String path = "stickers/" + i + getIntent().getStringExtra("ext");
            ImageView image = new ImageView(this);
            try {
                InputStream in = getAssets().open(path);
                image.setImageBitmap(BitmapFactory.decodeStream(in));
                in.close();
            } catch (IOException e) {
                // An asset that can't be opened only prints the trace. Its row still gets added
                // and still returns its path when tapped.
                e.printStackTrace();
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putExtra("imgPath", path));
                    finish();
                }
            });
            list.addView(image);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
