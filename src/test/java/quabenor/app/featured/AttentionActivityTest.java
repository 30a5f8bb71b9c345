/*
 * Tests the hot-comments screen against the local API server. Rows show comment type, title,
 * content, score and avatar. Pulling up appends further pages until a short page ends paging, and
 * a gender refresh or a pull down replaces the list with the first page. Tapping a row opens its
 * article for a result, with the comment id passed along. An error reply must leave the list empty
 * and stop the refresh spinner.
 */
package quabenor.app.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import quabenor.app.R;
import quabenor.app.SecretApp;
import quabenor.app.SpecificArticleActivity;
import quabenor.app.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest {
    @Rule
    public TestSupport.Server server = new TestSupport.Server();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void hotCommentsPageAndOpenTheComment() {
        AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        ListAdapter adapter = TestSupport.listAdapter(activity);
        TestSupport.waitFor(() -> adapter.getCount() == 30);
        View row = adapter.getView(0, null, null);
        assertEquals("评论了倾诉", text(row, R.id.text_type));
        // Row 0 hides text_title and shows its title in text_title_next, whereas row 10 shows its
        // title in text_title.
        assertEquals(View.GONE, row.findViewById(R.id.text_title).getVisibility());
        assertEquals("想养一只猫", text(row, R.id.text_title_next));
        assertEquals("说出来就好了", text(row, R.id.text_content));
        assertEquals("4", text(row, R.id.text_content_score));
        assertNotNull(((SimpleDraweeView) row.findViewById(R.id.image_attention_avatar)).getController());
        assertEquals("失眠的第七天", text(adapter.getView(10, null, null), R.id.text_title));

        // Opening a comment starts the article for result with request code 101, marks the launch
        // as coming from a message, passes comment 35 and stores article 11 as currentSecret.
        row.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, forResult.requestCode);
        assertEquals(SpecificArticleActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals("hot_attention_comment", forResult.intent.getStringExtra("extra_from"));
        assertTrue(forResult.intent.getBooleanExtra("is_launch_from_message", false));
        assertEquals(35, forResult.intent.getIntExtra(SpecificArticleActivity.EXTRA_COMMENT_ID, 0));
        assertEquals(11, SecretApp.currentSecret.id);
    }

    @Test
    public void pagingStopsAtTheLastPageAndReloadReplaces() {
        AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        ListAdapter adapter = TestSupport.listAdapter(activity);
        TestSupport.waitFor(() -> adapter.getCount() == 30);
        TestSupport.pull(activity, false);
        // The second page brings only 5 items, fewer than the first page's 30, so the next pull
        // must load nothing.
        TestSupport.waitFor(() -> adapter.getCount() == 35);
        TestSupport.pull(activity, false);
        // A pull that loads nothing gives nothing to wait for, so settle and check the count
        // stayed at 35.
        TestSupport.settle();
        assertEquals(35, adapter.getCount());
        // The gender refresh reloads the first page, and paging works again afterwards, so the
        // end-of-list state is reset.
        activity.sendBroadcast(new Intent("action_refresh_gender"));
        TestSupport.waitFor(() -> adapter.getCount() == 30);
        TestSupport.pull(activity, false);
        TestSupport.waitFor(() -> adapter.getCount() == 35);
        // A pull down also replaces the list rather than appending, and paging resumes after it.
        TestSupport.pull(activity, true);
        TestSupport.waitFor(() -> adapter.getCount() == 30);
        TestSupport.pull(activity, false);
        TestSupport.waitFor(() -> adapter.getCount() == 35);
    }

    @Test
    public void errReplyLeavesTheListEmpty() {
        // With a wrong password the server answers with an error, so the list stays empty and
        // image_unattention shows.
        TestSupport.signIn(1, "小北", "wrong");
        AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        TestSupport.settle();
        assertEquals(0, TestSupport.listAdapter(activity).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_unattention).getVisibility());
        TestSupport.pull(activity, true);
        TestSupport.settle();
        // Pulling down on the failed list must still end the refresh instead of leaving it
        // spinning.
        assertFalse(((PullToRefreshListView) activity.findViewById(R.id.list_view)).isRefreshing());
    }
}
