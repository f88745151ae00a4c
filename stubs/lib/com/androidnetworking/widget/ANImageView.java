package com.androidnetworking.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the Fast Android Networking library's ANImageView, which no registry serves: shows the
 * default image, loads the URL on a thread, then shows the decoded image or, on failure, the error image.
 */
public class ANImageView extends ImageView {
    private int defaultImageResId, errorImageResId;
    private String url;

    public ANImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDefaultImageResId(int id) { defaultImageResId = id; }

    public void setErrorImageResId(int id) { errorImageResId = id; }

    public void setImageUrl(final String url) {
        this.url = url;
        setImageResource(defaultImageResId);
        // Starts a new thread per call, with no cache or cancellation; the library's view loads
        // through its ANImageLoader, which caches bitmaps.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(url).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    // shown as the error image
                }
                final Bitmap loaded = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled row may have been given another URL meanwhile.
                        if (!url.equals(ANImageView.this.url))
                            return;
                        if (loaded != null)
                            setImageBitmap(loaded);
                        else
                            setImageResource(errorImageResId);
                    }
                });
            }
        }.start();
    }
}
