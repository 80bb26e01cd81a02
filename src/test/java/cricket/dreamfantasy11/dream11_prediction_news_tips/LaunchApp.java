/*
 * Fills the push table from a JSON file, then starts whichever activity the manifest names as
 * launcher and prints what its list shows. Each JSON object becomes one ContentValues row, so its
 * keys must be column names. After setup the main looper is idled so that posted work finishes
 * before the views are read. Each printed line holds a row's title, message, level and time, and
 * whether the row has a background.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import cricket.dreamfantasy11.dream11_prediction_news_tips.utils.DatabaseHelper;

import java.io.FileReader;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric hosts the app. Stores the sample pushes of stubs/pushes.json (as FCM
 * would have delivered them), launches the app's launcher activity and prints its list.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Map<?, ?> push : new Gson().fromJson(new FileReader("stubs/pushes.json"), Map[].class)) {
            ContentValues values = new ContentValues();
            // The casts require every value in the file to be a JSON string. A number would throw
            // ClassCastException, because Gson reads it into a Map as Double.
            push.forEach((key, value) -> values.put((String) key, (String) value));
            DatabaseHelper.getInstance(app).getWritableDatabase().insert(DatabaseHelper.TABLE_PUSH, null, values);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent's component, so renaming the launcher in the
        // manifest needs no change here.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView empty = activity.findViewById(R.id.tv_empty);
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println(empty.getText());
        }
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // getChildCount counts only rows that are laid out, so rows beyond the visible area are
        // not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(text(row, R.id.tv_title) + " | " + text(row, R.id.tv_messages) + " | " + text(row, R.id.tv_level)
                    + " | " + text(row, R.id.tv_time) + (row.getBackground() != null ? " | highlighted" : " | not highlighted"));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
