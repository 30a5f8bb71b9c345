/*
 * Checks AttentionuserActivity, started through startInstance on a plain host activity, as a paged
 * list of users loaded from TestSupport.Server. The two-argument startInstance gives the screen's
 * default title and empty text; the four-argument form takes both from the caller. For uid 2 the
 * first page holds 20 rows and a pull brings the count to 27, while uid 6 gets no rows and shows
 * the empty hint.
 */
package quabenor.app.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quabenor.app.R;
import quabenor.app.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AttentionuserActivityTest {
    @Rule
    public TestSupport.Server server = new TestSupport.Server();
    Activity host;

    @Before
    public void setUp() {
        // A new host per test, so getNextStartedActivity sees only the Intent that this test's
        // startInstance queued.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AttentionuserActivity startNext() {
        // Builds the screen from the Intent that startInstance queued on host; call it once after
        // each startInstance, since each call consumes one Intent.
        return Robolectric.buildActivity(AttentionuserActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void followersPageByPage() {
        AttentionuserActivity.startInstance(host, 2);
        AttentionuserActivity activity = startNext();
        assertEquals("关注Ta的人", text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals("没有人关注Ta", text(activity.getWindow().getDecorView(), R.id.text_empty));
        ListAdapter adapter = TestSupport.listAdapter(activity);
        // The first page is expected to fill 20 rows.
        TestSupport.waitFor(() -> adapter.getCount() == 20);
        assertEquals("小北", text(adapter.getView(0, null, null), R.id.text_login));
        // A pull is expected to load the next page and append it: 20 rows become 27, with the last
        // one at index 26.
        TestSupport.pull(activity, false);
        TestSupport.waitFor(() -> adapter.getCount() == 27);
        assertEquals("路人30", text(adapter.getView(26, null, null), R.id.text_login));
    }

    @Test
    public void givenTitleAndEmptyHint() {
        AttentionuserActivity.startInstance(host, 6, "Ta的粉丝", "还没有粉丝");
        AttentionuserActivity activity = startNext();
        assertEquals("Ta的粉丝", text(activity.getWindow().getDecorView(), R.id.title));
        // settle lets the load finish, so the empty count and the visible hint are checked after
        // the reply, not before it.
        TestSupport.settle();
        assertEquals(0, TestSupport.listAdapter(activity).getCount());
        TextView hint = activity.findViewById(R.id.text_empty);
        assertEquals("还没有粉丝", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
    }
}
