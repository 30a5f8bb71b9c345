/*
 * Configures the shared pull-to-refresh article list for the hot-articles screen, with screen
 * identifier 100, index 0 and the "hot" source tag. The base class does the loading and
 * broadcasting; this class supplies the per-page URL, action names and empty-list hint. The URL
 * depends on FeaturedActivity.genderStatus, and after each processed JSON response that value is
 * copied into this class's own static genderStatus. onCreate starts the first load right after the
 * base setup.
 */
package quabenor.app.featured;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import quabenor.app.R;
import quabenor.app.base.BasePullToRefreshActivity;
import quabenor.app.base.BottomStatus;
import quabenor.app.model.SecretAD;

public class FeaturedArticleActivity extends BasePullToRefreshActivity{
	
	ImageView image_view_more;
	ImageView image_view_near_topic;
	TextView hot_text_view;
	RelativeLayout layout_topic;
	public static final int SCREEN_IDENTIFER = 100;
	public static final String ACTION_REFRESH = "ACTION_REFRESH_FEATURED_ARTICLE";
	/**
	 * Starts at 102, a value getURL treats as unfiltered, and is overwritten from FeaturedActivity
	 * after each processed response.
	 */
	public static int genderStatus = 102;

	public ArrayList<SecretAD> AD = new ArrayList<SecretAD>();


	@Override
	public ArrayList<SecretAD> getAds() {
		return AD;
	}

	@Override
	public int getScreenIdentifer() {
		return SCREEN_IDENTIFER;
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
	public boolean hasAd() {
		
		return true;
	}
	@Override
	protected String getRefreshArticleListAction() {
		return ACTION_REFRESH;
	}
	@Override
	protected String getFromTag() {
		return "hot";
	}
	@Override
	public boolean isNeedBaiduAnalysis() {
		return true;
	}
	
	@Override
	public String getRefreshTag() {
		return "";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Requests the first page as soon as the base class has set up the screen.
		LoadNetData(true);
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
	protected String getURL(int page) {
		// 100: male only, 101: female only
		if (FeaturedActivity.genderStatus == 100) {
			return "article/hot/20/page/"+page+"/male";
		}
		else if (FeaturedActivity.genderStatus == 101) {
			return "article/hot/20/page/"+page+"/female";
		}
		// Any status other than 100 or 101 gives the unfiltered path. For example, page 3 becomes
		// "article/hot/20/page/3/", ending in a slash, while status 100 would give
		// "article/hot/20/page/3/male".
		return "article/hot/20/page/"+page+"/";
	}
	@Override
	protected void resetUniqueId(String uniqueId) {
		
	}
	@Override
	protected String getUniqueId() {
		return "";
	}
	@Override
	public int getScreenIndex() {
		return 0;
	}
	@Override
	protected boolean isNeedToAddCache() {
		return true;
	}
	@Override
	protected String getArticleEmpytHint() {
		
		return getString(R.string.secret_list_empty);
	}

}
