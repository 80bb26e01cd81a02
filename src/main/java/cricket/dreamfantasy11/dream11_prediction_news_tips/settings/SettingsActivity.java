/*
 * Shows the stored developer key in a text field. On Save it writes the trimmed text back through
 * SessionUtils and closes the screen.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import cricket.dreamfantasy11.dream11_prediction_news_tips.R;
import cricket.dreamfantasy11.dream11_prediction_news_tips.utils.SessionUtils;

/**
 * Where the developer key (the FCM server key) is entered. A stored key makes the session a
 * developer's; saving an empty field ends that.
 */
public class SettingsActivity extends AppCompatActivity {

    EditText et_dev_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        et_dev_id = findViewById(R.id.et_dev_id);
        // When no key is stored, getDevId gives null and the field shows empty.
        et_dev_id.setText(SessionUtils.getInstance(this).getDevId());

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, a field of only spaces is stored as empty, which setDevId
                // treats as removing the key.
                SessionUtils.getInstance(SettingsActivity.this).setDevId(et_dev_id.getText().toString().trim());
                finish();
            }
        });
    }
}
