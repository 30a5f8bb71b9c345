/*
 * Drives a pull-to-refresh article list that subclasses configure through the abstract and default
 * hooks. onCreate builds the list around articleDataSource, wires pull down and pull up to
 * LoadNetData, and registers refreshReceiver for whichever broadcast actions the subclass names.
 * LoadNetData asks SecretClient for one page. On success, onProcessJSONData merges the reply into
 * articleDataSource and the adapter redraws. In every outcome onFinish ends the spinner and may
 * broadcast that refreshing is over. page and loadingPage are fields shared between the request
 * and its reply, so one load should run at a time.
 */
package quabenor.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import quabenor.app.R;
import quabenor.app.model.Article;
import quabenor.app.model.SecretAD;
import quabenor.app.utils.SecretClient;
import quabenor.app.utils.SimpleJSONResponseHandler;
import quabenor.app.utils.SystemUtils;

/**
 * A pulled article list: getURL(page) gives each page's path, whose "list" fills articleDataSource.
 * Pull down and the refresh broadcasts reload page 1; pull up appends the next page.
 */
public abstract class BasePullToRefreshActivity extends DefaultActivity {

    /**
     * The adapter holds this same list object, so it is only changed in place with clear and
     * addAll. Assigning a new list would leave the adapter showing the old one.
     */
    protected ArrayList<Article> articleDataSource = new ArrayList<Article>();
    protected ArticleAdapter articleAdapter;
    protected PullToRefreshListView listView;
    /**
     * The last page loaded; loadingPage is the one in flight.
     */
    int page = 1;
    /**
     * LoadNetData sets this, and onProcessJSONData reads the field when the reply arrives. It is
     * not captured per request.
     */
    int loadingPage = 1;

    /**
     * Forwards to the overridable onReceive, so subclasses can react to the broadcasts
     * differently.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BasePullToRefreshActivity.this.onReceive(context, intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        findViewById(R.id.layout_top).setVisibility(hasNavigation() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.title)).setText(getTitleText());
        TextView text_empty = (TextView) findViewById(R.id.text_empty);
        text_empty.setText(getArticleEmpytHint());
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        // BOTH allows pulling down and pulling up, which map to the two listener methods below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        articleAdapter = new ArticleAdapter(this, articleDataSource);
        articleAdapter.fromTag = getFromTag();
        listView.setAdapter(articleAdapter);
        listView.setEmptyView(text_empty);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LoadNetData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LoadNetData(false);
            }
        });
        IntentFilter filter = new IntentFilter();
        // A null action is left out. If both are null, the filter matches nothing and the receiver
        // never fires.
        if (getRefreshArticleListAction() != null) {
            filter.addAction(getRefreshArticleListAction());
        }
        if (getRefreshAction() != null) {
            filter.addAction(getRefreshAction());
        }
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(refreshReceiver, filter);
        // This is false by default, so such a list stays empty until the user pulls or a refresh
        // broadcast arrives.
        if (needLoadNetDataFirst()) {
            LoadNetData(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /**
     * The refresh broadcasts reload page 1.
     */
    public void onReceive(Context context, Intent intent) {
        LoadNetData(true);
    }

    /**
     * true reloads page 1 in place of the list; false appends the next page.
     */
    public void LoadNetData(boolean refresh) {
        // Example: with page 3, a refresh asks for 1 and a pull up asks for 4.
        loadingPage = refresh ? 1 : page + 1;
        SecretClient.get(getContext(), getURL(loadingPage), new SimpleJSONResponseHandler() {
            @Override
            public void success(JSONObject response) {
                onProcessJSONData(response);
                // This runs on the UI thread because SecretClient posts replies there, which the
                // adapter needs.
                articleAdapter.notifyDataSetChanged();
            }

            @Override
            public void networkFail() {
            }

            @Override
            public void logicalFail(int errCode) {
            }

            @Override
            public void onFinish() {
                // Called here rather than in success so that the spinner also stops after
                // failures.
                listView.onRefreshComplete();
                if (getRefreshOverAction() != null) {
                    sendBroadcast(new Intent(getRefreshOverAction()));
                }
            }
        });
    }

    /**
     * Puts the reply's "list" into articleDataSource: page 1 replaces it, a later page is appended.
     */
    protected void onProcessJSONData(JSONObject jsonObject) {
        JSONArray list = jsonObject.optJSONArray("list");
        // A reply without "list" is treated as an empty page.
        List<Article> articles = list == null ? new ArrayList<Article>()
                : SystemUtils.getGson().<List<Article>>fromJson(list.toString(), new TypeToken<List<Article>>() {
                }.getType());
        if (loadingPage == 1) {
            // Clearing on page 1 even when the reply is empty lets the empty view appear.
            articleDataSource.clear();
        }
        // page only moves to a later page that brought articles. Example: with page 3, a pull up
        // loads 4 and the reply is empty, so page stays 3 and the next pull up asks for 4 again.
        if (loadingPage == 1 || articles.size() > 0) {
            page = loadingPage;
        }
        articleDataSource.addAll(articles);
    }

    /**
     * Returns a path relative to Contants.BASE_URL_ARR, like those built by
     * Contants.getUserArticleUrl.
     */
    protected abstract String getURL(int page);

    protected abstract String getArticleEmpytHint();

    protected abstract String getFromTag();

    protected abstract String getRefreshArticleListAction();

    public abstract BottomStatus getBottomStatus();

    protected abstract boolean isNeedBaiduAnalysis();

    protected abstract boolean isNeedToAddCache();

    protected abstract String getUniqueId();

    protected abstract void resetUniqueId(String uniqueId);

    protected abstract String getRefreshTag();

    public boolean needLoadNetDataFirst() {
        return false;
    }

    public boolean hasNavigation() {
        return false;
    }

    public String getTitleText() {
        return "";
    }

    /**
     * A null here, or from getRefreshOverAction, means no such action is registered or broadcast.
     */
    public String getRefreshAction() {
        return null;
    }

    public String getRefreshOverAction() {
        return null;
    }

    public boolean isAnonymous() {
        return false;
    }

    public boolean hasAd() {
        return false;
    }

    public ArrayList<SecretAD> getAds() {
        return new ArrayList<SecretAD>();
    }

    public int getScreenIdentifer() {
        return 0;
    }

    public int getScreenIndex() {
        return 0;
    }
}
