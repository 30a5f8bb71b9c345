/*
 * Drives the bind screen's QQ and Weibo buttons against the local API server, where the SDK
 * classes' static account fields decide what each login returns. A successful bind is checked on
 * both sides: the server's user 1 gets the third-party id as login along with the password the app
 * now stores, the app stores that login name and a login type, and the screen finishes. A failed
 * login, a refused bind or an expired Weibo session must leave the signed-in login unchanged and
 * no login_type stored.
 */
package quabenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quabenor.app.utils.MD5Util;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {
    @Rule
    public TestSupport.Server server = new TestSupport.Server();
    SharedPreferences preferences;

    @Before
    public void setUp() {
        // This is the same preferences file signIn writes to, so login_type can be read back from
        // it.
        preferences = TestSupport.context().getSharedPreferences("secret_app", 0);
    }

    @After
    public void tearDown() {
        // The account fields are static and would carry over into the next test if not cleared.
        Tencent.account = null;
        SsoHandler.account = null;
    }

    /**
     * Builds the values the Weibo SSO handler returns; an expires_in of 0 is used below to make
     * the session invalid.
     */
    private static Bundle weibo(String uid, long expiresIn) {
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", "token-" + uid);
        values.putLong("expires_in", expiresIn);
        return values;
    }

    private void assertBound(BindActivity activity, String login, int loginType) {
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.bind_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(login, server.api.getUser(1).get("login").getAsString());
        // The server's password must equal the one the app stores, and that password must not
        // simply be the MD5 of the login.
        assertEquals(SecretApp.getPassword(activity), server.api.getUser(1).get("password").getAsString());
        assertEquals(login, SecretApp.getUserName(activity));
        assertNotEquals(MD5Util.MD5(login), SecretApp.getPassword(activity));
        // Going by the two bind tests, QQ stores 1 and Weibo stores 2.
        assertEquals(loginType, preferences.getInt("login_type", 0));
    }

    private void assertNothingBound() {
        // A failure gives nothing to wait for, so settle gives any fetch half a second before
        // checking.
        TestSupport.settle();
        assertEquals("小北", server.api.getUser(1).get("login").getAsString());
        assertEquals("小北", SecretApp.getUserName(TestSupport.context()));
        assertFalse(preferences.contains("login_type"));
    }

    @Test
    public void bindToQQ() {
        Tencent.account = "qq-openid-1";
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        activity.findViewById(R.id.QQ_bind).performClick();
        assertBound(activity, "qq-openid-1", 1);
    }

    @Test
    public void bindToWeibo() {
        SsoHandler.account = weibo("wb-42", 3600);
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        activity.findViewById(R.id.sina_bind).performClick();
        assertBound(activity, "wb-42", 2);
    }

    @Test
    public void loginErrorToastsAndBindsNothing() {
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        // With Tencent.account left null the QQ login fails, and its error text is toasted.
        activity.findViewById(R.id.QQ_bind).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no QQ account"));
        assertNothingBound();
    }

    @Test
    public void refusedBindOrInvalidWeiboSessionStoresNothing() {
        // A wrong stored password makes the server refuse the bind, so the screen must stay open.
        TestSupport.signIn(1, "小北", "wrong");
        Tencent.account = "qq-openid-1";
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        activity.findViewById(R.id.QQ_bind).performClick();
        assertNothingBound();
        assertFalse(activity.isFinishing());
        // Signing back in with the correct password means the second failure can only come from
        // the Weibo session expiring at 0.
        TestSupport.signIn(1, "小北", "pw1");
        SsoHandler.account = weibo("wb-42", 0);
        activity.findViewById(R.id.sina_bind).performClick();
        assertNothingBound();
    }

    @Test
    public void backFinishes() {
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        activity.findViewById(R.id.bind_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
