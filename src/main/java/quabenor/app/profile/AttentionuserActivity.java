/*
 * Lists the users who follow a given uid, paging through a relative attention_users path built
 * from the uid and the page number. The title and empty hint come from intent extras, with
 * built-in fallbacks, and BaseFollowersActivity handles loading and display.
 */
package quabenor.app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AttentionuserActivity extends BaseFollowersActivity {

	
	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_UID = "extra_uid";
	public static final String EXTRA_EMPTY_HINT = "extra_empty_hint";
	
	
	int uid;
	String title;
	String emptyHint;
	
	
	public static void startInstance(Context context, int uid, String title, String emptyHint){
		Intent intent = new Intent(context, AttentionuserActivity.class);
		intent.putExtra(EXTRA_UID, uid);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_EMPTY_HINT, emptyHint);
		context.startActivity(intent);
	}
	
	
	/**
	 * Passes only the uid, so onCreate falls back to the default title and getEmptyHint to its
	 * default hint.
	 */
	public static void startInstance(Context context, int uid){
		Intent intent = new Intent(context, AttentionuserActivity.class);
		intent.putExtra(EXTRA_UID, uid);
		context.startActivity(intent);
	}
	
	@Override
	public String getTitleText() {
		return title;
	}

	@Override
	public String getEmptyText() {
		return "还没有人关注你";
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so getTitleText already returns the title, or its
		// fallback when null or empty, if it is called during creation.
		this.uid = this.getIntent().getIntExtra(EXTRA_UID, 0);
		this.title = this.getIntent().getStringExtra(EXTRA_TITLE);
		this.emptyHint = this.getIntent().getStringExtra(EXTRA_EMPTY_HINT);
		
		if (title == null || title.length() == 0)
		{
			title = "关注Ta的人";
		}
		
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public String getEmptyHint() {
		if (emptyHint == null || emptyHint.length() == 0) {
			return "没有人关注Ta";
		}
		else{
			return emptyHint;
		}
	}


	@Override
	public String getURL(int page) {
		// For example, uid 12 and page 3 give attention/attention_users/12/3/.
		return "attention/attention_users/" + uid + "/" + page + "/";
	}
	
	
	
}
