/*
 * Shows a list of tags fetched from a server path that each subclass supplies through getURL.
 * onCreate inflates the layout, initViews binds the list to a NewTagAdapter over the shared data
 * list, and getData then starts the download. The download runs on a worker thread and hands the
 * parsed JSON, or a parse failure marked with what 5, to a Handler that calls onLoadSuccess or
 * onLoadFail. onLoadSuccess converts each element of the response's data array into an ArticleTag
 * with Gson, refreshes the adapter and shows or hides the empty placeholder. Subclasses can also
 * override hasNavigation, hasNextButton and getTitleText.
 */
package quabenor.app.tags;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import quabenor.app.R;
import quabenor.app.base.DefaultActivity;
import quabenor.app.latest.TopicSearchActivity;
import quabenor.app.model.ArticleTag;
import quabenor.app.utils.Contants;
import quabenor.app.utils.NetUtil;
import quabenor.app.utils.SystemUtils;

public abstract class BaseTagListActivity extends DefaultActivity {
    NewTagAdapter adapter;
    /**
     * The adapter is built over this same list instance, so rows change only when this list is
     * changed and notifyDataSetChanged is called.
     */
    public ArrayList<ArticleTag> data = new ArrayList<ArticleTag>();
    View layout_empty;
    View layout_next;
    ListView list_view;
    TextView title;

    private void initViews() {
        ImageButton return_back,action_next;
        // Night mode comes from the tag_is_night_mode key in the secret_app preferences and
        // defaults to false, which selects the day styling.
        boolean isNightMode = this.getSharedPreferences(
                "secret_app", Context.MODE_PRIVATE).getBoolean(
                "tag_is_night_mode", false);
        return_back = (ImageButton) findViewById(R.id.return_back);
        action_next = (ImageButton) findViewById(R.id.action_next);
        View layout_top = findViewById(R.id.layout_top);
        View root_layout = findViewById(R.id.root_layout);
        title = (TextView) findViewById(R.id.title);

        if (hasNavigation()){
            layout_top.setVisibility(View.VISIBLE);
        }else{
            layout_top.setVisibility(View.GONE);
        }

        // Night mode only swaps the root background, so the other views keep the resources from
        // the layout; day mode restyles the header, back button, title and search icon.
        if(isNightMode){
            root_layout.setBackgroundResource(R.drawable.bg);
        }else{
            root_layout.setBackgroundResource(R.drawable.bg_day);
            layout_top.setBackgroundResource(R.drawable.head_background_day);
            return_back.setBackgroundResource(R.drawable.back_day);
            title.setTextColor(getContext().getResources().getColor(R.color.comment_title_bg_day));
            action_next.setImageResource(R.drawable.icon_search_topic_day);
        }
        // getTitleText runs inside onCreate, so an override must not depend on state that a
        // subclass sets after calling super.onCreate.
        title.setText(getTitleText());
        list_view = (ListView) findViewById(R.id.list_view);
        adapter = new NewTagAdapter(this, data);
        list_view.setAdapter(adapter);
        layout_empty = findViewById(R.id.layout_empty);
        layout_next = findViewById(R.id.layout_next);
        layout_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseTagListActivity.this.openActivity(TopicSearchActivity.class);
            }
        });
        // The click listener is attached in every case, so hasNextButton only decides whether the
        // search entry is visible.
        if(hasNextButton()) {
            layout_next.setVisibility(View.VISIBLE);
        } else {
            layout_next.setVisibility(View.GONE);
        }
        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected boolean hasNextButton() {
        return true;
    }

    protected String getTitleText() {
        return getString(R.string.all_tags);
    }

    private void onLoadFail() {
        Toast.makeText(getContext(), this.getString(R.string.get_tag_error), Toast.LENGTH_SHORT).show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_detail);
        initViews();
        getData();
    }

    private void onLoadSuccess(JSONObject jsonObject) {
        adapter.notifyDataSetChanged();
        // optInt returns 0 when err is absent, so a response without err is treated as a success;
        // for example, err 0 with a data array of three objects adds three tags and hides the
        // empty view.
        if (jsonObject.optInt("err") != 0) {
            onLoadFail();
            return;
        }
        Gson gson = SystemUtils.getGson();
        int n = 0;
        while (n < jsonObject.optJSONArray("data").length()) {
            data.add(gson.fromJson(jsonObject.optJSONArray("data").optJSONObject(n).toString(), ArticleTag.class));
            ++n;
        }
        adapter.notifyDataSetChanged();
        // The empty placeholder is updated only here, so after a failed load it keeps its earlier
        // visibility.
        resetEmptyHint();
    }

    protected void getData() {
        // what == 5 marks a response that could not be parsed
        Handler loadHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == 5) {
                    onLoadFail();
                } else {
                    BaseTagListActivity.this.onLoadSuccess((JSONObject) message.obj);
                }
            }
        };
        // The list is cleared before the request starts, so each call replaces the earlier tags
        // instead of adding to them.
        data.clear();
        new Thread(new Runnable() {
            public void run() {
                Message message = new Message();
                // getURL is called on this worker thread, so subclass implementations run off the
                // UI thread.
                String result = NetUtil.get(getContext(), Contants.BASE_URL_ARR, getURL());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    message.what = 1;
                    message.obj = jsonObject;
                } catch (JSONException e) {
                    message.what = 5;
                    e.printStackTrace();
                }
                loadHandler.sendMessage(message);
            }
        }).start();
    }

    private void resetEmptyHint() {
        if (data.size() == 0) {
            layout_empty.setVisibility(View.VISIBLE);
        } else {
            layout_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the request path passed to NetUtil.get together with Contants.BASE_URL_ARR.
     */
    public abstract String getURL();

    /**
     * Controls only whether the top bar is shown; returning false hides it.
     */
    public boolean hasNavigation() {
        return true;
    }
}
