/*
 * Checks ApiHelper against a real HTTP server on a free loopback port. The server records each
 * request's Authorization header and body. It answers 200, or 500 when the URL has a query string,
 * so a single test covers both listener callbacks. Volley posts its callbacks to the main looper,
 * which the test must idle by hand under Robolectric, so await polls until enough answers arrive.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import cricket.dreamfantasy11.dream11_prediction_news_tips.networkutils.ApiHelper;
import cricket.dreamfantasy11.dream11_prediction_news_tips.networkutils.ApiListener;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

    private final List<String> answers = new ArrayList<>();
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile String received;

    private void await(int count) throws InterruptedException {
        // Waits at most 500 × 20 ms, about 10 s. On timeout it returns quietly and leaves the
        // failure to the assertions that follow.
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postsJsonWithTheServerKeyAndReportsAnswersAndErrorsWithTheRequestCode() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reports back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/send", exchange -> {
            received = exchange.getRequestHeaders().getFirst("Authorization") + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            byte[] answer = "{\"message_id\":1}".getBytes(UTF_8);
            // The second request adds ?fail, so its query is non-null and it gets 500. Volley
            // passes that to onErrorResponse with networkResponse set, giving "2 error 500".
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery() == null ? 200 : 500, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            ApiHelper apiHelper = new ApiHelper(RuntimeEnvironment.getApplication(), new ApiListener() {
                @Override
                public void onResponse(String response, int requestCode) {
                    answers.add(requestCode + " " + response);
                }

                @Override
                public void onResponseError(VolleyError error, int requestCode) {
                    answers.add(requestCode + " error " + error.networkResponse.statusCode);
                }
            });
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/send";
            apiHelper.requestJsonPostData(url, 1, new JSONObject().put("key", "push_reset"), "server-key", true);
            await(1);
            assertEquals("key=server-key {\"key\":\"push_reset\"}", received);
            apiHelper.requestJsonPostData(url + "?fail", 2, new JSONObject(), "server-key", true);
            await(2);
            assertEquals(Arrays.asList("1 {\"message_id\":1}", "2 error 500"), answers);
        } finally {
            server.stop(0);
        }
    }
}
