package quabenor.app.tags;

import android.app.Activity;

/**
 * The articles of one tag; the tag lists open it. Only its entry is in this part of the app.
 */
public class TagArticleListActivity extends Activity {
}
