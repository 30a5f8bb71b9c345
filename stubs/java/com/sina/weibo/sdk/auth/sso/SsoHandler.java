package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK (sign-in is not rebuilt). authorize answers at once through the
 * listener: onComplete with the Bundle that a caller (a test, a run) set in {@link #account}, else
 * onWeiboException.
 */
public class SsoHandler {

    /**
     * The authorisation's values ("uid", "access_token", "expires_in"); null means no Weibo account.
     */
    public static Bundle account;

    private final WeiboAuth weiboAuth;

    /**
     * The activity is ignored here; the SDK's handler uses it to start the Weibo authorisation
     * screen.
     */
    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.weiboAuth = weiboAuth;
    }

    public void authorize(WeiboAuthListener listener) {
        if (account == null) {
            listener.onWeiboException(new WeiboException("no Weibo account for app " + weiboAuth.appKey));
        } else {
            listener.onComplete(new Bundle(account));
        }
    }

    /**
     * The stand-in answers at once, so no result is pending.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
