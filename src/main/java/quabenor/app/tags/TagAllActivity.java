/*
 * Lists every tag through BaseTagListActivity, using a fixed relative request path and keeping all
 * default hooks.
 */
package quabenor.app.tags;

public class TagAllActivity extends BaseTagListActivity {
    public String getURL() {
        return "article/get_tag_lists/";
    }
}
