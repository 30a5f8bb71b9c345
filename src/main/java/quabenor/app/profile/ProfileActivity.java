/*
 * Defines the extra keys of the profile screen and builds the intent that carries them.
 */
package quabenor.app.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A user's profile. Only the intent that opens it is in this part of the app.
 */
public class ProfileActivity extends Activity {

	public static final String EXTRA_UID = "extra_uid";
	public static final String EXTRA_LOGIN = "extra_login";
	public static final String EXTRA_AVATAR = "extra_avatar";
	public static final String EXTRA_GENDER = "extra_gender";
	public static final String EXTRA_IS_ANONYMOUS = "extra_is_anonymous";
	public static final String EXTRA_FROM = "extra_from";

	/**
	 * Because it is static and takes its own parameters, it does not clash with Activity's
	 * instance getIntent(). isAnonymous travels as an int, and from goes under "extra_from", the
	 * same key that ArticleAdapter uses for its list tag.
	 */
	public static Intent getIntent(Context context, int uid, String login, String avatar, int gender,
			int isAnonymous, String from) {
		Intent intent = new Intent(context, ProfileActivity.class);
		intent.putExtra(EXTRA_UID, uid);
		intent.putExtra(EXTRA_LOGIN, login);
		intent.putExtra(EXTRA_AVATAR, avatar);
		intent.putExtra(EXTRA_GENDER, gender);
		intent.putExtra(EXTRA_IS_ANONYMOUS, isAnonymous);
		intent.putExtra(EXTRA_FROM, from);
		return intent;
	}
}
