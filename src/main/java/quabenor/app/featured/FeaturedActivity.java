package quabenor.app.featured;

import android.app.Activity;

/**
 * The host of the hot lists; only the gender filter they read is in this part of the app.
 */
public class FeaturedActivity extends Activity {
	/**
	 * 100: male only, 101: female only, 102: everyone.
	 */
	public static int genderStatus = 102;
}
