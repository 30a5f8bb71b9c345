package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK (sign-in is not rebuilt): the app's key, redirect URL and scope.
 */
public class WeiboAuth {
    public final String appKey;

    /**
     * Only the app key is kept; the SDK's WeiboAuth also uses the redirect URL and scope for its
     * authorisation.
     */
    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }
}
