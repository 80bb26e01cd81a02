/*
 * Drives NotificationListActivity under Robolectric, with pushes inserted straight into the push
 * table. Helpers store rows, start and idle the activity, and reach rows, dialogs and toasts. Each
 * test covers one feature: row order and time text, the empty view and the reload broadcast, taps,
 * the header buttons, the developer long-press reset and the banner ad. Each test runs on its own
 * Robolectric application, and DatabaseHelper.getInstance notices the changed context and opens a
 * fresh helper.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;

import cricket.dreamfantasy11.dream11_prediction_news_tips.model.PushBean;
import cricket.dreamfantasy11.dream11_prediction_news_tips.notifications.NotificationListActivity;
import cricket.dreamfantasy11.dream11_prediction_news_tips.settings.SettingsActivity;
import cricket.dreamfantasy11.dream11_prediction_news_tips.utils.AppUtils;
import cricket.dreamfantasy11.dream11_prediction_news_tips.utils.DatabaseHelper;
import cricket.dreamfantasy11.dream11_prediction_news_tips.utils.SessionUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {

    /**
     * With this key and rb_this, the long-press test expects an error toast. With "a-short-key",
     * or with no option chosen, it expects none.
     */
    private static final String DEV_KEY = "AAAA-server-key-for-tests-0123456789";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the same preferences file as the activity, so keys and ad times set here are seen
     * there.
     */
    private final SessionUtils session = SessionUtils.getInstance(app);

    private void store(String title, String level, String deadLine, long currentTime, String isSeen, String postUrl, String linkId) {
        ContentValues values = new ContentValues();
        // Titles and bodies get a space on each side. The row assertions expect them trimmed,
        // while resetFromDialog expects the padded " Match ".
        values.put("title", " " + title + " ");
        values.put("body", " Body of " + title + " ");
        values.put("level", level);
        values.put("deadLine", deadLine);
        // Stored as text, but the INTEGER column keeps it as a number, so getAppPushData sorts it
        // numerically.
        values.put("currentTime", String.valueOf(currentTime));
        values.put("isSeen", isSeen);
        values.put("postUrl", postUrl);
        values.put("linkId", linkId);
        DatabaseHelper.getInstance(app).getWritableDatabase().insert(DatabaseHelper.TABLE_PUSH, null, values);
    }

    private NotificationListActivity start() {
        // setup runs create, start and resume; idle then runs whatever the activity posted to the
        // main looper.
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(NotificationListActivity activity, int position) {
        // getChildAt counts on-screen children, which match adapter positions only while the list
        // has not scrolled.
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Long-presses the first row, chooses checkedId (0 for none) in the dialog, presses OK and returns its title. */
    private static String resetFromDialog(NotificationListActivity activity, int checkedId) {
        // The dialog is only reached with a developer key stored; without one, the same long press
        // opens the post instead.
        row(activity, 0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rg_delete)).check(checkedId);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The title is read from the dialog's own window, not from the list row, so it keeps the
        // stored padding.
        return text(dialog.getWindow().getDecorView(), R.id.tv_title);
    }

    /** The latest toast's text once one shows within tries * 20 ms, else null. */
    private static String awaitToast(int tries) throws InterruptedException {
        // Stops at the first toast and idles the main looper between sleeps so that a network
        // callback can post one. 50 tries wait about 1 s, and 500 tries about 10 s.
        for (int i = 0; i < tries && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listShowsStoredPushesNewestFirstWithTimeByLevelAndUnseenHighlighted() {
        // UTC makes the expected strings fixed. For example, the Match deadline 1797426000000 ms
        // lies 46,800 s past a UTC midnight, which reads as 01:00 PM.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        store("Tips", "tips", "", 1797380000000L, "1", "https://example.com/p/tips", "Tips/posts/1");
        // Match is newest, so it is row 0, and its non-empty deadline is shown after "Deadline :".
        store("Match", "cricket", "1797426000000", 1797390000000L, "0", "https://example.com/p/match", "Match/posts/1");
        store("Toss", "Cricket", "", 1797385000000L, "1", "https://example.com/p/toss", "Match/posts/2");
        // Taken on both sides of start, so the check on Toss passes even if the minute turns in
        // between.
        String before = AppUtils.getMilliesToStr2(System.currentTimeMillis());
        NotificationListActivity activity = start();
        String after = AppUtils.getMilliesToStr2(System.currentTimeMillis());

        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        View match = row(activity, 0);
        assertEquals("Match", text(match, R.id.tv_title));
        assertEquals("Body of Match", text(match, R.id.tv_messages));
        assertEquals("cricket", text(match, R.id.tv_level));
        assertEquals("\uD83D\uDD52 Deadline : 16 Dec 2026, 01:00 PM", text(match, R.id.tv_time));
        // A background marks an unseen row: Match has isSeen "0" and Toss has "1".
        assertNotNull(match.getBackground());
        View toss = row(activity, 1);
        // Toss has level "Cricket" and no deadline, and it shows the time of starting. Tips, on
        // the next line, shows its own currentTime instead.
        assertTrue(Arrays.asList("\uD83D\uDD52 " + before, "\uD83D\uDD52 " + after).contains(text(toss, R.id.tv_time)));
        assertNull(toss.getBackground());
        assertEquals("\uD83D\uDD52 16 Dec 2026, 12:13 AM", text(row(activity, 2), R.id.tv_time));
    }

    @Test
    public void emptyTextShowsWithoutPushesAndThePushBroadcastReloadsTheList() {
        NotificationListActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());

        store("Match", "cricket", "", 1797390000000L, "0", "https://example.com/p/match", "Match/posts/1");
        // The activity must reload from the database on this local broadcast action; otherwise the
        // new row stays hidden behind the empty text.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("fantasy_cricket_team_push"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void tapOpensThePostMarkingOnlyPostsAndFixedLinksSeenAndDoesNothingOffline() {
        store("Post", "tips", "", 1797390000000L, "0", "https://example.com/p/post", "Tips/posts/1");
        store("Update", "update", "", 1797380000000L, "0", "https://example.com/update", "AppUpdate/posts/0000011100000011");
        store("Page", "tips", "", 1797370000000L, "0", "https://example.com/page", "Tips/posts/2");
        NotificationListActivity activity = start();
        for (int i = 0; i < 3; i++) {
            row(activity, i).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // getAppPushData uses the same newest-first order as the list, so index i is the row
            // just tapped.
            PushBean push = DatabaseHelper.getInstance(app).getAppPushData().get(i);
            assertEquals(push.getPostUrl(), opened.getDataString());
            // After its tap, Post (row 0) and Update (row 1) must read as seen, while Page (row 2)
            // stays unseen.
            assertEquals(i < 2 ? "1" : "0", push.getIsSeen());
        }

        // Once the active network is removed, the tap is expected to start nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(activity, 2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void headerGoesBackRatesSharesAndOpensSettings() {
        NotificationListActivity activity = start();
        String storePage = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        activity.findViewById(R.id.tv_rate).performClick();
        assertEquals(storePage, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tv_share).performClick();
        // Sharing goes through a chooser, so the ACTION_SEND intent arrives as the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storePage));
        activity.findViewById(R.id.iv_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_back).performClick();
        // Back only finishes this activity and starts nothing new.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressOpensTheItemOrForADeveloperSendsTheResetChosenInTheDialog() throws Exception {
        store("Match", "cricket", "", 1797390000000L, "0", "https://example.com/p/match", "Match/posts/1");
        NotificationListActivity activity = start();
        // A held touch is one long press: lifting the finger taps nothing more.
        row(activity, 0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // One second is longer than the system long-press timeout, so the long press fires before
        // ACTION_UP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(activity, 0).dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // With no developer key stored, the long press opens the post just as a tap would.
        assertEquals("https://example.com/p/match", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        session.setDevId("a-short-key");
        assertEquals(" Match ", resetFromDialog(activity, R.id.rb_all));
        // With the short key and rb_all, OK still shows the padded title, but no toast appears
        // within about 1 s.
        assertNull(awaitToast(50));

        session.setDevId(DEV_KEY);
        // With the long key but no option chosen, OK again brings no toast.
        resetFromDialog(activity, 0);
        assertNull(awaitToast(50));

        // Only the long key together with rb_this is expected to reach the network and end in a
        // toast, so the wait here is longer.
        resetFromDialog(activity, R.id.rb_this);
        // The hosts file points the FCM host at this machine, where the request is refused.
        assertEquals("Something went wrong..", awaitToast(500));
    }

    @Test
    public void bannerLoadsOnlyWhenTheAdStatusAllowsAndNeverForDevelopers() {
        ViewGroup banner = start().findViewById(R.id.banner_container);
        // The first start shows an AdView, and the next line shows it also stored a future
        // ad-status time.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertFalse(session.getAdStatus());
        // Because of that stored time, a second start loads no banner.
        assertEquals(0, ((ViewGroup) start().findViewById(R.id.banner_container)).getChildCount());

        // A time just past allows the banner again.
        session.setAdStatus(System.currentTimeMillis() - 1);
        assertEquals(1, ((ViewGroup) start().findViewById(R.id.banner_container)).getChildCount());

        session.setAdStatus(0);
        session.setDevId(DEV_KEY);
        // Ads are allowed by time here, yet a stored developer key still keeps the banner
        // container empty.
        assertEquals(0, ((ViewGroup) start().findViewById(R.id.banner_container)).getChildCount());
    }
}
