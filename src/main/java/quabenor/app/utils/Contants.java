/*
 * Holds the server base URLs that NetUtil tries and builds relative paths to join onto them.
 */
package quabenor.app.utils;

/**
 * The API server's base URLs and the paths built from parameters.
 */
public class Contants {

    /**
     * Tried in order until one answers; points at this machine by default.
     */
    public static String[] BASE_URL_ARR = {"http://127.0.0.1:8080/"};

    public static String urlFeedTopics(int uid) {
        return "article/feed_topics/" + uid + "/";
    }

    /**
     * Example: uid 7 and page 2 give "article/user/7/20/page/2/".
     */
    public static String getUserArticleUrl(int uid, int page) {
        return "article/user/" + uid + "/20/page/" + page + "/";
    }
}
