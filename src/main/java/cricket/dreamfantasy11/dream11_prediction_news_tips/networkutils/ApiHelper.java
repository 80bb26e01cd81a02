/*
 * Wraps Volley to POST a JSON object and hand the answer back as a string. Each call builds a
 * JsonObjectRequest whose success and error callbacks both go to the ApiListener given at
 * construction. Each callback carries the caller's requestCode, so one listener can tell calls
 * apart. The RequestQueue is created on first use from the application context and reused by every
 * later call on this helper.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips.networkutils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends JSON requests with Volley and reports each answer, with its request code, to one listener
 * on the main thread.
 */
public class ApiHelper {

    private final Context context;
    private final ApiListener listener;
    /**
     * Null until the first request; each ApiHelper has its own queue.
     */
    private RequestQueue requestQueue;

    public ApiHelper(Context context, ApiListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * POSTs body as JSON to url. With auth, the token goes in the FCM server-key header.
     */
    public void requestJsonPostData(String url, final int requestCode, JSONObject body, final String token, final boolean auth) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onResponse(response.toString(), requestCode);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onResponseError(error, requestCode);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Without auth no extra headers are sent, and JsonObjectRequest still declares its
                // own JSON body content type.
                if (auth) {
                    // The value is "key=" followed by the token, so the token server-key gives
                    // key=server-key, as ApiHelperTest checks.
                    headers.put("Authorization", "key=" + token);
                    headers.put("Content-Type", "application/json");
                }
                return headers;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }
}
