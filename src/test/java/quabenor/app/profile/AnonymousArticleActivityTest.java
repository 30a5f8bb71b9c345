/*
 * Drives AnonymousArticleActivity for user id 5 against the TestSupport.Server rule: its title,
 * bottom bar and hidden follow layout, the say-hello dialog that leads to
 * ConversationActivityForRongYun, and the report dialog whose result shows in the server's
 * recorded reports and in a toast. Each test opens the screen as the app does, through
 * startInstance on a host activity, then waits for the list to hold 5 items before clicking, since
 * say-hello is refused with a toast while nothing has loaded. Stopping server.api covers the
 * no-reply paths, and the "friends" set in the "secret_app" preferences decides whether say-hello
 * gets a dialog.
 */
package quabenor.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import quabenor.app.R;
import quabenor.app.TestSupport;
import quabenor.app.miyou.ConversationActivityForRongYun;

@RunWith(RobolectricTestRunner.class)
public class AnonymousArticleActivityTest {
    @Rule
    public TestSupport.Server server = new TestSupport.Server();

    /**
     * startInstance only records an Intent on the host's shadow; reading it back with
     * getNextStartedActivity and building the activity from it means the screen gets exactly the
     * extras startInstance set.
     */
    private static AnonymousArticleActivity start(int uid) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AnonymousArticleActivity.startInstance(host, uid);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AnonymousArticleActivity.class, intent).setup().get();
    }

    /**
     * Resetting first makes getLatestAlertDialog return only a dialog opened by this click, or
     * null when the click opened none; settle lets the work the click posted run before the check.
     */
    private static AlertDialog clickAndGetDialog(View view) {
        ShadowAlertDialog.reset();
        view.performClick();
        TestSupport.settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void postsSayHelloAndReport() {
        AnonymousArticleActivity activity = start(5);
        assertEquals("Ta的倾诉", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The bottom layout is expected to hold a single child on this screen.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.layout_bottom)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_attention).getVisibility());
        // The list loads asynchronously, so the clicks wait until the adapter holds the 5 expected
        // items.
        TestSupport.waitFor(() -> TestSupport.listAdapter(activity).getCount() == 5);
        AlertDialog hello = clickAndGetDialog(activity.findViewById(R.id.layout_say_hello));
        assertEquals("跟晴天打个招呼", shadowOf(hello).getTitle().toString());
        hello.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        Intent conversation = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivityForRongYun.class.getName(), conversation.getComponent().getClassName());
        // The conversation Intent must carry the uid 5 under EXTRA_UID; a missing extra would read
        // as the default 0 and fail here.
        assertEquals(5, conversation.getIntExtra(ConversationActivityForRongYun.EXTRA_UID, 0));

        AlertDialog report = clickAndGetDialog(activity.findViewById(R.id.layout_report));
        assertEquals("确定要举报该用户吗？", shadowOf(report).getMessage().toString());
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // After confirming, the server is expected to hold exactly one report, recorded as
        // "user:5:1".
        assertEquals(Collections.singletonList("user:5:1"), server.api.getReports());
    }

    @Test
    public void sayHelloIsRefusedUntilLoaded() {
        // With the server stopped before the screen starts, nothing loads, so say-hello must
        // answer with the loading toast ("载入中，请稍候...") and open no dialog.
        server.api.stop();
        AnonymousArticleActivity activity = start(5);
        assertNull(clickAndGetDialog(activity.findViewById(R.id.layout_say_hello)));
        assertEquals("载入中，请稍候...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void friendsGetTheDialogAndFailedPermissionGetsNone() {
        // The "friends" string set in the "secret_app" preferences holds the uid "5"; commit
        // writes it at once, before the activity starts and reads it.
        SharedPreferences preferences = TestSupport.context().getSharedPreferences("secret_app", 0);
        preferences.edit().putStringSet("friends", Collections.singleton("5")).commit();
        TestSupport.signIn(1, "小北", "wrong");
        AnonymousArticleActivity friend = start(5);
        TestSupport.waitFor(() -> TestSupport.listAdapter(friend).getCount() == 5);
        // With "5" among the friends the dialog opens, even though the account signed in with the
        // password "wrong".
        assertTrue(clickAndGetDialog(friend.findViewById(R.id.layout_say_hello)).isShowing());

        // Removing the set makes uid 5 a stranger; the same account then gets no dialog for the
        // same screen.
        preferences.edit().remove("friends").commit();
        AnonymousArticleActivity stranger = start(5);
        TestSupport.waitFor(() -> TestSupport.listAdapter(stranger).getCount() == 5);
        assertNull(clickAndGetDialog(stranger.findViewById(R.id.layout_say_hello)));
    }

    @Test
    public void cancelSendsNoReportAndUnreachableServerFails() {
        AnonymousArticleActivity activity = start(5);
        TestSupport.waitFor(() -> TestSupport.listAdapter(activity).getCount() == 5);
        // Cancelling the report dialog must send nothing, so the server's report list stays empty.
        clickAndGetDialog(activity.findViewById(R.id.layout_report)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.settle();
        assertEquals(0, server.api.getReports().size());
        // With the server stopped, confirming a report is expected to end in the "举报失败" (report
        // failed) toast.
        server.api.stop();
        clickAndGetDialog(activity.findViewById(R.id.layout_report)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "举报失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
