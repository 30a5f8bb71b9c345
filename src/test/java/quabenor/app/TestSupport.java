/*
 * Shared helpers for the Robolectric tests: a JUnit rule that runs a local API server for each
 * test and signs in as user 1, a way to find a screen's list adapter, a finger-like drag of its
 * pull-to-refresh list, and loops that pump the main looper until background fetches land. Screens
 * must be built after the rule's before has run, because that is when Contants.BASE_URL_ARR is
 * rewritten to the server's port.
 */
package quabenor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import quabenor.app.utils.Contants;
import quabenor.stub.ApiServer;

/**
 * Starts the API server stand-in on a free loopback port, points the app at it and signs in.
 */
public class TestSupport {

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh stand-in with its data file, the app pointed at it, signed in as user 1.
     */
    public static ApiServer startServer() throws IOException {
        // Port 0 lets the server take any free port, which getPort then reports.
        ApiServer server = new ApiServer(0);
        // The whole array is replaced with a single entry, so the app's only base URL is this
        // server.
        Contants.BASE_URL_ARR = new String[]{"http://127.0.0.1:" + server.getPort() + "/"};
        // Tests treat pw1 as the correct password; signing in with another one makes the server
        // refuse requests.
        signIn(1, "小北", "pw1");
        return server;
    }

    /**
     * A rule that gives each test a fresh stand-in from startServer() and stops it afterwards.
     */
    public static class Server extends ExternalResource {
        public ApiServer api;

        @Override
        protected void before() throws IOException {
            api = startServer();
        }

        @Override
        protected void after() {
            // ExternalResource runs after even when the test fails, so the server is always
            // stopped.
            api.stop();
        }
    }

    /**
     * Writes the account as sign-in does.
     */
    public static void signIn(int uid, String login, String password) {
        // commit writes synchronously, unlike apply, so a screen built right after reads the new
        // values.
        context().getSharedPreferences("secret_app", Context.MODE_PRIVATE).edit()
                .putInt("user_id", uid).putString("user_name", login).putString("password", password).commit();
    }

    /**
     * The adapter behind the screen's list_view, without the pull-to-refresh header and footer.
     */
    public static ListAdapter listAdapter(Activity activity) {
        Object view = activity.findViewById(R.id.list_view);
        // list_view is either a plain ListView or a pull-to-refresh wrapper whose inner ListView
        // holds the adapter.
        ListView list = view instanceof ListView ? (ListView) view : ((PullToRefreshListView) view).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // The wrapped adapter is returned so positions count data rows only, not header or footer
        // views.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Drags the screen's pull-to-refresh list_view down from its top (down) or up from its end, as a
     * finger does, and releases it.
     */
    public static void pull(Activity activity, boolean down) {
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.list_view);
        // Idling first lets pending layout run, so getHeight and getCount hold real values.
        shadowOf(Looper.getMainLooper()).idle();
        // Pulling up needs the list at its end; scrolling one view height per item reaches it as
        // long as no row is taller than the view.
        for (int i = 0; !down && i < view.getRefreshableView().getCount(); i++) {
            view.getRefreshableView().scrollListBy(view.getHeight());
        }
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        int direction = down ? 1 : -1;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 pixels drag 400 pixels in the chosen direction over 100 ms, and the
        // release at 120 ms ends the gesture there.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + direction * i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + direction * 400, 0));
        // A second of looper time lets the release animation and any callbacks it posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Runs the main looper for half a second, time enough for a loopback fetch to come back.
     */
    public static void settle() {
        // Wall-clock time is used, not looper time, because fetches run on real worker threads.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Runs the main looper until condition holds; fetches run on worker threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Polls about every 5 ms and idles the looper each round so results posted from worker
        // threads are delivered, failing after 10 seconds.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs anything posted just as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
