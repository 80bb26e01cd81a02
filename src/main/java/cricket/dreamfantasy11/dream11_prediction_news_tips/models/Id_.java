/*
 * Gson model whose only field receives the "$t" string of a JSON object and is exposed through
 * get$t and set$t.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Id_ {

    @SerializedName("$t")
    @Expose
    private String value;

    public String get$t() {
        return value;
    }

    public void set$t(String value) {
        this.value = value;
    }
}
