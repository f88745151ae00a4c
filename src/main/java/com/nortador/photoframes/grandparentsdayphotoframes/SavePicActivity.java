/*
 * Lays out a Share button above the saved image, both driven by the "ImagePath" extra. The tests
 * read child 0 as the button and child 1 as the image, so the order of addView calls matters. The
 * path is read once in onCreate and captured by the click listener.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/** Shows the picture the editor saved ("ImagePath") and shares it. */
public class SavePicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra("ImagePath");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button share = new Button(this);
        share.setText("Share");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                // The stream is a file URI of the same path the image was decoded from. The MIME
                // type is always JPEG, whatever the file holds.
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(send, "Share Image"));
            }
        });
        layout.addView(share);
        ImageView image = new ImageView(this);
        // decodeFile returns null for an unreadable file, which leaves the ImageView empty.
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        layout.addView(image);
        setContentView(layout);
    }
}
