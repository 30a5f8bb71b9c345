/*
 * Starts sign-in with the QQ or Weibo SDK objects the caller supplies.
 */
package quabenor.app.utils;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Sign-in through the QQ and Weibo SDKs; each answers through its listener.
 */
public class ShareUtils {

    public static void loginWithQQ(Activity activity, Tencent tencent, IUiListener listener) {
        // Returns at once, and the result reaches listener later. "all" is passed as the requested
        // scope.
        tencent.login(activity, "all", listener);
    }

    public static void loginWithSina(SsoHandler ssoHandler, Activity activity, WeiboAuthListener listener) {
        // The outcome arrives through listener.
        ssoHandler.authorize(listener);
    }
}
