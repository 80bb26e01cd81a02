/*
 * Screen that lists stored push notifications, rebuilding its RecyclerView adapter from
 * DatabaseHelper on resume, on pull-to-refresh, and on a local "fantasy_cricket_team_push"
 * broadcast received between onStart and onStop. A tap stores the item in clickedPushBean and, on
 * roughly half of taps, shows a loaded interstitial first. navigatePage then opens the item,
 * either straight away or once the interstitial is dismissed. In dev mode a long press opens a
 * dialog that posts a push_reset message for one item or for "all" to the FCM send endpoint.
 * Banner and interstitial ads are set up only outside dev mode and when the stored ad status
 * allows.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import cricket.dreamfantasy11.dream11_prediction_news_tips.R;
import cricket.dreamfantasy11.dream11_prediction_news_tips.model.PushBean;
import cricket.dreamfantasy11.dream11_prediction_news_tips.networkutils.ApiHelper;
import cricket.dreamfantasy11.dream11_prediction_news_tips.networkutils.ApiListener;
import cricket.dreamfantasy11.dream11_prediction_news_tips.settings.SettingsActivity;
import cricket.dreamfantasy11.dream11_prediction_news_tips.utils.AppUtils;
import cricket.dreamfantasy11.dream11_prediction_news_tips.utils.DatabaseHelper;
import cricket.dreamfantasy11.dream11_prediction_news_tips.utils.SessionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationListActivity extends AppCompatActivity implements ApiListener, View.OnClickListener {

    SwipeRefreshLayout swiperefresh;
    RecyclerView recycler_view;
    TextView tv_empty;
    AdView adView;

    NotificationAdapter adapter;
    RecyclerView.LayoutManager mLayoutManager;
    DatabaseHelper dbHelper;
    SessionUtils sessionUtils;
    ImageView iv_back, iv_settings;
    TextView tv_rate, tv_share;

    ApiHelper apiHelper;

    /**
     * Set on each tap that leads to navigation, and read later by navigatePage, which may run from
     * the interstitial's dismiss callback after the tap handler has returned; it always holds the
     * last tapped item.
     */
    PushBean clickedPushBean;
    /**
     * Stays null when ads are not set up in onCreate; checkNavigation checks for that and
     * navigates directly.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        dbHelper = DatabaseHelper.getInstance(this);
        sessionUtils = SessionUtils.getInstance(this);
        // This activity is the ApiListener, so results of sendPushData come back to onResponse and
        // onResponseError.
        apiHelper = new ApiHelper(this, this);

        // initView must run before initListener, which attaches listeners to the views found
        // there.
        initView();
        initListener();
        // Outside these conditions adView and interstitialAd stay null; onDestroy and
        // checkNavigation both check for null.
        if (!SessionUtils.getInstance(NotificationListActivity.this).isDev() && SessionUtils.getInstance(NotificationListActivity.this).getAdStatus()) {
            initAd();
            initAddInst();
        }
    }

    private void initAd() {
        adView = new AdView(NotificationListActivity.this, getString(R.string.PLACEMENT_ID_NOTIFICATION_B), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Clearing the container first keeps a single banner in it.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Records a value from AppUtils.getTimeMilliseconds(2) through setAdStatus each
                // time a banner loads.
                SessionUtils.getInstance(NotificationListActivity.this).setAdStatus(AppUtils.getTimeMilliseconds(2));
            }

            @Override
            public void onAdClicked(Ad ad) {
                //ad is clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        adView.loadAd();
    }

    private void initAddInst() {
        interstitialAd = new InterstitialAd(NotificationListActivity.this, getString(R.string.PLACEMENT_ID_NOTI_INST));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Navigation after an interstitial happens here rather than in checkNavigation, so
                // the target opens only once the ad is closed; it uses the clickedPushBean stored
                // by the tap.
                navigatePage();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loaded once in onCreate; checkNavigation shows it only while isAdLoaded is true and
        // isAdInvalidated is false.
        interstitialAd.loadAd();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up notifications stored, or marked seen by navigatePage,
        // while another screen was in front.
        updateAdapter();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_empty = findViewById(R.id.tv_empty);
        tv_empty.setVisibility(View.GONE);

        swiperefresh = findViewById(R.id.swiperefresh);
        recycler_view = findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        tv_rate = findViewById(R.id.tv_rate);
        tv_share = findViewById(R.id.tv_share);
        iv_settings = findViewById(R.id.iv_settings);
    }

    private void initListener() {
        tv_rate.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        iv_settings.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because updateAdapter reads the database and
                // rebinds synchronously.
                swiperefresh.setRefreshing(false);
                updateAdapter();
            }
        });
    }

    private void updateAdapter() {
        // A null or empty result shows tv_empty and binds an empty list instead, so the adapter
        // never receives null.
        List<PushBean> list = dbHelper.getAppPushData();
        if (list != null && list.size() > 0) {
            tv_empty.setVisibility(View.GONE);
            SessionUtils.getInstance(NotificationListActivity.this).isDev();
        } else {
            tv_empty.setVisibility(View.VISIBLE);
            list = new ArrayList<>();
        }

        // A new adapter is built on every call rather than updating the old one, so the click
        // listener below is attached again each time.
        adapter = new NotificationAdapter(this, list);
        recycler_view.setAdapter(adapter);

        adapter.setOnItemClickListener(new NotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PushBean pushBean, boolean isLongClick) {
                // Offline, taps and long presses do nothing. Outside dev mode a long press falls
                // to the else branch and behaves like a tap.
                if (AppUtils.isNetConnected(NotificationListActivity.this)) {
                    if (isLongClick && sessionUtils.isDev()) {
                        removeNotificationData(pushBean).show();
                    } else {
                        clickedPushBean = pushBean;
                        checkNavigation();
                    }

                }
            }
        });

    }

    private void checkNavigation() {
        try {
            // Random 1 or 2: show the interstitial on roughly half of the clicks
            int rn = (int) (1 + Math.random() * (2 - 1 + 1));
            // Example: if Math.random() returns 0.73, then 1 + 0.73 * 2 = 2.46, which casts to 2,
            // so the page opens directly. With rn 1, the ad is still skipped unless it has loaded
            // and is not invalidated.
            if (rn==1 && interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                interstitialAd.show();
            } else {
                navigatePage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navigatePage() {
        if (clickedPushBean != null) {
            // Items whose post URL contains "/p/", or whose linkId equals one of the two fixed
            // ids, are marked seen before opening if a row with that linkId exists; errors there
            // are swallowed so the page still opens. getPostUrl and getLinkId must be non-null,
            // because this test runs outside the try.
            if (clickedPushBean.getPostUrl().contains("/p/") ||
                    clickedPushBean.getLinkId().equalsIgnoreCase("AppUpdate/posts/0000011100000011") ||
                    clickedPushBean.getLinkId().equalsIgnoreCase("Promotional/posts/0000011100000066")) {
                try {
                    if (dbHelper.checkIfExist(clickedPushBean.getLinkId())) {
                        dbHelper.pushSeen(clickedPushBean.getLinkId());
                    }
                } catch (Exception e) {
                }
            }
            // Opens the item through the Intent that AppUtils.getIntent builds from its linkId,
            // postUrl and level.
            startActivity(AppUtils.getIntent(getApplicationContext(), clickedPushBean.getLinkId(), clickedPushBean.getPostUrl(), clickedPushBean.getLevel()));
        }
    }

    /**
     * Builds the delete dialog but does not show it, since the caller calls show(). The OK handler
     * captures pushBean and radioGroup and reads the selection only when OK is pressed.
     */
    private AlertDialog removeNotificationData(PushBean pushBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_delete_notifications, null);

        RadioGroup radioGroup = view.findViewById(R.id.rg_delete);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(pushBean.getTitle());

        builder.setView(view)
                // Add action buttons
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        // rb_this resets only this linkId and rb_all sends the literal "all"; with
                        // no choice made, OK just closes the dialog.
                        if (selectedId == R.id.rb_this) {
                            sendPushData(pushBean.getLinkId());
                        } else if (selectedId == R.id.rb_all) {
                            sendPushData("all");
                        }
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        return builder.create();
    }

    /**
     * Sends a high-priority data message to the topic named by R.string.subscribe_to, for example
     * {"to":"/topics/<topic>","priority":"high","data":{"key":"push_reset","linkId":"all"}} for
     * the rb_all choice.
     */
    private void sendPushData(String linkId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", "push_reset");
            jsonObject.put("linkId", linkId);

            String pushTopic = getResources().getString(R.string.subscribe_to);

            JSONObject mainObject = new JSONObject();
            mainObject.put("to", "/topics/" + pushTopic);
            mainObject.put("priority", "high");
            mainObject.put("data", jsonObject);
            String token = SessionUtils.getInstance(getApplicationContext()).getDevId();

            // With no stored dev id, or one of 20 characters or fewer, nothing is sent and no
            // toast appears. Request code 1 is passed, but the response handlers do not look at
            // it.
            if (token != null && token.length() > 20) {
                apiHelper.requestJsonPostData("https://fcm.googleapis.com/fcm/send", 1, mainObject, token, true);
            }
        } catch (Exception e) {
            // A JSONException while building the body, or anything thrown by the request call,
            // ends here with a long toast.
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong please contact to admin", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is active only while the activity is started, so broadcasts sent while it
        // is stopped are missed and the onResume reload covers them.
        registerReceiver();
    }

    @Override
    protected void onStop() {
        // Unregisters before super.onStop, which pairs with the registration in onStart.
        unregisterReceiver();
        super.onStop();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any broadcast with the matching action rebuilds the list, whatever extras it
            // carries.
            updateAdapter();
        }
    };

    private void registerReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("fantasy_cricket_team_push"));
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Every successful response shows the same toast, whatever the request code.
        toast("Notification sent Successfully..");
    }

    @Override
    public void onResponseError(VolleyError error, int requestCode) {
        toast("Something went wrong..");
    }

    ////Utills

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }





    @Override
    protected void onDestroy() {
        // adView exists only if initAd ran in onCreate.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view given this listener in initListener; any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_rate:
                AppUtils.rateUs(NotificationListActivity.this);
                break;
            case R.id.tv_share:
                shareIt();
                break;
            case R.id.iv_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    private void shareIt() {
        // Shares fixed promotional text followed by this app's store listing address, built from
        // getPackageName().
        AppUtils.shareIt(NotificationListActivity.this, "Dream11 #1 Fantasy Cricket team prediction by expert.\n" + "\uD83C\uDFCF Select team and win more.\n\n\uD83C\uDFC6 https://play.google.com/store/apps/details?id=" + getPackageName());
    }
}
