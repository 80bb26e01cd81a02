/*
 * Callback for network requests: success delivers the response text and failure delivers the
 * VolleyError, each with the caller's request code.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips.networkutils;

import com.android.volley.VolleyError;

public interface ApiListener {

    void onResponse(String response, int requestCode);

    void onResponseError(VolleyError error, int requestCode);

}
