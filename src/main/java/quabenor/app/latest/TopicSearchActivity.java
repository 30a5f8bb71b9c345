package quabenor.app.latest;

import android.app.Activity;

/**
 * Topic search; the tag list's search row opens it. Only its entry is in this part of the app.
 */
public class TopicSearchActivity extends Activity {
}
