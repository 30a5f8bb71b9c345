/*
 * Checks the chat kit's friend-request row. Each test seeds a private conversation with
 * contact-notification messages, builds the row from the kit's message list, and taps its buttons
 * against the local API server from the rule. The rule also signs in as user 1, and that uid
 * decides whether a request is shown as incoming or as the user's own. Confirming is expected to
 * delete the notices, toast success and broadcast a friend-list reset. A refused confirm leaves
 * the messages in place.
 */
package io.rong.imkit.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.common.MessageContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.message.ContactNotificationMessage;
import quabenor.app.R;
import quabenor.app.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class FriendRequestProviderTest {
    static final RongIMClient.ConversationType PRIVATE = RongIMClient.ConversationType.PRIVATE;
    @Rule
    public TestSupport.Server server = new TestSupport.Server();
    Activity activity;
    /**
     * Every test inserts through this client and reads the messages back with getLatestMessages.
     */
    RongIMClient client = RongIM.getInstance().getClient();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A conversation with text, two friend requests from fromUid, and more text; returns the
     * kit's view of its first friend request.
     */
    private View showRequest(String target, int fromUid) {
        // The notice's extra is JSON with a reason and the sender uid; the reason is expected
        // behind a label in text_view_reason, and a uid equal to the signed-in user switches to
        // the sent layout.
        String extra = "{\"content\":\"想认识你\",\"uid\":" + fromUid + "}";
        client.insertMessage(PRIVATE, target, "你好", null);
        client.insertMessage(PRIVATE, target, new ContactNotificationMessage(extra), null);
        client.insertMessage(PRIVATE, target, new ContactNotificationMessage(extra), null);
        client.insertMessage(PRIVATE, target, "在吗", null);
        // getLatestMessages returns newest first, as the later left.get(0) check on the last text
        // shows; inserting each at index 0 reverses that, so datas runs text, request, request,
        // text, and position 1 is the first request.
        List<UIMessage> datas = new ArrayList<UIMessage>();
        for (RongIMClient.Message message : client.getLatestMessages(PRIVATE, target, 20)) {
            datas.add(0, new UIMessage(message));
        }
        // A null convertView makes the provider build a fresh row.
        return new FriendRequestProvider(new MessageContext(activity)).getView(null, datas, 1);
    }

    @Test
    public void confirmDeletesTheContactNotices() {
        // A notice in another conversation must survive the confirm, which limits the deletion to
        // the target conversation.
        client.insertMessage(PRIVATE, "other", new ContactNotificationMessage("{}"), null);
        View view = showRequest("5", 5);
        assertEquals("申请理由：想认识你", ((TextView) view.findViewById(R.id.text_view_reason)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_request).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layout_info).getVisibility());

        view.findViewById(R.id.button_confirm).performClick();
        TestSupport.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        List<RongIMClient.Message> left = client.getLatestMessages(PRIVATE, "5", 20);
        // Four messages minus both notices leaves the two texts, newest first.
        assertEquals(2, left.size());
        assertEquals("在吗", left.get(0).getContent());
        assertEquals(1, client.getLatestMessages(PRIVATE, "other", 20).size());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "action_reset_friend_list_main_activity".equals(i.getAction())));
    }

    @Test
    public void ownRequestShowsTheSentLayout() {
        // Sender uid 1 is the user the rule signed in.
        View view = showRequest("own", 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_info).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layout_request).getVisibility());
    }

    @Test
    public void refusedConfirmDeletesNothingAndRefuseToasts() {
        View view = showRequest("7", 7);
        view.findViewById(R.id.button_confirm).performClick();
        // The server is expected to refuse target 7 with a failure toast; nothing is deleted, so
        // all four messages remain.
        TestSupport.waitFor(() -> "失败1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, client.getLatestMessages(PRIVATE, "7", 20).size());
        view.findViewById(R.id.button_refuse).performClick();
        // The refuse toast is checked at once without waiting, so it must come without a server
        // round trip.
        assertEquals(activity.getString(R.string.ignore_friend_request), ShadowToast.getTextOfLatestToast());
    }
}
