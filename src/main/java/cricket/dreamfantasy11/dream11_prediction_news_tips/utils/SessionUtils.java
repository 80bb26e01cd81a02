/*
 * Wraps the private "session" SharedPreferences file. getInstance builds a new wrapper on every
 * call, but all wrappers share that file, so a value set through one is seen by the others.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session kept in SharedPreferences: the developer key and the time from which ads may load
 * again.
 */
public class SessionUtils {

    private static final String KEY_DEV_ID = "dev_id";
    private static final String KEY_AD_STATUS = "ad_status";

    private final SharedPreferences preferences;

    private SessionUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static SessionUtils getInstance(Context context) {
        return new SessionUtils(context);
    }

    /**
     * The stored developer key (the FCM server key), or null when none is stored.
     */
    public String getDevId() {
        return preferences.getString(KEY_DEV_ID, null);
    }

    /**
     * Stores the developer key; an empty key removes it.
     */
    public void setDevId(String devId) {
        if (devId == null || devId.isEmpty()) {
            // The key is removed rather than stored as "", because isDev checks only for null.
            preferences.edit().remove(KEY_DEV_ID).apply();
        } else {
            preferences.edit().putString(KEY_DEV_ID, devId).apply();
        }
    }

    public boolean isDev() {
        return getDevId() != null;
    }

    /**
     * True when the stored ad-status time has passed, or when none is stored.
     */
    public boolean getAdStatus() {
        // With nothing stored, the default 0 is always in the past, so ads are allowed.
        // setAdStatus(now + 3,600,000) makes this false for the next hour.
        return System.currentTimeMillis() >= preferences.getLong(KEY_AD_STATUS, 0);
    }

    public void setAdStatus(long millis) {
        preferences.edit().putLong(KEY_AD_STATUS, millis).apply();
    }
}
