package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent QQ SDK (sign-in is not rebuilt). A login answers at once through the
 * listener: success with the openid that a caller (a test, a run) set in {@link #account}, else
 * onError.
 */
public class Tencent {

    /**
     * The QQ account (openid) that a login signs in as; null means no QQ account is at hand.
     */
    public static String account;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * The activity is ignored here, whereas the SDK's login uses it to open the QQ login screen.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (account == null) {
            listener.onError(new UiError(-1, "login failed", "no QQ account for app " + appId));
            return -1;
        }
        try {
            listener.onComplete(new JSONObject().put("openid", account).put("scope", scope));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    /**
     * The stand-in answers at once, so no result is pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
