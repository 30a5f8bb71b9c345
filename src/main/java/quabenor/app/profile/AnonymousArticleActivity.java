/*
 * Shows another user's anonymous article list, fetched page by page from the user-article URL
 * built from the uid passed in the intent. It also adds a bottom bar of say-hello, follow and
 * report buttons, styled for night or day mode. During onCreate it requests the user's profile,
 * and either that response or any processed article data sets loadFinished, which gates the
 * say-hello button. The parsed profile lands in the shared user field, and resetHeaderView reads
 * its attention_status to switch the follow label and the report button's visibility. The follow
 * layout and its divider are hidden once the bar is attached.
 */
package quabenor.app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONObject;

import quabenor.app.R;
import quabenor.app.SecretApp;
import quabenor.app.base.BasePullToRefreshActivity;
import quabenor.app.base.BottomStatus;
import quabenor.app.miyou.ConversationActivityForRongYun;
import quabenor.app.model.Article;
import quabenor.app.model.ProfileUser;
import quabenor.app.settings.ThemeSettingActivity;
import quabenor.app.utils.Contants;
import quabenor.app.utils.SayHelloUtils;
import quabenor.app.utils.SecretClient;
import quabenor.app.utils.SimpleJSONResponseHandler;
import quabenor.app.utils.SystemUtils;
import quabenor.app.utils.ui.DialogUtils;

public class AnonymousArticleActivity extends BasePullToRefreshActivity {

	public static String EXTRA_UID = "extra_uid";
	
	/**
	 * Target user's id from EXTRA_UID, or 0 when the extra is missing; the article URL, friend
	 * check, conversation, report and profile requests all use it.
	 */
	int uid = 0;
	
	/**
	 * Null until the profile request succeeds; a response with a nonzero err replaces it with an
	 * empty ProfileUser instead of a parsed one.
	 */
	ProfileUser user;
	
	//bottom view
	TextView button_say_hello;
	TextView button_attention;

	TextView button_report;
	
	ImageView image_view_say_hello, image_view_attention;
	ImageView image_view_report;
	
	RelativeLayout layout_say_hello, layout_attention, layout_report;
	
	LinearLayout layout_bottom_bar;
	
	View view_bottom_01, view_bottom_02;
	
	private View bottom_seperator;
	
	/**
	 * Set true by the profile response or by onProcessJSONData, whichever comes first; until then
	 * say-hello only shows a wait toast.
	 */
	boolean loadFinished =false;
	
	public final static void startInstance(Context context, int uid){
		Intent intent = new Intent(context, AnonymousArticleActivity.class);
		intent.putExtra(EXTRA_UID, uid);
		context.startActivity(intent);
	}
	
	@Override
	public boolean needLoadNetDataFirst() {
		return true;
	}

	@Override
	protected String getArticleEmpytHint() {
		return "倾诉列表为空";
	}

	@Override
	protected boolean isNeedBaiduAnalysis() {
		return false;
	}

	@Override
	public boolean hasNavigation() {
		return true;
	}

	@Override
	protected String getURL(int page) {
		// The page number goes straight into the user-article URL together with the current uid,
		// so uid must be set before any page is requested.
		return Contants.getUserArticleUrl(uid, page);
	}

	
	
	@Override
	protected void resetUniqueId(String unique_id) {}

	@Override
	public BottomStatus getBottomStatus() {
		return BottomStatus.OTHER;
	}

	@Override
	protected boolean isNeedToAddCache() {
		return true;
	}

	@Override
	protected String getRefreshArticleListAction() {
		return null;
	}

	@Override
	protected String getUniqueId() {
		return null;
	}
	
	
	@Override
	protected String getFromTag() {
		return "other_profile_anonymous";
	}

	@Override
	public boolean isAnonymous() {
		return true;
	}

	@Override
	public String getTitleText() {
		return "Ta的倾诉";
	}

	@Override
	protected String getRefreshTag() {
		return "";
	}
	
	
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so any getURL call made while the base class is being created
		// already uses the passed uid rather than 0.
		this.uid = getIntent().getIntExtra(EXTRA_UID, 0);
		super.onCreate(savedInstanceState);
		
		LinearLayout layout_bottom = (LinearLayout) this.findViewById(R.id.layout_bottom);
		
		// The bar stays detached until addView near the end of onCreate, so all styling and
		// listeners are set up before it is shown.
		View bottomView = inflater.inflate(R.layout.profile_bottom_buttons, null);
		
