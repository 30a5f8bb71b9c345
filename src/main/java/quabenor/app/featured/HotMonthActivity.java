/*
 * Configures the shared pull-to-refresh article list for the monthly ranking, with screen
 * identifier 103 and index 4; the base class does the loading and broadcasting. Users whom
 * SecretApp reports as doctors get the help feed and the TAG_ZIXUN source tag instead of the month
 * feed. Everyone else gets the month feed, filtered by FeaturedActivity.genderStatus. After each
 * processed response, this class's static genderStatus is copied from FeaturedActivity.
 */
package quabenor.app.featured;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

import quabenor.app.R;
import quabenor.app.SecretApp;
import quabenor.app.base.BasePullToRefreshActivity;
import quabenor.app.base.BottomStatus;
import quabenor.app.model.SecretAD;

public class HotMonthActivity extends BasePullToRefreshActivity {
	public static final int SCREEN_IDENTIFER = 103;
	/**
	 * HotDayActivity uses the same tag for its month selection, so both screens report the help
	 * feed the same way.
	 */
	public static final String TAG_ZIXUN = "zixun";
	public static final String ACTION_REFRESH = "ACTION_REFRESH_MONTH_ARTICLE";
	public static int genderStatus = 102;
	public ArrayList<SecretAD> AD = new ArrayList<SecretAD>();

	@Override
	public ArrayList<SecretAD> getAds() {
		return AD;
	}

	@Override
	public String getRefreshAction() {
		return "action_start_refresh_featured";
	}

	@Override
	public String getRefreshOverAction() {

		return "action_refresh_featured_over";
	}

	@Override
	protected void onProcessJSONData(JSONObject jsonObject) {
		super.onProcessJSONData(jsonObject);
		genderStatus = FeaturedActivity.genderStatus;
	}

	@Override
	public boolean isNeedBaiduAnalysis() {
		return false;
	}

	@Override
	public String getRefreshTag() {
		return "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d("screen_debug", "onCreate month article");
	}

	@Override
	public int getScreenIdentifer() {
		return SCREEN_IDENTIFER;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean hasAd() {

		return true;
	}

	@Override
	public BottomStatus getBottomStatus() {
		return BottomStatus.TOP;
	}

	@Override
	protected String getURL(int page) {
		// Doctors are checked first. A getIsDoctor value of 1 on page 2 gives
		// "article/help/20/page/2" regardless of gender.
		if (SecretApp.getIsDoctor(getContext()) == 1) {
			return "article/help/20/page/" + page + "";
		}
		// genderStatus 101: female only, 100: male only
		if (FeaturedActivity.genderStatus == 101) {
			return "article/month/20/page/" + page + "/female/";
		} else if (FeaturedActivity.genderStatus == 100) {
			return "article/month/20/page/" + page + "/male/";
		}
		// The unfiltered month path has no trailing slash, unlike the two filtered paths above.
		return "article/month/20/page/" + page + "";
	}

	@Override
	public int getScreenIndex() {
		return 4;
	}

	@Override
	protected void resetUniqueId(String uniqueId) {

	}

	@Override
	protected String getUniqueId() {
		return "";
	}

	@Override
	protected boolean isNeedToAddCache() {
		return true;
	}

	@Override
	protected String getArticleEmpytHint() {
		return getString(R.string.secret_list_empty);
	}

	@Override
	protected String getRefreshArticleListAction() {
		return ACTION_REFRESH;
	}

	@Override
	protected String getFromTag() {
		// Uses the same doctor check as getURL, so the source tag always matches the feed actually
		// loaded.
		return SecretApp.getIsDoctor(getContext()) == 1 ? TAG_ZIXUN : "month";
	}

}
