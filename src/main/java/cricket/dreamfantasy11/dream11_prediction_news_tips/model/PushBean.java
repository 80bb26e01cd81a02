/*
 * Holds one stored push notification as eight immutable String fields, filled from the push table
 * by DatabaseHelper.getAppPushData. Every value, including the times and the seen flag, stays
 * text, so callers parse numbers themselves.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips.model;

/**
 * One stored push notification. Times are epoch milliseconds as text; isSeen is "0" for unseen
 * and "1" for seen.
 */
public class PushBean {

    private final String title;
    private final String body;
    private final String level;
    /**
     * May be an empty string when the push has no deadline, as in the tests' stored rows.
     */
    private final String deadLine;
    private final String currentTime;
    private final String isSeen;
    private final String postUrl;
    private final String linkId;

    /**
     * The parameter order matches DatabaseHelper.COLUMNS, and getAppPushData passes cursor columns
     * 0 to 7 by position. Swapping two of these String parameters still compiles but mislabels the
     * data.
     */
    public PushBean(String title, String body, String level, String deadLine, String currentTime, String isSeen,
                    String postUrl, String linkId) {
        this.title = title;
        this.body = body;
        this.level = level;
        this.deadLine = deadLine;
        this.currentTime = currentTime;
        this.isSeen = isSeen;
        this.postUrl = postUrl;
        this.linkId = linkId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getLevel() {
        return level;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getIsSeen() {
        return isSeen;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getLinkId() {
        return linkId;
    }
}