		// Every colour and icon choice below branches on it.
		boolean is_night_mode = ThemeSettingActivity.isNightMode(getContext());
		
		layout_bottom_bar = (LinearLayout) bottomView.findViewById(R.id.layout_bottom_bar);
		view_bottom_01 = bottomView.findViewById(R.id.view_bottom_01);
		view_bottom_02 = bottomView.findViewById(R.id.view_bottom_02);
		bottom_seperator = bottomView.findViewById(R.id.bottom_seperator);
		
		if (is_night_mode)
		{
			view_bottom_01.setBackgroundColor(this.getContext().getResources().getColor(R.color.cut_line));
			view_bottom_02.setBackgroundColor(this.getContext().getResources().getColor(R.color.cut_line));
			bottom_seperator.setBackgroundColor(this.getContext().getResources().getColor(R.color.profile_header_cut_line));
		}
		else {
			view_bottom_01.setBackgroundColor(this.getContext().getResources().getColor(R.color.cut_line_day));
			view_bottom_02.setBackgroundColor(this.getContext().getResources().getColor(R.color.cut_line_day));
			// Only the day branch replaces the bar background; in night mode the bar keeps the
			// background from its layout.
			layout_bottom_bar.setBackgroundResource(R.drawable.article_row_bg_day);
			bottom_seperator.setBackgroundColor(this.getContext().getResources().getColor(R.color.profile_header_cut_line_day));
		}
		
		
		layout_say_hello =(RelativeLayout) bottomView.findViewById(R.id.layout_say_hello);
		image_view_say_hello = (ImageView) bottomView.findViewById(R.id.image_view_say_hello);
		button_say_hello = (TextView) bottomView.findViewById(R.id.button_say_hello);
		
		if (is_night_mode)
		{
			image_view_say_hello.setImageResource(R.drawable.profile_say_hello);
			button_say_hello.setTextColor(this.getContext().getResources().getColor(R.color.profile_button_bottom));
		}
		else {
			image_view_say_hello.setImageResource(R.drawable.profile_say_hello_day);
			button_say_hello.setTextColor(this.getContext().getResources().getColor(R.color.profile_button_bottom_day));
		}
		
		
		
