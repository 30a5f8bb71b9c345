/*
 * Shows a full-screen preview of a user's avatar from a URL and uid passed in the intent, and
 * closes when the root layout is tapped.
 */
package quabenor.app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import quabenor.app.R;
import quabenor.app.base.DefaultActivity;
import quabenor.app.utils.DataUtil;

public class AvatarPreviewActivity extends DefaultActivity {

	public static final String EXTRA_URL = "extra_url";
	public static final String EXTRA_UID = "extra_uid";
	
	String url;
	int uid;
	
	ImageView image_view_avatar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_avatar_preview);
		
		String old_url = getIntent().getStringExtra(EXTRA_URL);
		// Drops the last seven characters of the passed URL before loading it; the extra must be
		// present and at least seven characters long, or substring throws.
		url = old_url.substring(0, old_url.length() - 7);
		
		uid = getIntent().getIntExtra(EXTRA_UID, 0);
		
		initViews();
	}
	
	public final static void startInstance(Context context , String url, int uid){
		Intent intent = new Intent(context, AvatarPreviewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_UID, uid);
		context.startActivity(intent);
	}
	
	private void initViews(){
		image_view_avatar = (ImageView) this.findViewById(R.id.image_view_avatar);
		// Loads the trimmed URL for the uid, which stays 0 when the extra is missing.
		DataUtil.setImageViewAvatar(getContext(), image_view_avatar, url, uid);
		this.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
