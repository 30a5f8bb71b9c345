/*
 * Tests the interaction-message store kept in the app's preferences. addToMessageList merges
 * incoming JSON messages into one entry per article and type, newest first, counts every added
 * message and broadcasts a reset to the main screen. The summary helper turns the stored list into
 * a compact type/article:users string. Further tests cover pages of twenty, removal, the coloured
 * clickable name text and the formatted texts.
 */
package quabenor.app.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import quabenor.app.R;
import quabenor.app.profile.ProfileActivity;

@RunWith(RobolectricTestRunner.class)
public class HuDongMessageTest {
    Activity context;

    @Before
    public void setUp() {
        context = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each message carries the sender's uid, a login built from it and a commented flag; the
     * content is the same for all.
     */
    private void add(int type, int articleId, int senderId, int commented) throws Exception {
        HuDongMessage.addToMessageList(context, new JSONObject().put("type", type).put("article_id", articleId)
                .put("sender_id", senderId).put("sender_login", "u" + senderId).put("commented", commented)
                .put("content", "内容"));
    }

    private static String summary(List<HuDongMessage> messages) {
        StringBuilder text = new StringBuilder();
        for (HuDongMessage message : messages) {
            // Each entry becomes type/article_id: followed by every user as uid, a c when
            // has_commented is 1, and a comma.
            text.append(message.type).append('/').append(message.article_id).append(':');
            for (HuDongMessageUser user : message.users) {
                text.append(user.uid).append(user.has_commented == 1 ? "c" : "").append(',');
            }
            text.append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void addMergesPerArticleAndType() throws Exception {
        add(HuDongMessage.TYPE_HUG_ME, 10, 2, 0);
        add(HuDongMessage.TYPE_HUG_ME, 11, 3, 0);
        add(HuDongMessage.TYPE_HUG_ME, 10, 3, 0);
        add(HuDongMessage.TYPE_FOLLOW_MY_ARTICLE, 10, 4, 1);
        add(HuDongMessage.TYPE_FOLLOW_MY_ARTICLE, 10, 4, 0);
        add(HuDongMessage.TYPE_FOLLOW_ME, 0, 5, 0);
        // Hugs on 10 from 2 and 3 merge into 6/10 in arrival order, and 11 gets its own entry. The
        // two follows from 4 merge into one user who stays commented though the second add had 0.
        // The follow-me entry has no users. Entries run from the most recently added or updated.
        assertEquals("5/0: 7/10:4c, 6/10:2,3, 6/11:3,", summary(HuDongMessage.getMessageList(context)));
        // The counter reads 6, one per add, though merging left only four entries.
        assertEquals(6, context.getSharedPreferences("secret_app", 0).getInt("tag_all_hudong_message_number", 0));
        assertEquals("action_reset_main_activity_message_data",
                shadowOf(context.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void replyMarksTheSenderAsCommented() throws Exception {
        add(HuDongMessage.TYPE_HUG_ME, 10, 2, 0);
        add(HuDongMessage.TYPE_HUG_ME, 11, 3, 0);
        add(HuDongMessage.TYPE_REPLY_MY_ARTICLE, 10, 2, 0);
        add(HuDongMessage.TYPE_REPLY_MY_COMMENT, 10, 4, 0);
        // A reply to the article from 2 marks 2 as commented in the hug entry for article 10, and
        // a reply to a comment from 4 adds 4 there as commented. Each reply also gets its own
        // entry with no users.
        assertEquals("4/10: 6/10:2c,4c, 1/10: 6/11:3,", summary(HuDongMessage.getMessageList(context)));
    }

    @Test
    public void pagesOfTwentyAndRemoval() throws Exception {
        for (int i = 0; i < 45; i++) {
            add(HuDongMessage.TYPE_THANK_ME, i, i, 0);
        }
        // 45 messages on distinct articles give 45 entries; pages of 20 give 20, 20 and 5 and an
        // empty page 3, with article 44 first.
        assertEquals(20, HuDongMessage.getMessageList(context, 0).size());
        assertEquals(44, HuDongMessage.getMessageList(context, 0).get(0).article_id);
        assertEquals(5, HuDongMessage.getMessageList(context, 2).size());
        assertEquals(0, HuDongMessage.getMessageList(context, 3).size());
        // Removing index 0 drops the newest entry, so article 43 leads afterwards.
        HuDongMessage.removeFromMessageList(context, 0);
        assertEquals(43, HuDongMessage.getMessageList(context).get(0).article_id);
        HuDongMessage.removeAllMessage(context);
        assertEquals(0, HuDongMessage.getMessageList(context).size());
    }

    @Test
    public void userNamesAreClickableAndColoured() {
        HuDongMessage message = new HuDongMessage();
        message.type = HuDongMessage.TYPE_HUG_ME;
        for (int i = 0; i < 2; i++) {
            HuDongMessageUser user = new HuDongMessageUser();
            user.uid = 7 + i;
            user.login = i == 0 ? "ab" : "cd";
            // ab has commented and cd has not; the expected colours put ab in the title colour and
            // cd in a translucent grey.
            user.has_commented = 1 - i;
            message.users.add(user);
        }
        SpannableStringBuilder names = message.getUserNames(context);
        assertEquals("ab, cd 在倾诉中拥抱了你", names.toString());
        ForegroundColorSpan[] colours = names.getSpans(0, names.length(), ForegroundColorSpan.class);
        assertEquals(context.getResources().getColor(R.color.text_color_title), colours[0].getForegroundColor());
        assertEquals(Color.argb(190, 86, 86, 87), colours[1].getForegroundColor());
        ClickableSpan[] links = names.getSpans(0, names.length(), ClickableSpan.class);
        // Tapping a commented user's name opens their profile by uid; tapping one who has not
        // commented only toasts.
        links[0].onClick(null);
        Intent profile = shadowOf(context).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(7, profile.getIntExtra(ProfileActivity.EXTRA_UID, 0));
        links[1].onClick(null);
        assertEquals("对方在此之前没有回复过", ShadowToast.getTextOfLatestToast());
        // getUserName summarises the hugs by count rather than listing names.
        assertEquals("你的倾诉获得了2个拥抱", message.getUserName(context));
    }

    @Test
    public void textsDecodeBase64() {
        HuDongMessage message = new HuDongMessage();
        message.type = HuDongMessage.TYPE_REPLY_MY_ARTICLE;
        // content is Base64 and is expected decoded after the reply prefix, while
        // reference_content comes back unchanged.
        message.content = "5L2g5aW9";
        message.reference_content = "test";
        message.created_at = 0;
        assertEquals("回复了你：你好", message.getMessageContent(context));
        assertEquals("test", message.getReferenceContent(context));
        // A thank message gets fixed text that ignores content.
        message.type = HuDongMessage.TYPE_THANK_ME;
        assertEquals("感谢了你", message.getMessageContent(context));
        // created_at 0 is formatted in the default time zone, so the expected text is built the
        // same way instead of being written out.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(0)), message.getDataStr());
    }
}