		layout_say_hello.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The three branches run in order: wait until data has loaded, then check
				// permission for non-friends, and open the dialog directly for friends.
				if (!loadFinished)
				{
					showShortToast("载入中，请稍候...");
				}
				else if(!SecretApp.isFriend(getContext(), uid))
				{
					// The dialog opens only when permission succeeds; network and logical failures
					// end with no message to the user.
					SecretClient.get_conversation_permission(getSelf(), 0, new SimpleJSONResponseHandler(){

						@Override
						public void success(JSONObject response) {
							performConversation();
						}

						@Override
						public void networkFail() {}

						@Override
						public void logicalFail(int errCode) {}

						@Override
						public void onFinish() {}
						
					});
				}
				else {
					performConversation();
				}
				
			}
		});
		
		
		
		layout_attention =(RelativeLayout) bottomView.findViewById(R.id.layout_attention);
		image_view_attention = (ImageView) bottomView.findViewById(R.id.image_view_attention);
		button_attention = (TextView) bottomView.findViewById(R.id.button_attention);
		
		if (is_night_mode)
		{
			// Night mode keeps the icon from the layout; only day mode swaps in a day icon.
			button_attention.setTextColor(this.getContext().getResources().getColor(R.color.profile_button_bottom));
		}
		else{
			image_view_attention.setImageResource(R.drawable.profile_add_attention_day);
			button_attention.setTextColor(this.getContext().getResources().getColor(R.color.profile_button_bottom_day));
		}
		
		layout_attention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends add_follow when attention_status is 0 and cancel_follow for any other
				// value; the local count and status change only after the server reports success.
				// For example, status 0 with a count of 5 becomes status 1 with a count of 6, and
				// resetHeaderView then updates the label and the report button.
				if (user.attention_status == 0)
				{
					SecretClient.add_follow(getContext(), user.uid, new SimpleJSONResponseHandler(){

						@Override
						public void success(JSONObject jo) {
							user.attention_user_number ++;
							user.attention_status = 1;
							resetHeaderView();
						}

						@Override
						public void networkFail() {
						}

						@Override
						public void logicalFail(int reason) {
						}

						@Override
						public void onFinish() {
						}
						
					});
				}
				else {
					SecretClient.cancel_follow(getContext(), user.uid, new SimpleJSONResponseHandler(){

						@Override
						public void success(JSONObject response) {
							user.attention_user_number --;
							user.attention_status = 0;
							resetHeaderView();
						}

						@Override
						public void networkFail() {}

						@Override
						public void logicalFail(int errCode) {}

						@Override
						public void onFinish() {}
						
					});
				}
			}
		});
		
		
		layout_report = (RelativeLayout) bottomView.findViewById(R.id.layout_report);
		image_view_report = (ImageView) bottomView.findViewById(R.id.image_view_report);
		button_report = (TextView) bottomView.findViewById(R.id.button_report);
		
		if (is_night_mode)
		{
			image_view_report.setImageResource(R.drawable.profile_report);
			button_report.setTextColor(this.getContext().getResources().getColor(R.color.profile_button_bottom));
		}
		else {
			image_view_report.setImageResource(R.drawable.profile_report_day);
			button_report.setTextColor(this.getContext().getResources().getColor(R.color.profile_button_bottom_day));
		}
		
		
		layout_report.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the positive listener sends the report; the second listener makes
				// cancelling do nothing.
				DialogUtils.showAlertDialog(AnonymousArticleActivity.this.getContext(), "确定要举报该用户吗？", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Reports this uid with the type "user"; success and network failure each
						// show a toast, while a logical failure shows nothing.
						SecretClient.reportUser(getContext(), uid,
								"user",
								new SimpleJSONResponseHandler() {

									@Override
									public void success(JSONObject jo) {

										Toast.makeText(
												getApplicationContext(),
												"举报成功", Toast.LENGTH_SHORT)
												.show();
									}

									@Override
									public void networkFail() {
										Toast.makeText(
												getApplicationContext(),
												"举报失败", Toast.LENGTH_SHORT)
												.show();
									}

									@Override
									public void logicalFail(int code) {

									}

									@Override
									public void onFinish() {

									}
								});
							}
						}, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {}
						});
					}
				});
		
		// Fetched with the uid and page 1; the member_profile object in the response fills user.
		SecretClient.get_partake_comment(getContext(), uid, 1, new SimpleJSONResponseHandler()
		{
			@Override
			public void success(JSONObject jo) {
				// Any successful response marks loading finished and resets user, so a nonzero err
				// leaves user non-null with default fields and the header unchanged.
				loadFinished = true;
				
				user = new ProfileUser();
				
				if (jo.optInt("err") == 0)
				{
					Gson gson = SystemUtils.getGson();
					JSONObject user_jo = jo.optJSONObject("member_profile");
					// Gson maps member_profile onto ProfileUser, and the header is refreshed only
					// on this err-0 path.
					user = gson.fromJson(user_jo.toString(), ProfileUser.class);
					
					resetHeaderView();
				}
			}

			@Override
			public void networkFail() {}

			@Override
			public void logicalFail(int err) {}

			@Override
			public void onFinish() {}
		});
		
		
		layout_bottom.addView(bottomView);
		
		// Hiding the follow layout and its divider leaves only say-hello and report visible,
		// although the follow listener stays attached.
		layout_attention.setVisibility(View.GONE);
		view_bottom_02.setVisibility(View.GONE);
	}
	
	
	/**
	 * Login, birthday and gender come from the first loaded article; with an empty list, a new
	 * Article supplies its default fields instead, and the uid always comes from the intent.
	 */
	private void performConversation(){
		Article article;
		if( this.articleDataSource.size()>0 ){
			article = this.articleDataSource.get(0);
		}else{
			article = new Article();
		}
		
		SayHelloUtils.openSayHelloDialog(getContext(), article.login, uid,
				article.birthday, article.gender, waitingDialog, ConversationActivityForRongYun.MESSAGE_TYPE_NONE, "");
	}
	
	
	@Override
	protected void onProcessJSONData(JSONObject jsonObject) {
		super.onProcessJSONData(jsonObject);
		// Any processed article data also unlocks say-hello, so the button works even when the
		// profile request fails.
		loadFinished = true;
	}

	private void resetHeaderView(){
		// Does nothing while no profile has arrived. Status 0 shows the report button; any other
		// status labels the follow button as followed and hides report.
		if (user != null)
		{
			if (user.attention_status == 0)
			{
				layout_report.setVisibility(View.VISIBLE);
			}
			else {
				button_attention.setText("已关注");
				layout_report.setVisibility(View.GONE);
			}
		}
	}
}
