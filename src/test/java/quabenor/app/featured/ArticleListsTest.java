/*
 * Tests the featured article lists against the local API server: the hot list, the hot-day
 * rankings and the hot-month list. Each test builds a screen, waits for the adapter count the
 * server's data yields, and drives reloads by pulling the list or sending the screen's refresh
 * broadcast. Opening an article must set SecretApp.currentSecret to the tapped item and start the
 * article screen with an extra_from naming the list it came from. FeaturedActivity.genderStatus is
 * static and selects the author gender the lists load.
 */
package quabenor.app.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quabenor.app.R;
import quabenor.app.SecretApp;
import quabenor.app.SpecificArticleActivity;
import quabenor.app.TestSupport;
import quabenor.app.model.Article;

@RunWith(RobolectricTestRunner.class)
public class ArticleListsTest {
    @Rule
    public TestSupport.Server server = new TestSupport.Server();

    @Before
    public void setUp() {
        // The field is static and outlives a test, so each test starts from the same value;
        // genderStatusPicksTheAuthorsGender overrides it.
        FeaturedActivity.genderStatus = 102;
    }

    private static int firstId(ListAdapter adapter) {
        return ((Article) adapter.getItem(0)).id;
    }

    private static String openedFrom(Activity activity, ListAdapter adapter) {
        adapter.getView(0, null, null).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecificArticleActivity.class.getName(), next.getComponent().getClassName());
        // The tapped article is handed over through the static currentSecret, so it must be the
        // adapter's first item.
        assertEquals(adapter.getItem(0), SecretApp.currentSecret);
        return next.getStringExtra("extra_from");
    }

    @Test
    public void hotListLoadsPullsAndOpensArticle() {
        FeaturedArticleActivity activity = Robolectric.buildActivity(FeaturedArticleActivity.class).setup().get();
        ListAdapter adapter = TestSupport.listAdapter(activity);
        TestSupport.waitFor(() -> adapter.getCount() == 20);
        assertEquals(14, firstId(adapter));
        // A finished load sends action_refresh_featured_over.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "action_refresh_featured_over".equals(i.getAction())));
        // Pulling up from the end appends a further 4 articles (20 to 24); pulling down then
        // reloads the first page of 20, with article 14 still first.
        TestSupport.pull(activity, false);
        TestSupport.waitFor(() -> adapter.getCount() == 24);
        TestSupport.pull(activity, true);
        TestSupport.waitFor(() -> adapter.getCount() == 20);
        assertEquals(14, firstId(adapter));
        assertEquals("hot", openedFrom(activity, adapter));
    }

    @Test
    public void genderStatusPicksTheAuthorsGender() {
        FeaturedActivity.genderStatus = 100;
        FeaturedArticleActivity activity = Robolectric.buildActivity(FeaturedArticleActivity.class).setup().get();
        ListAdapter adapter = TestSupport.listAdapter(activity);
        TestSupport.waitFor(() -> adapter.getCount() == 11);
        FeaturedActivity.genderStatus = 101;
        // The refresh broadcast makes the screen read genderStatus again; changing the static
        // field alone does not reload.
        activity.sendBroadcast(new Intent(FeaturedArticleActivity.ACTION_REFRESH));
        TestSupport.waitFor(() -> adapter.getCount() == 13);
        // Every one of the 13 articles loaded with status 101 must have gender 2.
        for (int i = 0; i < adapter.getCount(); i++) {
            assertEquals(2, ((Article) adapter.getItem(i)).gender);
        }
    }

    @Test
    public void emptyListShowsTheHint() {
        // Stopping the server before the screen is built makes its load fail, after which the
        // empty hint must show.
        server.api.stop();
        FeaturedArticleActivity activity = Robolectric.buildActivity(FeaturedArticleActivity.class).setup().get();
        TextView hint = activity.findViewById(R.id.text_empty);
        // The first broadcast is taken as the sign that the load has ended.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > 0);
        assertEquals(activity.getString(R.string.secret_list_empty), hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
    }

    @Test
    public void hotDaySelectionPicksTheRanking() {
        HotDayActivity activity = Robolectric.buildActivity(HotDayActivity.class).setup().get();
        ListAdapter adapter = TestSupport.listAdapter(activity);
        // The selection extra picks the ranking; HOT_WEEK yields 12 rows opened as week.
        activity.sendBroadcast(new Intent(HotDayActivity.ACTION_REFRESH).putExtra(HotDayActivity.EXTRA_SELECTION,
                HotDayActivity.HOT_WEEK));
        TestSupport.waitFor(() -> adapter.getCount() == 12);
        assertEquals("week", openedFrom(activity, adapter));
        // Without the extra the hour ranking loads, 6 rows opened as hour.
        activity.sendBroadcast(new Intent(HotDayActivity.ACTION_REFRESH));
        TestSupport.waitFor(() -> adapter.getCount() == 6);
        assertEquals("hour", openedFrom(activity, adapter));
        // With is_doctor set, the month selection loads 2 rows led by article 25.
        TestSupport.context().getSharedPreferences("secret_app", 0).edit().putInt("is_doctor", 1).commit();
        activity.sendBroadcast(new Intent(HotDayActivity.ACTION_REFRESH).putExtra(HotDayActivity.EXTRA_SELECTION,
                HotDayActivity.HOT_MONTH));
        TestSupport.waitFor(() -> adapter.getCount() == 2);
        assertEquals(25, firstId(adapter));
    }

    @Test
    public void hotMonthShowsMonthOrHelpForDoctors() {
        HotMonthActivity activity = Robolectric.buildActivity(HotMonthActivity.class).setup().get();
        ListAdapter adapter = TestSupport.listAdapter(activity);
        // HotMonthActivity also reloads on action_start_refresh_featured.
        activity.sendBroadcast(new Intent("action_start_refresh_featured"));
        TestSupport.waitFor(() -> adapter.getCount() == 18);
        assertEquals("month", openedFrom(activity, adapter));
        // A new screen built after is_doctor is set lists 2 help items, and opening one reports
        // TAG_ZIXUN as its origin.
        TestSupport.context().getSharedPreferences("secret_app", 0).edit().putInt("is_doctor", 1).commit();
        HotMonthActivity doctors = Robolectric.buildActivity(HotMonthActivity.class).setup().get();
        ListAdapter help = TestSupport.listAdapter(doctors);
        doctors.sendBroadcast(new Intent(HotMonthActivity.ACTION_REFRESH));
        TestSupport.waitFor(() -> help.getCount() == 2);
        assertEquals(HotMonthActivity.TAG_ZIXUN, openedFrom(doctors, help));
    }
}
