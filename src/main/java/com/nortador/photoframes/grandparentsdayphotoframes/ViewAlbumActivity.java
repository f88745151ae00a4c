package com.nortador.photoframes.grandparentsdayphotoframes;

import android.app.Activity;

public class ViewAlbumActivity extends Activity {
}
