/*
 * Lists the tags the current user follows, building the request path from the stored user id, and
 * hides the top bar.
 */
package quabenor.app.tags;

import android.os.Bundle;

import quabenor.app.SecretApp;
import quabenor.app.utils.Contants;

public class MyFollowingTagsActivity extends BaseTagListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getURL() {
        int id = SecretApp.getUserId(getContext());
        return Contants.urlFeedTopics(id);
    }

    @Override
    public boolean hasNavigation() {
        return false;
    }
}
