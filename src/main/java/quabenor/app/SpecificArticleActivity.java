/*
 * Holds the extra key of the article screen that the article lists open.
 */
package quabenor.app;

import android.app.Activity;

/**
 * The article screen; the lists open it for SecretApp.currentSecret. Only its entry is in this part
 * of the app.
 */
public class SpecificArticleActivity extends Activity {
    public static final String EXTRA_COMMENT_ID = "extra_comment_id";
}
