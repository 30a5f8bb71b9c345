/*
 * Shows a pull-to-refresh list of Profile entries fetched page by page through
 * SecretClient.attention_hot_comment, with an empty-state image and day or night backgrounds taken
 * from the "secret_app" preferences. Creation, pull-down and the "action_refresh_gender" broadcast
 * all reset paging to page 1 and call LoadNetData, which replaces the list. Pull-up calls
 * LoadRemainData, which appends the next page. The page, has_next_page and data fields are shared
 * by these paths, and the adapter reads the same data list, so each successful load ends in
 * notifyDataSetChanged.
 */
package quabenor.app.featured;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import quabenor.app.R;
import quabenor.app.SecretApp;
import quabenor.app.base.DefaultActivity;
import quabenor.app.model.Profile;
import quabenor.app.utils.SecretClient;
import quabenor.app.utils.SimpleJSONResponseHandler;
import quabenor.app.utils.SystemUtils;

public class AttentionActivity extends DefaultActivity {

	ImageView image_unattention;
	PullToRefreshListView listView;
	RelativeLayout attention_layout;
	private AttentionAnswerAdapter adapter;
	boolean isLoadingMore = false;
	int oldCommentNum = 0;
	boolean hasMore;
	int page = 1;
	int has_next_page = 1;
	/**
	 * The list is shared by reference with the adapter, and the loaders change it in place rather
	 * than replacing it, so the adapter always sees the current contents.
	 */
	List<Profile> data = new ArrayList<Profile>();
	int uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		// The night-mode flag picks one of two matching pairs: the layout background together with
		// the empty-state image.
		boolean is_night_mode = getSharedPreferences("secret_app",
				Context.MODE_PRIVATE).getBoolean("tag_is_night_mode", false);
		uid = SecretApp.getUserId(getContext());
		image_unattention = (ImageView)this.findViewById(R.id.image_unattention);
		attention_layout = (RelativeLayout)this.findViewById(R.id.attention_layout);
		if (is_night_mode) {
			attention_layout.setBackgroundResource(R.drawable.bg);
			image_unattention.setBackgroundResource(R.drawable.un_attention);
		}else {
			attention_layout.setBackgroundResource(R.drawable.bg_day);
			image_unattention.setBackgroundResource(R.drawable.un_atention_day);
		}
		listView = (PullToRefreshListView) this.findViewById(R.id.list_view);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new AttentionAnswerAdapter(this, data);
		listView.setAdapter(adapter);
		// The list shows this image whenever the adapter reports zero items, for example before
		// the first reply or when page 1 comes back empty.
		listView.setEmptyView(image_unattention);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				has_next_page = 1;
				LoadNetData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// has_next_page starts at 1 and each reload sets it back to 1, so the first pull-up
				// after a load always asks for page 2. After that it follows the server's flag stored
				// by LoadRemainData; a failed page request steps page back so it is asked for again.
				if (has_next_page == 1) {
					page++;
					LoadRemainData();
					// onRefreshComplete is posted through an AsyncTask so that it runs on the UI
					// thread after this listener returns. The pull-up indicator closes without
					// waiting for the network reply.
					new FinishRefresh().execute();
				}
				else if (has_next_page == 0) {
					// With no further page, nothing is requested and only the indicator is closed.
					new FinishRefresh().execute();
				}
			}
		});
		LoadNetData();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_refresh_gender");
		// Registered here and unregistered in onDestroy. The two calls must stay paired, or the
		// receiver outlives the activity.
		registerReceiver(receiver, intentFilter);
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"action_refresh_gender")) {
				page = 1;
				has_next_page = 1;
				LoadNetData();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void LoadNetData() {
		SecretClient.attention_hot_comment(getContext(), page, new SimpleJSONResponseHandler() {

			@Override
			public void success(JSONObject response) {
				// The list is emptied before err is checked, so a reply with a non-zero err leaves
				// it empty.
				data.clear();
				if (response.optInt("err") == 0) {
					Gson gson = SystemUtils.getGson();
					data.addAll(gson.<List<Profile>>fromJson(response.optJSONArray("list")
							.toString(), new TypeToken<List<Profile>>() {
					}.getType()));
					// hasMore is true only when exactly 30 items arrive: 30 gives true and 29
					// gives false. In the code shown, paging follows has_next_page, not this flag.
					if (data.size() == 30) {
						hasMore = true;
					} else {
						hasMore = false;
					}
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}
			}

			@Override
			public void networkFail() {
				listView.onRefreshComplete();
			}

			@Override
			public void logicalFail(int errCode) {
				listView.onRefreshComplete();
			}

			@Override
			public void onFinish() {
			}
		});
	}

	private void LoadRemainData() {
		SecretClient.attention_hot_comment(getContext(), page, new SimpleJSONResponseHandler() {

			@Override
			public void success(JSONObject response) {
				if (response.optInt("err") == 0) {
					Gson gson = SystemUtils.getGson();
					try {
						// If the key is missing or not an int, getInt throws and has_next_page
						// keeps its previous value.
						has_next_page = response.getInt("has_next_page");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					int oldCount = data.size();

					data.addAll(gson.<List<Profile>>fromJson(response.optJSONArray("list")
							.toString(), new TypeToken<List<Profile>>() {
					}.getType()));
					
					// A page that adds no items, for example 40 items before and 40 after, marks
					// the list as having no more.
					if (data.size() == oldCount) {
						hasMore = false;
					}
					adapter.notifyDataSetChanged();
					
				}
			}

			@Override
			public void networkFail() {
				page--;
			}

			@Override
			public void logicalFail(int errCode) {
				page--;
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * Does no background work. It only runs onRefreshComplete on the UI thread after the current
	 * callback has returned.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			listView.onRefreshComplete();
		}
	}
	
}
