/*
 * Binds each Profile in a shared list to a freshly inflated list_item_attention_answer row,
 * coloured for day or night mode from the "secret_app" preferences. A tap on a row opens
 * SpecificArticleActivity for that entry. getView inflates a new row on every call without reusing
 * convertView, and stores the row's child views in instance fields before filling them, so those
 * fields only describe the row built most recently. A click puts a new Article with the profile's
 * article_id in SecretApp.currentSecret and starts the article screen for a result with request
 * code 101.
 */
package quabenor.app.featured;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import quabenor.app.R;
import quabenor.app.SecretApp;
import quabenor.app.SpecificArticleActivity;
import quabenor.app.base.DefaultActivity;
import quabenor.app.model.Article;
import quabenor.app.model.Profile;

public class AttentionAnswerAdapter extends BaseAdapter {
	DefaultActivity context;
	/**
	 * This is the same list instance the activity fills. getCount and getItem read it live, so
	 * whoever changes it must call notifyDataSetChanged.
	 */
	private List<Profile> data;
	/**
	 * These fields hold the views of the row last built by getView and are overwritten on each
	 * call.
	 */
	LinearLayout attention_adapter_layout;
	RelativeLayout layout_profile_answer;
	TextView text_type;
	SimpleDraweeView image_attention_avatar;
	TextView text_title;
	TextView text_title_next;
	TextView text_content;
	TextView text_content_score;
	RelativeLayout layout_content_score;
	View view_cut;
	View view_cut_01;
	SharedPreferences mSharedPreferences;

	public AttentionAnswerAdapter(DefaultActivity context, List<Profile> data) {
		this.context = context;
		this.data = data;
		mSharedPreferences = context
				.getSharedPreferences("secret_app", Context.MODE_PRIVATE);
	}
	
	public DefaultActivity getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable once the list is cleared or
		// reordered.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.list_item_attention_answer, null);
		attention_adapter_layout = (LinearLayout) view.findViewById(R.id.attention_adapter_layout);	
		layout_profile_answer = (RelativeLayout) view.findViewById(R.id.layout_profile_answer);
		layout_content_score = (RelativeLayout) view.findViewById(R.id.layout_content_score);
		text_type = (TextView) view.findViewById(R.id.text_type);
		image_attention_avatar = (SimpleDraweeView) view.findViewById(R.id.image_attention_avatar);
		text_title = (TextView) view.findViewById(R.id.text_title);
		text_title_next = (TextView) view.findViewById(R.id.text_title_next);
		text_content = (TextView) view.findViewById(R.id.text_content);
		text_content_score = (TextView) view.findViewById(R.id.text_content_score);
		view_cut = view.findViewById(R.id.view_cut);
		view_cut_01 = view.findViewById(R.id.view_cut_01);
		// Night mode is read on every getView, so a preference change applies to rows built
		// afterwards. Only day mode sets text colours and inner backgrounds; night mode changes
		// just the outer background and keeps the layout's own colours.
		boolean is_night_mode = mSharedPreferences.getBoolean("tag_is_night_mode", false);
		if (is_night_mode) {
			attention_adapter_layout.setBackgroundResource(R.drawable.bg);
		}
		else {
			attention_adapter_layout.setBackgroundResource(R.drawable.bg_day);
			layout_profile_answer.setBackgroundResource(R.drawable.article_row_bg_day);
			text_type.setTextColor(getContext().getResources().getColor(R.color.comment_type_attention_day));
			text_title.setTextColor(getContext().getResources().getColor(R.color.profile_title_day));
			text_title_next.setTextColor(getContext().getResources().getColor(R.color.profile_title_day));
			text_content.setTextColor(getContext().getResources().getColor(R.color.profile_content_day));
			text_content_score.setTextColor(getContext().getResources().getColor(R.color.profile_item_score_day));
			layout_content_score.setBackgroundResource(R.drawable.button_score_day);
			view_cut.setBackgroundColor(getContext().getResources().getColor(R.color.cut_line_day));
			view_cut_01.setBackgroundColor(getContext().getResources().getColor(R.color.cut_line_day));
		}
		final Profile profile_item = (Profile) getItem(position);
		// The avatar is loaded only for values starting with "http"; a null or other value leaves
		// the image view as inflated.
		if (profile_item.avatar != null && profile_item.avatar.startsWith("http")) 
		{
			Uri myUri = Uri.parse(profile_item.avatar);
			image_attention_avatar.setImageURI(myUri);
		}
		// comment_type, title, content and comment_content are trimmed before display, so each
		// must be non-null.
		text_type.setText(profile_item.comment_type.trim());
		// Only a zero-length title hides the view. A title of "  " has length 2, so it stays
		// visible and shows blank after trim.
		if (profile_item.title.length() == 0) {
			text_title.setVisibility(View.GONE);
		}
		else
		{
			text_title.setText(profile_item.title.trim());
		}
		text_title_next.setText(profile_item.content.trim());
		text_content.setText(profile_item.comment_content.trim());
		text_content_score.setText(profile_item.score);
			
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The target screen gets the article through this static field, holding only its
				// id, while the comment id and source tag travel as extras.
				SecretApp.currentSecret = new Article();
				SecretApp.currentSecret.id = profile_item.article_id;

				Intent comment_i = new Intent(context, SpecificArticleActivity.class);
				comment_i.putExtra("extra_from", getFromTag());
				comment_i.putExtra("is_launch_from_message", true);
				comment_i.putExtra(SpecificArticleActivity.EXTRA_COMMENT_ID, profile_item.comment_id);
				// Request code 101 lets the hosting activity tell this result apart in
				// onActivityResult.
				context.startActivityForResult(comment_i, 101);
			}
		});
		return view;
	}

	public String getFromTag() {
		return "hot_attention_comment";
	}
}
