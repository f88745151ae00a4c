/*
 * Loads the photo whose path comes in the launching intent, shows it in an ImagePreviewView, and
 * lets the user flip it, change its brightness with a RenderScript kernel, pick one of 31 colour
 * filters, set a frame or background image, add image and text stickers, and save the composed
 * layout as a JPEG. The base image lives in currentBitmap, which flip replaces and brightness
 * overwrites in place. originalBitmap is currentBitmap run through applyFilter with filterIndex,
 * and is the bitmap handed to ImagePreviewView after each change. Saving captures
 * galleryImageLayout as shown, not currentBitmap alone. hasEdits records whether the effect or
 * brightness buttons were used, which decides what back does.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.FontRequest;
import android.support.v4.provider.FontsContractCompat;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PhotoEditorActivity extends Activity {
    /**
     * The bitmap on screen: currentBitmap after applyFilter with filterIndex. applyFilter returns
     * its input for index 0, so after filter 0 this is the same object as currentBitmap and
     * brightness writes change it directly.
     */
    Bitmap originalBitmap;
    /**
     * Base image with flips and brightness applied. Flip assigns a new bitmap here, while
     * applyBrightness copies the RenderScript output into this bitmap in place.
     */
    Bitmap currentBitmap;
    /**
     * Brightness pipeline state, all null until the brightness bar is first opened and
     * setupRenderScript runs; the slider and cancel handlers check brightnessFilter for null
     * because of that.
     */
    private filters.BrightnessFilter brightnessFilter;
    private Allocation inputAllocation;
    private Allocation outputAllocation;
    private RenderScript renderScript;

    /**
     * The RenderScript context and the font thread are both created lazily, so each is released
     * only if it was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (renderScript != null)
            renderScript.destroy();
        if (fontHandler != null)
            fontHandler.getLooper().quitSafely();
    }

    /**
     * Exit closes the screen without writing anything. Save writes the same kind of file
     * saveBitmap does, but keeps the dialog open and turns it into a success dialog that offers
     * sharing.
     */
    @Override
    public void onBackPressed() {
        if (hasEdits) {
            //if edit controls are open, just hide them
            hideEditControls();
        } else {
            //otherwise ask whether to save the picture before leaving
            new SweetAlertDialog(PhotoEditorActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("Won't be able to recover this file!")
                    .setConfirmText("Save")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            hideEditControls();
                            stickerView.setLocked(true);
                            // Renders the galleryImageLayout view hierarchy into a bitmap, so the
                            // file holds whatever that layout draws at this moment, after the edit
                            // controls were hidden and the stickers locked.
                            Bitmap viewBitmap = utils.ImageTransformer.getBitmapFromView(galleryImageLayout);
                            Date dNow = new Date();
                            // The name has one-second resolution, so two saves within the same
                            // second get the same path and the second write replaces the first
                            // file.
                            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                            // Path is external storage root + the app_file_path string + "/" +
                            // timestamp + ".jpeg". The folder has to exist already, or opening the
                            // stream below fails.
                            String path = Environment.getExternalStorageDirectory() + getResources().getString(R.string.app_file_path) + "/" + ft.format(dNow) + ".jpeg";

                            FileOutputStream out = null;
                            // If the file can't be opened, the handler returns and the warning
                            // dialog stays as it was, with nothing saved.
                            try {
                                out = new FileOutputStream(path);
                            } catch (FileNotFoundException e1) {
                                e1.printStackTrace();
                                return;
                            }
                            // Quality 100 is the highest JPEG setting the compressor accepts.
                            viewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                            try {
                                out.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }

                            File filepath = new File(path);
                            // Asks the media scanner to index the new file so gallery apps can
                            // list it.
                            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(filepath);
                            scanFileIntent.setData(contentUri);
                            sendBroadcast(scanFileIntent);

                            // Reuses the same dialog instead of opening a new one: the text,
                            // buttons and listeners are replaced and the type switches to success.
                            sDialog.setTitleText("Image Saved")
                                    .setContentText("Share Image?")
                                    .setConfirmText("Share")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            // sDialog is the outer dialog captured from the
                                            // enclosing handler; it is the same dialog passed in
                                            // as dialog, since this listener was set on it.
                                            sDialog.cancel();
                                            Intent in = new Intent(getApplicationContext(), SavePicActivity.class);
                                            in.putExtra("ImagePath", path);
                                            startActivity(in);
                                            finish();
                                        }
                                    })
                                    .setCancelText("Not now")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            finish();
                                        }
                                    })
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        }
                    })
                    .setCancelText("Exit")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Horizontal strip of filter thumbnails; its item positions are filter indices for
     * applyFilter.
     */
    Gallery effectGallery;

    ImageView frameImage;
    LinearLayout bottomBar, brightnessBar;
    FrameLayout previewContainer;
    View previewView;
    ViewGroup galleryImageLayout;
    SeekBar brightnessSeekBar;

    /**
     * Set by loadThumbnail from the rotated 30-pixel thumbnail, not from the full-size bitmap;
     * they stay unset if reading EXIF fails there.
     */
    public static Matrix imageMatrix;
    public static int imageWidth, imageHeight;
    String imagePath;

    int screenWidth, screenHeight;
    /**
     * Last slider value that was applied. It is put back on the slider when the brightness bar
     * reopens and reset to 0 by cancel.
     */
    public int brightness;

    public Typeface typeface;
    private final int stickerIconCount = 3;

    private StickerView stickerView;

    String textValue, fontName;
    String[] fontNames;
    private TextSticker textSticker;
    utils.ImageTransformer imageTransformer = null;
    File savedFile;
    int photoIndex = 0;
    /**
     * Current filter, reapplied to currentBitmap after every flip or brightness change so the
     * chosen filter survives those edits.
     */
    int filterIndex = 0;

    /**
     * Set by the brightness and effect buttons on both open and close, and cleared only by
     * hideEditControls, so back closes the controls first and asks about saving on the next press.
     */
    boolean hasEdits = false;

    /**
     * Returns a power of two that keeps both decoded sides at or above the requested size. For
     * 4000x3000 with 30x30 the halves are 2000x1500; the loop doubles 1, 2, 4, 8, 16, 32, 64 and
     * stops when 1500/64 = 23 is no longer above 30, so 64 is returned and the decode is about
     * 62x46.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image no larger than the request in both sides keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only logged, leaving the screen partly wired; for example,
        // missing extras stop everything after that point from being set up.
        try {
            setContentView(R.layout.activity_frames);
            imageTransformer = new utils.ImageTransformer();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;

            // Opens the sticker picker with request code 8; onActivityResult loads the chosen
            // asset as a DrawableSticker.
            findViewById(R.id.emoji_smily).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), ChooseBackgroundsActivity.class);
                        i.putExtra("pos", 1);
                        // The sticker count comes from a string resource parsed as an int; a value
                        // that doesn't parse throws NumberFormatException, which the catch logs.
                        i.putExtra("total", Integer.parseInt(getResources().getString(R.string.noOfSticker)));
                        i.putExtra("ext", ".png");
                        startActivityForResult(i, 8);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Opens the frame picker with request code 3; the chosen file becomes the background
            // of frameImage.
            findViewById(R.id.frame).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(getApplicationContext(), ViewAlbumActivity.class);
                        i.putExtra("choice", 3);
                        i.putExtra("path", MainActivity.packageFolderPath);
                        startActivityForResult(i, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            fontNames = getResources().getStringArray(R.array.family_names);
            galleryImageLayout = findViewById(R.id.galleryImageLayout);
            previewContainer = findViewById(R.id.camera_preview1);
            frameImage = findViewById(R.id.imgFrames);

            stickerView = findViewById(R.id.sticker_view_new);
            // The int passed to each BitmapStickerIcon is its position code in the sticker
            // library, so delete, scale and flip get different positions around a selected
            // sticker.
            BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
            deleteIcon.setIconEvent(new DeleteIconEvent());

            BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
            scaleIcon.setIconEvent(new ZoomIconEvent());

            BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
            flipIcon.setIconEvent(new FlipHorizontallyEvent());

            // Replaces the sticker view's icon set with exactly these three icons.
            stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
            stickerView.setBackgroundColor(Color.TRANSPARENT);
            stickerView.setLocked(false);
            stickerView.setConstrained(true);


            brightnessSeekBar = findViewById(R.id.sb_bright);
            brightness = 0; //initial brightness
            brightnessBar = findViewById(R.id.topBar_Brightness);
            bottomBar = findViewById(R.id.bottombar_Main);

            findViewById(R.id.ok_bright).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves the brightness already written into currentBitmap; only cancel resets
                    // it.
                    brightnessBar.setVisibility(View.INVISIBLE);
                }
            });

            findViewById(R.id.cancel_bright).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // setProgress(0) fires onProgressChanged when the slider was elsewhere, so
                        // the block below runs the same filter step a second time with the same
                        // value.
                        brightness = 0;
                        brightnessSeekBar.setProgress(brightness);
                        if (brightnessFilter != null) {
                            // Progress is mapped to a fraction of 255 in double arithmetic, e.g.
                            // 128 becomes about 0.502; the kernel reads from the snapshot taken
                            // when the bar was opened, so this reruns it on that snapshot with 0.
                            brightnessFilter.setBrightness((float) (brightness / 255.0));
                            applyBrightness();
                            originalBitmap = applyFilter(currentBitmap, filterIndex);
                            ImagePreviewView.setBitmap(originalBitmap);
                            // ImagePreviewView.setBitmap is called on the class, not on
                            // previewView; removing and re-adding the view makes the container lay
                            // it out and draw it again with the new bitmap.
                            previewContainer.removeView(previewView);
                            previewContainer.addView(previewView);
                        }
                        brightnessBar.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            findViewById(R.id.flip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Flip hides the brightness bar, so the next time it opens,
                        // setupRenderScript takes its snapshot from the flipped image.
                        effectGallery.setVisibility(View.GONE);
                        brightnessBar.setVisibility(View.INVISIBLE);
                        // Flips the unfiltered base, then reapplies the current filter so the
                        // filter stays selected after the flip.
                        currentBitmap = imageTransformer.flipBitmap(currentBitmap);
                        originalBitmap = applyFilter(currentBitmap, filterIndex);
                        ImagePreviewView.setBitmap(originalBitmap);
                        previewContainer.removeView(previewView);
                        previewContainer.addView(previewView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            findViewById(R.id.brightness).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        effectGallery.setVisibility(View.GONE);
                        if (brightnessBar.getVisibility() == View.VISIBLE) {
                            brightnessBar.setVisibility(View.INVISIBLE);
                        } else {
                            brightnessBar.setVisibility(View.VISIBLE);
                            // Opening the bar builds a fresh RenderScript context from the current
                            // currentBitmap each time.
                            setupRenderScript();
                            // Restores the slider to the last value. The new snapshot already
                            // includes that brightness, so moving the slider afterwards applies
                            // brightness on top of the earlier result rather than to the unedited
                            // photo.
                            brightnessSeekBar.setProgress(brightness);
                        }
                        hasEdits = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Intent i = getIntent();
            // getExtras is read without a null check; when the intent has no extras the resulting
            // exception ends setup through the outer catch.
            photoIndex = i.getExtras().getInt("index_photo");
            imagePath = i.getExtras().getString("pic");

            // Decoded downsampled by file size and turned upright by EXIF; until a filter is
            // picked, the displayed and base bitmaps are the same object.
            currentBitmap = loadBitmap(imagePath);
            originalBitmap = currentBitmap;
            previewView = new ImagePreviewView(this, currentBitmap);
            previewContainer.addView(previewView);

            brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // The slider does nothing until the brightness bar has been opened once,
                    // because only setupRenderScript creates brightnessFilter; brightness is
                    // stored only after a value has been applied.
                    if (brightnessFilter != null) {
                        brightnessFilter.setBrightness((float) (progress / 255.0));
                        applyBrightness();
                        // Filters are rebuilt from the brightened base, so brightness is applied
                        // before the colour filter, not after.
                        originalBitmap = applyFilter(currentBitmap, filterIndex);
                        ImagePreviewView.setBitmap(originalBitmap);
                        previewContainer.removeView(previewView);
                        previewContainer.addView(previewView);
                        brightness = progress;
                    }
                }
            });

            // A separate small decode feeds the 31 filter previews, so building them doesn't touch
            // the full-size bitmap.
            Bitmap thumbnail = loadThumbnail(imagePath);
            effectGallery = findViewById(R.id.myGallery1);
            effectGallery.setAdapter(new FilterAdapter(this, thumbnail));

            effectGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    // The filter always starts from currentBitmap and the result goes to
                    // originalBitmap, so picking a second filter replaces the first instead of
                    // stacking on it. Flip and brightness apply filterIndex again to their result.
                    filterIndex = position;
                    originalBitmap = applyFilter(currentBitmap, filterIndex);
                    ImagePreviewView.setBitmap(originalBitmap);
                    previewContainer.removeView(previewView);
                    previewContainer.addView(previewView);
                    savedFile = null;
                }
            });

            findViewById(R.id.effect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Hides the brightness bar with GONE, where other handlers use INVISIBLE;
                        // both take it off screen.
                        brightnessBar.setVisibility(View.GONE);

                        if (effectGallery.getVisibility() == View.VISIBLE) {
                            effectGallery.setVisibility(View.GONE);
                        } else {
                            effectGallery.setVisibility(View.VISIBLE);
                        }
                        hasEdits = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        effectGallery.setVisibility(View.GONE);
                        brightnessBar.setVisibility(View.GONE);
                        // Request code 1; the typed text, font index and colour come back in
                        // onActivityResult.
                        Intent intent = new Intent(PhotoEditorActivity.this, TextActivity.class);
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // savedFile is reset to null when a filter is picked; the layout is
                        // captured and written only while it is null.
                        if (savedFile == null) {
                            hideEditControls();
                            stickerView.setLocked(true);
                            Bitmap viewBitmap = utils.ImageTransformer.getBitmapFromView(galleryImageLayout);
                            saveBitmap(viewBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires setupRenderScript to have run on a bitmap of the same size and config as
     * currentBitmap, because the output allocation is copied straight into currentBitmap.
     */
    protected void applyBrightness() {
        if (brightnessFilter != null) {
            brightnessFilter.invokeFilter();
            outputAllocation.copyTo(currentBitmap);
        }
    }

    private void setupRenderScript() {
        // Runs each time the brightness bar is shown, so the snapshot includes any flip or earlier
        // brightness already in currentBitmap. Each call destroys the previous RenderScript context
        // and creates a new one with new allocations.
        if (renderScript != null)
            renderScript.destroy();
        renderScript = RenderScript.create(this);
        inputAllocation = Allocation.createFromBitmap(renderScript, currentBitmap, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        // The output allocation takes the input's type, so it has the dimensions and pixel format
        // of the snapshot bitmap and copyTo fits it.
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        brightnessFilter = new filters.BrightnessFilter(renderScript, getResources(), R.raw.brightness);
        brightnessFilter.setInput(inputAllocation);
        brightnessFilter.setOutput(outputAllocation);
        brightnessFilter.setScript(brightnessFilter);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // Results are handled only on RESULT_OK; 1 is text, 3 is a frame image, 4 is a background
        // for the preview container, and 8 is a sticker from the assets.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                try {
                    textValue = data.getStringExtra("text");
                    // Font index and colour go into static TextSettings fields, where
                    // loadFontAndAddText reads the shader and colour later; an index outside
                    // fontNames throws and is logged.
                    TextSettings.textTypeface = data.getExtras().getInt("textTypeface");
                    fontName = fontNames[TextSettings.textTypeface];
                    TextSettings.textColor = data.getExtras().getInt("textColor");
                    loadFontAndAddText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 3 && data != null) {
                try {
                    String selectedImagePath = data.getStringExtra("FILE_PATH");
                    File imgFile = new File(selectedImagePath);
                    if (imgFile.exists()) {
                        // Decoded at full size with no sample size, unlike the main photo.
                        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
                        frameImage.setBackground(background);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 4 && data != null) {
                try {
                    String selectedImagePath = data.getStringExtra("FILE_PATH");
                    File imgFile = new File(selectedImagePath);
                    if (imgFile.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
                        // Request 4 sets the preview container's background rather than the frame
                        // image's.
                        previewContainer.setBackground(background);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 8) {
                try {
                    String selectedImagePath = data.getStringExtra("imgPath");
                    // The returned path is relative to the app's assets, not a file on storage.
                    InputStream ims = getAssets().open(selectedImagePath);
                    Drawable d = Drawable.createFromStream(ims, null);
                    // The stream is closed once the drawable has been built from it; the sticker
                    // holds the drawable, not the stream.
                    ims.close();
                    stickerView.addSticker(new DrawableSticker(d));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadFontAndAddText() {
        // The query names the font family from fontNames, picked by the index that TextActivity
        // returned.
        String query = new FontRequestBuilder(fontName).build();
        // Fetches a downloadable font from the Google Play services font provider; getFontHandler
        // supplies the background thread for the fetch. The sticker is added only when a typeface
        // arrives, and a failure shows a toast with the error code.
        FontsContractCompat.requestFont(
                PhotoEditorActivity.this,
                new FontRequest(
                        "com.google.android.gms.fonts",
                        "com.google.android.gms",
                        query,
                        R.array.com_google_android_gms_fonts_certs),
                new FontsContractCompat.FontRequestCallback() {
                    @Override
                    public void onTypefaceRetrieved(Typeface face) {
                        typeface = face;
                        textSticker = new TextSticker(PhotoEditorActivity.this);
                        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
                        textSticker.setText(textValue);
                        textSticker.setTypeface(typeface);
                        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        // A shader set in TextSettings takes precedence over the plain text
                        // colour.
                        if (TextSettings.textShader != null) {
                            textSticker.setShader(TextSettings.textShader);
                        } else {
                            textSticker.setTextColor(TextSettings.textColor);
                        }
                        // Sizes the text to the sticker before it is added to the view.
                        textSticker.resizeText();
                        stickerView.addSticker(textSticker);
                    }

                    @Override
                    public void onTypefaceRequestFailed(int i) {
                        Toast.makeText(PhotoEditorActivity.this, getString(R.string.request_failed, i), Toast.LENGTH_LONG).show();
                    }
                },
                getFontHandler());

    }

    private Handler fontHandler = null;

    /**
     * The "fonts" thread is started on first use and reused by later requests; onDestroy quits its
     * looper.
     */
    private Handler getFontHandler() {
        if (fontHandler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            fontHandler = new Handler(handlerThread.getLooper());
        }
        return fontHandler;
    }

    /**
     * Looks both panels up by id rather than through the fields, and clears hasEdits so the next
     * back press shows the save dialog.
     */
    private void hideEditControls() {
        findViewById(R.id.myGallery1).setVisibility(View.GONE);
        findViewById(R.id.topBar_Brightness).setVisibility(View.GONE);
        hasEdits = false;
    }

    public Bitmap loadBitmap(String path) {
        // Sample size comes from the file's byte count, not the image's pixel size.
        long size = getFileSize(new File(path));
        // Size is in units of 10,000 bytes with integer division, e.g. 3,000,000 bytes gives 300,
        // which falls in the 250 to 1500 band and gives a sample size of 4.
        size = size / 10000;
        int val = 1;
        if (size <= 50)
            val = 1;
        else if (size > 50 && size <= 250)
            val = 2;
        else if (size > 250 && size < 1500)
            val = 4;
        else if (size >= 1500 && size < 3000)
            val = 8;
        else if (size >= 3000 && size <= 4500)
            val = 12;
        else if (size >= 4500)
            val = 16;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory uses sample sizes as powers of two, rounding others down, so 12 decodes
        // like 8. A file of 20,000,000 bytes gives 2000 and a sample size of 8, one eighth of each
        // side.
        options.inSampleSize = val;
        //load the bitmap from its path, downscaled if too big
        Bitmap b = BitmapFactory.decodeFile(path, options);
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // EXIF orientation 3, 6 and 8 mean rotate by 180, 90 and 270 degrees. Every other value,
        // including a missing tag or unreadable EXIF data, keeps the image as decoded.
        int orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Each branch builds the result through createBitmap with the matrix, including the
        // 0-degree case.
        Matrix matrix = new Matrix();
        Bitmap rotatedBitmap = null;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
            rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
            rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
            rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        } else {
            matrix.postRotate(0);
            rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        }
        return rotatedBitmap;
    }

    /**
     * A plain file gives its length and a missing file or null gives 0. A directory is walked
     * breadth-first, adding the length of every entry below it, directories included.
     */
    public long getFileSize(File file) {
        if (file == null || !file.exists())
            return 0;
        if (!file.isDirectory())
            return file.length();
        List<File> dirs = new LinkedList<File>();
        dirs.add(file);
        long result = 0;
        while (!dirs.isEmpty()) {
            File dir = dirs.remove(0);
            if (!dir.exists())
                continue;
            File[] listFiles = dir.listFiles();
            // Unreadable or empty directories add nothing and are skipped.
            if (listFiles == null || listFiles.length == 0)
                continue;
            for (File child : listFiles) {
                result += child.length();
                if (child.isDirectory())
                    dirs.add(child);
            }
        }
        return result;
    }

    public Bitmap loadThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions so the sample size can be chosen before any pixels
        // are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Targets about 30x30 pixels; see calculateInSampleSize for how a 4000x3000 photo becomes
        // a sample size of 64.
        options.inSampleSize = calculateInSampleSize(options, 30, 30);
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        Bitmap b = BitmapFactory.decodeFile(path, options);

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
            // Only 90, 180 and 270 rotate; any other value, including a missing tag, keeps the
            // identity matrix.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // If reading EXIF throws, this step and the static size fields below are skipped and
            // the thumbnail is returned unrotated.
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true); // rotating bitmap

            // Publishes the rotated thumbnail's size and the rotation matrix through static
            // fields.
            imageWidth = b.getWidth();
            imageHeight = b.getHeight();
            imageMatrix = matrix;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Precomputes one filtered copy of the thumbnail per filter index from 0 to 30, so item
     * position equals the index applyFilter takes and the gallery's click position maps straight
     * onto filterIndex.
     */
    public class FilterAdapter extends BaseAdapter {

        private Context context;
        Bitmap sourceBitmap = null;
        ArrayList<Bitmap> filteredBitmaps;
        int backgroundResId;

        public FilterAdapter(Context c, Bitmap bitmap) {
            context = c;
            this.sourceBitmap = bitmap;
            backgroundResId = R.drawable.box;

            // All 31 filters run in the constructor on the UI thread; the thumbnail is small,
            // which keeps this quick.
            buildFilteredBitmaps(this.sourceBitmap);
        }

        @Override
        public int getCount() {
            // Always 31, the number of entries buildFilteredBitmaps adds.
            return filteredBitmaps.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built for each call; convertView isn't reused.
            ImageView imageView = new ImageView(context);

            imageView.setImageBitmap(filteredBitmaps.get(position));

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(backgroundResId);
            // 180x150 here are pixels, not density-independent units.
            imageView.setLayoutParams(new Gallery.LayoutParams(180, 150));
            imageView.setPadding(5, 5, 5, 5);

            return imageView;
        }

        /**
         * Entry 0 is the same object as origBmp, since applyFilter returns its input for index 0.
         */
        public void buildFilteredBitmaps(Bitmap origBmp) {
            filteredBitmaps = new ArrayList<Bitmap>();
            for (int i = 0; i <= 30; ++i) {
                Bitmap filtered = applyFilter(origBmp, i);
                filteredBitmaps.add(filtered);
            }
        }
    }

    /**
     * Writes a timestamped JPEG, has the media scanner index it, then opens SavePicActivity with
     * the path and finishes this screen. On failure it only logs, and the user stays here.
     */
    private void saveBitmap(Bitmap viewBitmap) {
        try {
            // Write file
            Date dNow = new Date();
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

            // Same path scheme as the back-press save: external storage root, app_file_path, then
            // a timestamp name.
            String path = Environment.getExternalStorageDirectory() + getResources().getString(R.string.app_file_path) + "/" + ft.format(dNow) + ".jpeg";

            FileOutputStream out = new FileOutputStream(path);
            viewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.close();

            File file = new File(path);
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            scanFileIntent.setData(contentUri);
            sendBroadcast(scanFileIntent);


            Intent i = new Intent(getApplicationContext(), SavePicActivity.class);
            i.putExtra("ImagePath", path);
            startActivity(i);
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a mutable ARGB_8888 copy, then draws that copy onto itself through a saturation-0
     * colour matrix, which turns each pixel into its grey level.
     */
    private Bitmap toGrayscale(Bitmap bmpOriginal) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        // copy with true gives a mutable bitmap, which the Canvas below needs to draw into.
        Bitmap bmpGrayscale = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(f);
        Canvas c = new Canvas(bmpGrayscale);
        c.drawBitmap(bmpGrayscale, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * Index 0 and any index outside 1..30 return the input object itself; the others return a new
     * bitmap. Index 2 is grayscale and the rest are colour tints through tintBitmap.
     */
    public Bitmap applyFilter(Bitmap scr, int index) {
        // unknown indices (and 0) leave the bitmap unchanged
        Bitmap newbm = scr;
        if (index == 0)
            newbm = scr;
        else if (index == 1)
            newbm = tintBitmap(scr, Color.rgb(213, 216, 220));
        else if (index == 2)//grayscale
            newbm = toGrayscale(scr);
        else if (index == 3)
            newbm = tintBitmap(scr, Color.LTGRAY);

        else if (index == 4) //Red1
            newbm = tintBitmap(scr, Color.rgb(250, 219, 216));
        else if (index == 5) //Red2
            newbm = tintBitmap(scr, Color.rgb(245, 183, 177));
        else if (index == 6) //Red3
            newbm = tintBitmap(scr, Color.rgb(241, 148, 138));

        else if (index == 7) //Purple1
            newbm = tintBitmap(scr, Color.rgb(232, 218, 239));
        else if (index == 8) //Purple2
            newbm = tintBitmap(scr, Color.rgb(210, 180, 222));
        else if (index == 9) //Purple3
            newbm = tintBitmap(scr, Color.rgb(187, 143, 206));

        else if (index == 10) //Blue1
            newbm = tintBitmap(scr, Color.rgb(214, 234, 248));
        else if (index == 11) //Blue2
            newbm = tintBitmap(scr, Color.rgb(174, 214, 241));
        else if (index == 12) //Blue3
            newbm = tintBitmap(scr, Color.rgb(133, 193, 233));

        else if (index == 13) //Cyan1
            newbm = tintBitmap(scr, Color.rgb(208, 236, 231));
        else if (index == 14) //Cyan2
            newbm = tintBitmap(scr, Color.rgb(162, 217, 206));
        else if (index == 15) //Cyan3
            newbm = tintBitmap(scr, Color.rgb(115, 198, 182));

        else if (index == 16) //Green1
            newbm = tintBitmap(scr, Color.rgb(213, 245, 227));
        else if (index == 17) //Green2
            newbm = tintBitmap(scr, Color.rgb(171, 235, 198));
        else if (index == 18) //Green3
            newbm = tintBitmap(scr, Color.rgb(130, 224, 170));

        else if (index == 19) //Orange1
            newbm = tintBitmap(scr, Color.rgb(253, 235, 208));
        else if (index == 20) //Orange2
            newbm = tintBitmap(scr, Color.rgb(250, 215, 160));
        else if (index == 21) //Orange3
            newbm = tintBitmap(scr, Color.rgb(248, 196, 113));

        else if (index == 22) //Brown1
            newbm = tintBitmap(scr, Color.rgb(246, 221, 204));
        else if (index == 23) //Brown2
            newbm = tintBitmap(scr, Color.rgb(237, 187, 153));
        else if (index == 24) //Brown3
            newbm = tintBitmap(scr, Color.rgb(229, 152, 102));

        else if (index == 25) //Grey1
            newbm = tintBitmap(scr, Color.rgb(234, 237, 237));
        else if (index == 26) //Grey2
            newbm = tintBitmap(scr, Color.rgb(213, 219, 219));
        else if (index == 27) //Grey3
            newbm = tintBitmap(scr, Color.rgb(191, 201, 202));
        else if (index == 28) //Grey4
            newbm = tintBitmap(scr, Color.rgb(214, 219, 223));
        else if (index == 29) //Grey5
            newbm = tintBitmap(scr, Color.rgb(174, 182, 191));
        else if (index == 30) //Grey6
            newbm = tintBitmap(scr, Color.rgb(133, 146, 158));

        return newbm;
    }

    /**
     * LightingColorFilter multiplies each colour channel by the tint's channel over 255 and adds
     * the add colour, 1 here, which adds 1 to blue. With tint rgb(245,183,177), a red value of 200
     * becomes about 200 * 245 / 255 = 192; alpha is not changed.
     */
    public Bitmap tintBitmap(Bitmap inputBitmap, int tintColor) {
        // The copy is one pixel narrower and shorter than the input, e.g. 180x150 gives 179x149,
        // so the input must be at least 2x2 for both sides to stay positive.
        Bitmap tinted = Bitmap.createBitmap(inputBitmap, 0, 0,
                inputBitmap.getWidth() - 1, inputBitmap.getHeight() - 1);
        Paint paint = new Paint();

        // Draws the copy onto its own canvas through the filter, so the tint is written into the
        // same bitmap that is returned.
        paint.setColorFilter(new LightingColorFilter(tintColor, 1));
        Canvas canvas = new Canvas(tinted);
        canvas.drawBitmap(tinted, 0, 0, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return tinted;
    }


}
