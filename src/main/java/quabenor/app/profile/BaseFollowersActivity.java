/*
 * Shows a pull-to-refresh list of users whose pages come from the subclass's getURL. onCreate
 * builds a row adapter over users, wires pull down to page 1 and pull up to page + 1, and loads
 * page 1 straight away. loadPage fetches through SecretClient and merges the reply into users on
 * the UI thread. onFinish then ends the spinner.
 */
package quabenor.app.profile;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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
import quabenor.app.base.DefaultActivity;
import quabenor.app.model.SecretUser;
import quabenor.app.utils.DataUtil;
import quabenor.app.utils.SecretClient;
import quabenor.app.utils.SimpleJSONResponseHandler;
import quabenor.app.utils.SystemUtils;

/**
 * A paged list of users from getURL(page): pull down reloads page 1, pull up appends the next page.
 */
public abstract class BaseFollowersActivity extends DefaultActivity {

	/**
	 * The ArrayAdapter is built over this list, so it is only changed in place.
	 */
	ArrayList<SecretUser> users = new ArrayList<SecretUser>();
	ArrayAdapter<SecretUser> adapter;
	PullToRefreshListView list_view;
	/**
	 * Holds the last page that brought users, or 1 after a reload.
	 */
	int page = 1;

	public abstract String getURL(int page);

	public abstract String getTitleText();

	public abstract String getEmptyText();

	public abstract String getEmptyHint();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list);
		((TextView) findViewById(R.id.title)).setText(getTitleText());
		TextView text_empty = (TextView) findViewById(R.id.text_empty);
		text_empty.setText(getEmptyHint());
		list_view = (PullToRefreshListView) findViewById(R.id.list_view);
		list_view.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ArrayAdapter<SecretUser>(this, R.layout.list_item_user, users) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// Recycled rows are reused. Name and avatar are set again on every call, so a
					// reused row never shows the previous user.
					convertView = inflater.inflate(R.layout.list_item_user, parent, false);
				}
				SecretUser user = getItem(position);
				((TextView) convertView.findViewById(R.id.text_login)).setText(user.login);
				// Loads through the ImageLoader that SecretApp.onCreate sets up.
				DataUtil.setImageViewAvatar(getContext(), (ImageView) convertView.findViewById(R.id.image_avatar),
						user.avatar, user.uid);
				return convertView;
			}
		};
		list_view.setAdapter(adapter);
		list_view.setEmptyView(text_empty);
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPage(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPage(page + 1);
			}
		});
		loadPage(1);
	}

	/**
	 * Page 1 replaces the list; a later page is appended.
	 */
	void loadPage(final int loadingPage) {
		// loadingPage is a final parameter captured by the callback, so each reply is merged as
		// the page it asked for, even when loads overlap.
		SecretClient.get(getContext(), getURL(loadingPage), new SimpleJSONResponseHandler() {
			@Override
			public void success(JSONObject response) {
				JSONArray list = response.optJSONArray("list");
				// A missing "list" counts as an empty page.
				List<SecretUser> loaded = list == null ? new ArrayList<SecretUser>()
						: SystemUtils.getGson().<List<SecretUser>>fromJson(list.toString(),
								new TypeToken<List<SecretUser>>() {
								}.getType());
				if (loadingPage == 1) {
					users.clear();
				}
				// Example: with page 2, a pull up asks for 3 and gets nothing, so page stays 2 and
				// the next pull up asks for 3 again.
				if (loadingPage == 1 || loaded.size() > 0) {
					page = loadingPage;
				}
				users.addAll(loaded);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void networkFail() {
			}

			@Override
			public void logicalFail(int errCode) {
			}

			@Override
			public void onFinish() {
				// Runs after success and after failures alike, so the pull spinner always stops.
				list_view.onRefreshComplete();
			}
		});
	}
}
