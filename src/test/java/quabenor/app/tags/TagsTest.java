/*
 * Covers the tag screens and TagAdapter against TestSupport.Server. TagAllActivity lists every tag
 * and opens TagArticleListActivity for result with the tag's id and name; MyFollowingTagsActivity
 * lists the signed-in account's followed tags with its top bar hidden, or shows the empty layout.
 * The error test shows that a reply with an error and a stopped server both end in the same
 * get_tag_error toast. TagAdapter is checked directly with two hand-made tags for the psychologist
 * marker, the content text, the last row's hidden separator and a reused row view.
 */
package quabenor.app.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import quabenor.app.R;
import quabenor.app.TestSupport;
import quabenor.app.latest.TopicSearchActivity;
import quabenor.app.model.ArticleTag;

@RunWith(RobolectricTestRunner.class)
public class TagsTest {
    @Rule
    public TestSupport.Server server = new TestSupport.Server();

    @Test
    public void allTagsListOpensTagSearchAndBack() {
        TagAllActivity activity = Robolectric.buildActivity(TagAllActivity.class).setup().get();
        ListAdapter adapter = TestSupport.listAdapter(activity);
        // The server's list is expected to hold 4 tags; row 1 is the tag with id 2.
        TestSupport.waitFor(() -> adapter.getCount() == 4);
        View row = adapter.getView(1, null, null);
        assertEquals("焦虑", ((TextView) row.findViewById(R.id.text_tag_name)).getText().toString());
        // Counts are shown number first, followed by "关注" for followers and "条秘密" for posts.
        assertEquals("40关注", ((TextView) row.findViewById(R.id.tag_attention_count)).getText().toString());
        assertEquals("85条秘密", ((TextView) row.findViewById(R.id.tag_secret_count)).getText().toString());
        // The follow button is hidden in this list, and the empty layout stays hidden once rows
        // exist.
        assertEquals(View.GONE, row.findViewById(R.id.attention_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_empty).getVisibility());

        row.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        // The row opens the tag's posts with request code 100 and passes the id 2 and the name in
        // the Intent.
        assertEquals(100, forResult.requestCode);
        assertEquals(TagArticleListActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(2, forResult.intent.getIntExtra("", 0));
        assertEquals("焦虑", forResult.intent.getStringExtra("extra_tag_name"));

        // layout_next opens TopicSearchActivity and layout_back finishes the screen.
        activity.findViewById(R.id.layout_next).performClick();
        assertEquals(TopicSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.layout_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void followedTagsWithoutTopBar() {
        MyFollowingTagsActivity activity = Robolectric.buildActivity(MyFollowingTagsActivity.class).setup().get();
        ListAdapter adapter = TestSupport.listAdapter(activity);
        TestSupport.waitFor(() -> adapter.getCount() == 2);
        // The followed tags of the default account are expected to be 2, the second with id 3.
        assertEquals(3, ((ArticleTag) adapter.getItem(1)).id);
        // The top bar is hidden on this screen, unlike on TagAllActivity.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_top).getVisibility());
    }

    @Test
    public void noTagsShowsEmptyHint() {
        // Account 2 is expected to follow no tags; the load is asynchronous, so the test waits for
        // the empty layout to turn visible.
        TestSupport.signIn(2, "月光", "pw2");
        MyFollowingTagsActivity activity = Robolectric.buildActivity(MyFollowingTagsActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void errOrNonJsonReplyToastsError() {
        TestSupport.signIn(1, "小北", "wrong");
        Activity activity = Robolectric.buildActivity(MyFollowingTagsActivity.class).setup().get();
        // The error toast comes after the asynchronous reply, so the test waits for any toast,
        // then compares its text.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.get_tag_error), ShadowToast.getTextOfLatestToast());
        // Clearing toasts makes the next wait see only a toast from the TagAllActivity load below.
        ShadowToast.reset();
        server.api.stop();
        Robolectric.buildActivity(TagAllActivity.class).setup();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.get_tag_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds an ArticleTag with the four fields the adapter shows; psychological 1 marks a
     * psychologist tag, 0 an ordinary one.
     */
    private static ArticleTag tag(int id, String name, String content, int psychological) {
        ArticleTag tag = new ArticleTag();
        tag.id = id;
        tag.name = name;
        tag.content = content;
        tag.psychological = psychological;
        return tag;
    }

    @Test
    public void tagAdapterRowsMarkersAndLastSeparator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ArticleTag> tags = new ArrayList<ArticleTag>();
        tags.add(tag(2, "焦虑", "心理咨询师在这里", 1));
        tags.add(tag(3, "职场", "", 0));
        TagAdapter adapter = new TagAdapter(activity, tags);
        View first = adapter.getView(0, null, null);
        View last = adapter.getView(1, null, null);
        assertEquals("心理咨询师在这里", ((TextView) first.findViewById(R.id.text_view_content)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.image_is_psy_tag).getVisibility());
        // The first of two rows keeps its bottom separator; the last row hides it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.seperator_bottom).getVisibility());
        assertEquals("职场", ((TextView) last.findViewById(R.id.text_view_name)).getText().toString());
        assertEquals(View.GONE, last.findViewById(R.id.image_is_psy_tag).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.seperator_bottom).getVisibility());

        // A row click in the adapter opens TagArticleListActivity with the same id and name extras
        // as the list screen.
        first.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagArticleListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("", 0));
        assertEquals("焦虑", intent.getStringExtra("extra_tag_name"));
        // Passing first as convertView for position 1 checks that reuse overwrites the content
        // with tag 3's empty text instead of keeping tag 2's.
        assertEquals("", ((TextView) adapter.getView(1, first, null).findViewById(R.id.text_view_content)).getText().toString());
    }
}
