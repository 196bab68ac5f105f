/*
 * Shows the user's invitation screen and lets them share a personal invitation link. On creation
 * it wires the share button and starts an asynchronous request for the link. A reply with status
 * "1" fills the title and URL fields, and the click handler passes them to the application's share
 * call. Until that reply has arrived, a tap only sends the request again, so sharing takes a
 * second tap once the link is loaded.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.share.server.WooShareServer;
import com.zalsanor.android.woo.jsonbean.WooInvitationURLJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;

/**
 * 我的邀请
 *
 */
public class MyInvitationActivity extends Activity implements View.OnClickListener {

	private static final String LOG_TAG = MyInvitationActivity.class.getSimpleName();
	
	private Context mContext;
	
	private ScrollView mSvWooCodeDescription;
	
	/** 分享邀请链接 */
	private Button mBtnWooCodeShare;
	
	/**
	 * Title and full URL of the invitation link; both stay null until a status "1" reply arrives,
	 * and onClick treats a null URL as not yet loaded.
	 */
	private String wooCodeLinkTitle;
	private String wooCodeLinkURL;
	
	private String wooCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_invitation);
		mContext = this;
		
		initView();
		initShareWoodLink();
	}
	
	
	private void initView() {
		mSvWooCodeDescription = (ScrollView) findViewById(R.id.sv_my_invitation_woo_code_descrption);
		mBtnWooCodeShare = (Button) findViewById(R.id.btn_my_invitation_woo_code_call);
		// The description scroll view is forced visible here whatever the layout declares, before
		// the click listener is attached.
		mSvWooCodeDescription.setVisibility(View.VISIBLE);
		mBtnWooCodeShare.setOnClickListener(this);
		initWooCodeDescription();
	}
	
	private void initWooCodeDescription () {
		TextView tvWooCodeCall = (TextView) findViewById(R.id.tv_my_invitation_woo_code_descrption_call);
		StringBuilder htmlCall = new StringBuilder();
		htmlCall.append("<html><body>");
		htmlCall.append("<p><strong>邀请</strong></p>");
		htmlCall.append("<font color='#808080'>看谁还敢残忍炫富？</font>");
		htmlCall.append("<font color='#b63a38'>逆袭！蜕变！</font><br />");
		htmlCall.append("<font color='#808080'>点击邀请分享出去的链接为你的专属邀请链接，所有通过链接注册的用户会自动成为你的粉丝。<br/>ps：所有通过你分享出去的筹众任务、签到红包、阅读红包等注册的用户也会自动成为你的粉丝，粉丝登录后任意点击任务会获得2元邀请金。</font>");
		htmlCall.append("<font color='#5e9ed0'>");
		htmlCall.append("</font></body></html>");
	}
	
	/**
	 * 初始化获取分享雾兑的链接
	 */
	private void initShareWoodLink() {
		// 获取分享雾兑的链接
		WooShareServer.getShareWooCodeLink(mContext, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object responseData) {
				// The callback hands back a parsed bean, so this cast relies on
				// getShareWooCodeLink producing a WooInvitationURLJsonBean.
				WooInvitationURLJsonBean resultBean = (WooInvitationURLJsonBean) responseData;
				switch (resultBean.getStatus()) {
				case "1":
					WooInvitationURLJsonBean.ShareWooCodeLink linkEntity = resultBean.getData();
					// The server sends a relative path, which is joined to a fixed server root; a
					// path of "a/b" becomes the root followed directly by "a/b", so the path must
					// not begin with a slash.
					wooCodeLinkURL = "http://www.app-server.example:8080/"+linkEntity.getUrl();
					wooCodeLinkTitle = linkEntity.getTitle();
					Log.e(LOG_TAG, wooCodeLinkURL);
					break;
				// Status "99" and any other status leave the fields unchanged, so the URL stays
				// null and the next tap asks for the link again.
				case "99":
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(String message) {
				// Failures and errors are only logged; nothing is shown to the user and the next
				// button tap retries.
				Log.e(LOG_TAG, message);
			}

			@Override
			public void onError(Exception e) {
				Log.e(LOG_TAG, "getShareWooCodeLink error", e);
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_my_invitation_woo_code_call:
			// Until the link has loaded, a tap starts another request and shares nothing, so the
			// user has to tap again after the reply.
			if (wooCodeLinkURL == null) {
				initShareWoodLink();
				break;
			}
			// The link title is passed as both the title and the text argument, together with a
			// fixed logo image and the loaded link; the last two arguments are null.
			WooApplication.getInstance().shareToPlatform(wooCodeLinkTitle, wooCodeLinkTitle, "http://www.app-server.example:8080/Public/Upload/Default/share_logo.png", wooCodeLinkURL, null, null);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Public and taking a View so it can be named as a click handler in a layout; it closes this
	 * screen.
	 */
	public void btnBack (View v) {
		this.finish();
	}
	
	/**
	 * Opens the investment ranking list on top of this screen.
	 */
	public void rankingListClick (View v) {
		Intent getInvestmentRanking = new Intent(this, InvestRankingListActivity.class);
		startActivity(getInvestmentRanking);
	}
	
	
	
}
