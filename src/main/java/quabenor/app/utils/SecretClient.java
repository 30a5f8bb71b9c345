/*
 * Builds the server paths for each action and runs them through get. get fetches with NetUtil on a
 * new thread and posts the body to the handler on the main looper.
 */
package quabenor.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The API calls. Each fetches on a worker thread and hands the reply to its handler on the UI
 * thread.
 */
public class SecretClient {

    /**
     * GETs path from the API server on a worker thread; the reply goes to handler on the UI thread.
     */
    public static void get(final Context context, final String path, final SimpleJSONResponseHandler handler) {
        // Bound to the main looper, so callbacks reach the UI thread whatever thread called get.
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        // A new thread per call with no way to cancel it, so the handler still runs after the
        // calling screen has closed.
        new Thread(new Runnable() {
            public void run() {
                final String result = NetUtil.get(context, Contants.BASE_URL_ARR, path);
                uiHandler.post(new Runnable() {
                    public void run() {
                        // onResponse picks the right callback for the body and then calls
                        // onFinish.
                        handler.onResponse(result);
                    }
                });
            }
        }).start();
    }

    private static String encode(String value) {
        try {
            // Encoding each value keeps an & or = inside it from splitting the query. UTF-8 is
            // always available, so the checked exception is only rethrown unchecked.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Moves the account old_login / old_password to login / password; loginType 1 is QQ, 2 Weibo.
     */
    public static void changeBind(Context context, String old_login, String old_password, String login,
                                  String password, int loginType, SimpleJSONResponseHandler handler) {
        get(context, "user/change_bind/?old_login=" + encode(old_login) + "&old_password=" + encode(old_password)
                + "&login=" + encode(login) + "&password=" + encode(password) + "&login_type=" + loginType, handler);
    }

    public static void attention_hot_comment(Context context, int page, SimpleJSONResponseHandler handler) {
        get(context, "attention/hot_comment/" + page + "/", handler);
    }

    public static void get_conversation_permission(Context context, int type, SimpleJSONResponseHandler handler) {
        get(context, "conversation/permission/" + type + "/", handler);
    }

    /**
     * These methods append ids and pages as path segments with a trailing slash. Example: uid 5
     * requests "attention/add/5/".
     */
    public static void add_follow(Context context, int uid, SimpleJSONResponseHandler handler) {
        get(context, "attention/add/" + uid + "/", handler);
    }

    public static void cancel_follow(Context context, int uid, SimpleJSONResponseHandler handler) {
        get(context, "attention/cancel/" + uid + "/", handler);
    }

    /**
     * type goes into the path unencoded, so it must be a plain path segment.
     */
    public static void reportUser(Context context, int uid, String type, SimpleJSONResponseHandler handler) {
        get(context, "report/" + type + "/" + uid + "/", handler);
    }

    public static void get_partake_comment(Context context, int uid, int page, SimpleJSONResponseHandler handler) {
        get(context, "profile/partake_comment/" + uid + "/" + page + "/", handler);
    }

    public static void confirmFriendRequest(Context context, int uid, SimpleJSONResponseHandler handler) {
        get(context, "friend/confirm/" + uid + "/", handler);
    }
}
