/*
 * Static helpers that format times, check connectivity and build or start view and share intents.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /**
     * Date and time text such as "16 Dec 2026, 06:05 AM", in the device's time zone.
     */
    public static String getMilliesToStr2(long millis) {
        // A new formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared. The default locale sets the month and AM/PM wording.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The time the given number of hours from now, in epoch milliseconds.
     */
    public static long getTimeMilliseconds(int hours) {
        // hours * 60 * 60 is still int arithmetic, but the multiplication by 1000L widens the
        // result to long. For example, 1000 hours adds 3,600,000,000 ms, which is past the int
        // range.
        return System.currentTimeMillis() + hours * 60 * 60 * 1000L;
    }

    public static boolean isNetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Gives false when there is no active network, for example when a test sets the active
        // network info to null.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Opens the post. The intent is started from the application context, so it needs a new task.
     */
    public static Intent getIntent(Context context, String linkId, String postUrl, String level) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(postUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void rateUs(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }

    public static void shareIt(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title leaves the title to the system default.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
