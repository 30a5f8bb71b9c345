/*
 * Configures the shared pull-to-refresh article list for a screen that switches between day, week
 * and month rankings. The current choice lives in seleciton. onReceive updates it from the
 * EXTRA_SELECTION extra of this screen's refresh broadcast before the base class handles that
 * broadcast, so the reload that follows uses the new period. getURL and getFromTag both branch on
 * the selection and on FeaturedActivity.genderStatus. In the month case they also check whether
 * SecretApp reports the user as a doctor, and if so the help feed and the zixun tag replace the
 * month ones.
 */
package quabenor.app.featured;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONObject;

import quabenor.app.R;
import quabenor.app.SecretApp;
import quabenor.app.base.BasePullToRefreshActivity;
import quabenor.app.base.BottomStatus;
import quabenor.app.model.SecretAD;

public class HotDayActivity extends BasePullToRefreshActivity {
	public static final int SCREEN_IDENTIFER = 102;
	public static final String ACTION_REFRESH = "ACTION_REFRESH_HOT_ARTICLE";
	public static String EXTRA_SELECTION = "extra_selection";
	/**
	 * These are selection codes: any value other than HOT_DAY or HOT_WEEK takes the month branch
	 * in getURL and getFromTag.
	 */
	public static int HOT_DAY = 100;
	public static int HOT_WEEK = 101;
	public static int HOT_MONTH = 102;
	public int seleciton = HOT_DAY;
	public static int genderStatus = 102;
	
	public ArrayList<SecretAD> AD = new ArrayList<SecretAD>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(getRefreshArticleListAction())) {
			// A broadcast without the extra falls back to HOT_DAY, so it resets the screen to the
			// daily list.
			seleciton = intent.getIntExtra(EXTRA_SELECTION, HOT_DAY);
		}
		super.onReceive(context, intent);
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
	public boolean hasAd() {

		return true;
	}

	@Override
	public int getScreenIdentifer() {
		return SCREEN_IDENTIFER;
	}

	@Override
	public String getRefreshTag() {
		return "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public BottomStatus getBottomStatus() {
		return BottomStatus.TOP;
	}


	@Override
	public int getScreenIndex() {
		return 2;
	}

	@Override
	protected void resetUniqueId(String uniqueId) {
	}

	@Override
	protected String getUniqueId() {
		return "";
	}

	@Override
	public ArrayList<SecretAD> getAds() {
		return AD;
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
	protected String getURL(int page) {
		// Keeps the adapter's tag in step with getFromTag, whose result changes with the
		// selection. The step is skipped while no adapter exists yet.
		if (articleAdapter != null) {
			articleAdapter.fromTag = getFromTag();
		}
		// genderStatus 101: female only, 100: male only
		if (seleciton == HOT_DAY) {
			if (FeaturedActivity.genderStatus == 101) {
				return "article/day/20/page/" + page + "/female/";
			} else if (FeaturedActivity.genderStatus == 100) {
				return "article/day/20/page/" + page + "/male/";
			}
			// Only the unfiltered day path ends in a slash. For example, with status 102, page 2
			// gives "article/day/20/page/2/" for day but "article/week/20/page/2" for week.
			return "article/day/20/page/" + page + "/";

		} else if (seleciton == HOT_WEEK) {
			if (FeaturedActivity.genderStatus == 101) {
				return "article/week/20/page/" + page + "/female/";
			} else if (FeaturedActivity.genderStatus == 100) {
				return "article/week/20/page/" + page + "/male/";
			}
			return "article/week/20/page/" + page + "";
		} else {
			// The doctor check comes before the gender check, so doctors get the help feed
			// whatever genderStatus holds.
			if (SecretApp.getIsDoctor(getContext()) == 1) {
				return "article/help/20/page/" + page + "";
			}
			if (FeaturedActivity.genderStatus == 101) {
				return "article/month/20/page/" + page + "/female/";
			} else if (FeaturedActivity.genderStatus == 100) {
				return "article/month/20/page/" + page + "/male/";
			}
			return "article/month/20/page/" + page + "";
		}
	}

	@Override
	protected String getRefreshArticleListAction() {
		return ACTION_REFRESH;
	}

	@Override
	protected String getFromTag() {
		// HOT_DAY maps to "hour" and HOT_WEEK to "week". Any other selection maps to TAG_ZIXUN for
		// doctors and to "month" for everyone else, matching the feed that getURL picks.
		return seleciton == HOT_DAY ? "hour"
				: (seleciton == HOT_WEEK ? "week"
				: (SecretApp.getIsDoctor(getContext()) == 1 ? HotMonthActivity.TAG_ZIXUN : "month"));
	}

}
