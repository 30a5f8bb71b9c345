/*
 * Lets a signed-in user bind the account to a QQ or Weibo login. Each button starts the SDK auth
 * flow through ShareUtils, and onActivityResult forwards results to both the Tencent instance and
 * the SSO handler so those flows can complete. A QQ openid or a valid Weibo token uid is then sent
 * to SecretClient.changeBind, together with the stored user name and password, a fresh random
 * password and a login type (1 for QQ, 2 for Weibo). On success the stored credentials are
 * replaced with the new identifier and password, and the activity closes.
 */
package quabenor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.UUID;

import quabenor.app.utils.MD5Util;
import quabenor.app.utils.SecretClient;
import quabenor.app.utils.ShareUtils;
import quabenor.app.utils.SimpleJSONResponseHandler;

public class BindActivity extends Activity{

    public View button_qq;
    public View button_sina;
    /**
     * Created in onCreate and used without a null check in onActivityResult, so it has to exist
     * before any activity result arrives.
     */
    Tencent mTencent;
    private WeiboAuth mWeiboAuth;
    /**
     * Built from mWeiboAuth in onCreate; Weibo SSO results reach it only through onActivityResult.
     */
    private SsoHandler ssoHandler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_for_old);
        View bind_back = findViewById(R.id.bind_back);
        bind_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        button_qq = findViewById(R.id.QQ_bind);
        button_sina = findViewById(R.id.sina_bind);
        button_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQQuserInfo();
            }
        });
        button_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSinauserInfo();
            }
        });
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // The third argument is the OAuth redirect address and the fourth is a comma-separated
        // list of the permission scopes requested.
        mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
        ssoHandler = new SsoHandler(this, mWeiboAuth);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Tencent instance first, including results from Weibo requests,
        // and then to the SSO handler.
        mTencent.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void getQQuserInfo() {
        ShareUtils.loginWithQQ(this,mTencent, new IUiListener() {
            @Override
            public void onComplete(JSONObject object) {
                // Only the openid field of the QQ result is used; if it is missing, optString
                // yields an empty string, which is still passed to bind_qq.
                String openID = object.optString("openid");
                // 用openID完成之后的事情
                Log.d("new_message", "open id received");
                bind_qq(openID);
            }

            @Override
            public void onError(UiError uiError) {
                // The SDK's error detail is shown to the user unchanged.
                String err = uiError.errorDetail;
                Toast.makeText(BindActivity.this, err, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void getSinauserInfo() {
        ShareUtils.loginWithSina(ssoHandler,this,new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException e) {
            }

            @Override
            public void onComplete(Bundle values) {
                // 从 Bundle 中解析 Token
                Oauth2AccessToken mAccessToken = Oauth2AccessToken
                        .parseAccessToken(values);
                // Binding happens only for a valid session; an invalid token ends the flow without
                // any message.
                if (mAccessToken.isSessionValid()) {
                    bind_sina(mAccessToken.getUid());
                }

            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sends the current credentials, the QQ openid and a new password with login type 1. Local
     * credentials change only after the server reports success, so a failure leaves the old login
     * in place.
     */
    private void bind_qq(final String openId) {
        final String old_user_name = SecretApp.getUserName(this);
        String old_password = SecretApp.getPassword(this);
        // The MD5Util.MD5 result of a random UUID string is computed before the request, so the
        // same value can be sent and then stored on success.
        final String new_password = MD5Util.MD5(UUID.randomUUID().toString());
        SecretClient.changeBind(this, old_user_name, old_password, openId,
                new_password, 1, new SimpleJSONResponseHandler() {
                    @Override
                    public void success(JSONObject response) {
                        // The openid becomes the stored user name and login type 1 is recorded, so
                        // later logins use the QQ identity with the new password.
                        SecretApp.setUserName(BindActivity.this, openId);
                        SecretApp.setPassword(BindActivity.this, new_password);
                        SecretApp.setLoginType(BindActivity.this, 1);
                        finish();
                        // finish() only schedules the activity to close, so the toast can still
                        // use this activity as its context.
                        Toast.makeText(BindActivity.this, getString(R.string.bind_successfully), Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void networkFail() {
                        // Network and server failures show the same bind-failure message, and the
                        // error code is not displayed.
                        Toast.makeText(BindActivity.this, getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void logicalFail(int errCode) {
                        Toast.makeText(BindActivity.this, getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Mirrors bind_qq, but uses the Weibo uid and login type 2 both in the request and in the
     * values stored on success.
     */
    private void bind_sina(final String uid) {
        final String old_user_name = SecretApp.getUserName(this);
        String old_password = SecretApp.getPassword(this);
        // A fresh random password is generated for each attempt, so a retry never reuses the value
        // from a failed request.
        final String new_password = MD5Util.MD5(UUID.randomUUID().toString());
        SecretClient.changeBind(this, old_user_name, old_password, uid,
                new_password, 2, new SimpleJSONResponseHandler() {
                    @Override
                    public void success(JSONObject response) {
                        SecretApp.setUserName(BindActivity.this, uid);
                        SecretApp.setPassword(BindActivity.this, new_password);
                        SecretApp.setLoginType(BindActivity.this, 2);
                        finish();
                        Toast.makeText(BindActivity.this, getString(R.string.bind_successfully), Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void networkFail() {
                        Toast.makeText(BindActivity.this, getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void logicalFail(int errCode) {
                        Toast.makeText(BindActivity.this, getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
