package com.nortador.photoframes.grandparentsdayphotoframes;

import android.app.Activity;

public class ChooseBackgroundsActivity extends Activity {
}
