/*
 * Inflates activity_text, adds one radio button per COLORS entry, each tagged with its colour, and
 * checks the first so Done always finds a checked button. Done returns the typed text, the
 * spinner's selected position as "textTypeface" and the checked button's colour as "textColor".
 * Back returns no result.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

/** Text for the photo: the words, a family of family_names and a colour; Done hands them to the editor. */
public class TextActivity extends Activity {

    /**
     * Array order sets the button order, and the first entry, white, is the default.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.BLUE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText text = findViewById(R.id.text_input);
        final Spinner families = findViewById(R.id.families);
        final RadioGroup colors = findViewById(R.id.colors);
        for (int color : COLORS) {
            RadioButton button = new RadioButton(this);
            button.setBackgroundColor(color);
            button.setTag(color);
            colors.addView(button);
        }
        // check takes an id, and it is called on the first added child before the user can press
        // Done.
        colors.check(colors.getChildAt(0).getId());
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "textTypeface" is the spinner index, not a Typeface. The colour comes back from
                // the boxed Integer tag set in the loop.
                setResult(RESULT_OK, new Intent()
                        .putExtra("text", text.getText().toString())
                        .putExtra("textTypeface", families.getSelectedItemPosition())
                        .putExtra("textColor", (Integer) findViewById(colors.getCheckedRadioButtonId()).getTag()));
                finish();
            }
        });
    }
}
