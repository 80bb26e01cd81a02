/*
 * Checks the settings screen end to end: saving a padded key stores it trimmed and makes the
 * session a developer's, and saving an empty field removes the key.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cricket.dreamfantasy11.dream11_prediction_news_tips.settings.SettingsActivity;
import cricket.dreamfantasy11.dream11_prediction_news_tips.utils.SessionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Every save builds a fresh activity, so the field first shows the stored key, then is
     * overwritten and saved, and the screen must finish.
     */
    private static SettingsActivity save(String key) {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_dev_id)).setText(key);
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void savedKeyMakesTheSessionADevelopersAndAnEmptyFieldEndsIt() {
        SessionUtils session = SessionUtils.getInstance(RuntimeEnvironment.getApplication());
        // SettingsActivity strips these outer spaces before storing, as the next assertion shows.
        save("  AAAA-server-key-0123456789 ");
        assertTrue(session.isDev());
        assertEquals("AAAA-server-key-0123456789", session.getDevId());

        save("");
        assertFalse(session.isDev());
        assertNull(session.getDevId());
    }
}
