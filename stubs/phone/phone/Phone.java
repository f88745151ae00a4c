package phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortador.photoframes.grandparentsdayphotoframes.MainActivity;
import com.nortador.photoframes.grandparentsdayphotoframes.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone that the app runs on: its start, its activity manager handing an intent
 * and a result from one activity to the next, and its gallery answering a picture request.
 * Start: mvn -q test -Dtest=Phone -Dphoto=/path/to/photo.jpg
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    @Test
    public void start() {
        System.out.println(screen(open(new File(System.getProperty("photo")))));
    }

    /** Launches the launcher activity, picks the photo in the gallery and returns the editor it opens. */
    public static PhotoEditorActivity open(File photo) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return next(main, PhotoEditorActivity.class);
    }

    /** Starts the activity that the given one asked for last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Creates and resumes the activity while the starting one stays resumed; Android would
        // pause it first.
        return intent == null ? null : Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result that a finished activity set to the activity that started it. */
    public static void back(Activity to, Activity from) {
        // Delivers the result whether or not the activity finished; Android delivers it only on
        // finish.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The visible views of the activity's window, one a line: class, id and text. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), "  ", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID)
            out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView)
            out.append(" \"").append(((TextView) view).getText()).append('"');
        out.append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
    }
}
