/*
 * Shows one business project's details, fetched from the server by the "projectId" string extra.
 * The fetched entity fills the header fields and supplies four HTML sections (description,
 * advantage, demand, policy), which share one WebView and are switched by tab clicks. A Handler
 * shows the progress dialog on message 0 and dismisses it on message 1; the data request and
 * WebView loads send 0, and page completion or a dialog cancel sends 1. initView must run before
 * initData, since the callbacks write to views it finds. A scroll listener moves the tab selector
 * between two header containers so it stays pinned once the header scrolls away.
 */
package com.zalsanor.android.woo.function.business.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooBusinessProject;
import com.zalsanor.android.woo.function.business.fragment.BusinessProjectFragment;
import com.zalsanor.android.woo.function.business.server.BusinessProjectServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooBusinessProjectJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.StringFunctionUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.widget.CircleImageView;
import com.zalsanor.android.woo.widget.PinnedHeaderSrcollView;

/**
 * 加盟商详情
 */
public class BusinessProjectDetailActivity extends Activity implements View.OnClickListener, PinnedHeaderSrcollView.OnPinnedHeaderScrollListener {
	private static final String LOG_TAG = BusinessProjectDetailActivity.class.getSimpleName();

	private Context mContext;

	// View

	private PinnedHeaderSrcollView mScrollView;
	private LinearLayout mLLayoutHeader;
	private LinearLayout mLLayoutHeaderUp;
	private LinearLayout mLLayoutHeaderDown;
	private LinearLayout mLLayoutSeclector;

	private CircleImageView mIvLogo;
	private TextView mTvTitle;
	private TextView mTvHometown;
	private TextView mTvFoundTime;
	private TextView mTvArea;
	private TextView mTvInvestLimit;
	private ImageView mIvComment;
	private ImageView mIvAttention;
	private ImageView mIvTelephone;
	private Button mBtnApply;

	private LinearLayout[] mLayoutDetailInfos;
	private View[] mVSelectors;
	/**
	 * Index order here sets the tab indices 0 to 3 used by setSelectorShow and onClick, so both
	 * arrays must list the sections in the same order.
	 */
	private int[] mLayoutDetailInfoIds = { R.id.lLayout_business_project_detail_info_desc, R.id.lLayout_business_project_detail_info_advantage,
			R.id.lLayout_business_project_detail_info_demand, R.id.lLayout_business_project_detail_info_policy };
	private int[] mVSelectIds = { R.id.v_business_project_detail_select_desc, R.id.v_business_project_detail_select_advantage, R.id.v_business_project_detail_select_demand,
			R.id.v_business_project_detail_select_policy };

	private WebView mWvBusinessProject;
	/**
	 * Each flag turns true the first time its tab is clicked; loadData shows the loading dialog
	 * only while at least one is still false.
	 */
	private boolean isDescFirst = false;
	private boolean isAdvantageFirst = false;
	private boolean isDemandFirst = false;
	private boolean isPolicyFirst = false;

	private ProgressDialog mProgressDialog;

	private Handler mHandler;

	private static final int APPLY_REQUEST_CODE = 1;
	/**
	 * Loop bound for both id arrays, so it must equal their length.
	 */
	private static final int DETAIL_INFO_LAYOUT = 4;
	private WooBusinessProject mBusinessProject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_project_detail);
		mContext = this;
		initView();
		initHandler();
		initData();

	}

	private void initView() {
		// Passing 0 as the theme uses the dialog's default theme.
		mProgressDialog = new ProgressDialog(this, 0);
		mProgressDialog.setMessage(getString(R.string.common_loading));
		mProgressDialog.setCanceledOnTouchOutside(false);
		// A back-press cancel sends the same finish message as a completed page load.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mHandler.sendEmptyMessage(1);
			}
		});
		mScrollView = (PinnedHeaderSrcollView) findViewById(R.id.pinnedHeadersv_business_project_detail);
		mLLayoutHeader = (LinearLayout) findViewById(R.id.lLayout_business_project_detail_info);
		mLLayoutHeaderUp = (LinearLayout) findViewById(R.id.lLayout_business_project_header_up);
		mLLayoutHeaderDown = (LinearLayout) findViewById(R.id.lLayout_business_project_header_down);
		mLLayoutSeclector = (LinearLayout) findViewById(R.id.lLayout_business_project_detail_select);

		mIvLogo = (CircleImageView) findViewById(R.id.iv_business_project_detail_logo);
		mTvTitle = (TextView) findViewById(R.id.tv_business_project_detail_title);
		mTvHometown = (TextView) findViewById(R.id.tv_business_project_detail_hometown);
		mTvFoundTime = (TextView) findViewById(R.id.tv_business_project_detail_found_time);
		mTvArea = (TextView) findViewById(R.id.tv_business_project_detail_area);
		mTvInvestLimit = (TextView) findViewById(R.id.tv_business_project_detail_invest_limit);
		mIvComment = (ImageView) findViewById(R.id.iv_business_project_detail_comment);
		mIvAttention = (ImageView) findViewById(R.id.iv_business_project_detail_attention);
		mIvTelephone = (ImageView) findViewById(R.id.iv_business_project_detail_telephone);
		mBtnApply = (Button) findViewById(R.id.btn_business_project_detail_apply);
		mScrollView.setOnScrollListener(this);
		mIvComment.setOnClickListener(this);
		mIvAttention.setOnClickListener(this);
		mIvTelephone.setOnClickListener(this);
		mBtnApply.setOnClickListener(this);

		initDetailInfoView();
		initWebView();

	}

	private void initDetailInfoView() {
		mLayoutDetailInfos = new LinearLayout[DETAIL_INFO_LAYOUT];
		mVSelectors = new View[DETAIL_INFO_LAYOUT];
		for (int i = 0; i < DETAIL_INFO_LAYOUT; i++) {
			mLayoutDetailInfos[i] = (LinearLayout) findViewById(mLayoutDetailInfoIds[i]);
			mLayoutDetailInfos[i].setOnClickListener(this);
			mVSelectors[i] = findViewById(mVSelectIds[i]);
			// Every selector bar starts hidden; the first one is shown only after the detail data
			// arrives.
			mVSelectors[i].setVisibility(View.INVISIBLE);
		}
	}

	private void initWebView() {

		mWvBusinessProject = (WebView) findViewById(R.id.wv_business_project_detail);
		mWvBusinessProject.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWvBusinessProject.setBackgroundColor(getResources().getColor(R.color.secondary_color_white));

		WebSettings webSettings = mWvBusinessProject.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(false);
		webSettings.setDefaultTextEncodingName("UTF-8");
		// Each tab switch reloads its HTML string, so nothing is served from the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWvBusinessProject.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Only full progress dismisses the dialog; dismissing one that is not showing has
				// no effect.
				if (progress == 100) {
					mHandler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages are ignored if the handler's thread has been interrupted.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {

					// begin loading
					case 0:
						// The isShowing check keeps repeated start messages from the data request
						// and loadData from calling show again.
						if (!mProgressDialog.isShowing()) {
							mProgressDialog.show();
						}
						break;
					// finish loading
					case 1:
						mProgressDialog.dismiss();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	private void initData() {

		String projectId = getIntent().getStringExtra("projectId");
		// With no id, nothing is requested and the screen keeps its empty layout.
		if (TextUtils.isEmpty(projectId)) {
			Log.e(LOG_TAG, "加盟商详情没有获取到projectId");
		} else {
			mHandler.sendEmptyMessage(0);
			BusinessProjectServer.getBusinessProjectDetail(mContext, projectId, new HttpUtils.IClientCallback() {

				@Override
				public void onSuccess(Object data) {
					WooBusinessProjectJsonBean jsonBean = (WooBusinessProjectJsonBean) data;
					// Only status "1" fills the screen; "99" and any other value leave it
					// unchanged and the dialog stays open until cancelled.
					switch (jsonBean.getStatus()) {
					case "1":
						mBusinessProject = jsonBean.getData();
						if (!TextUtils.isEmpty(mBusinessProject.getLogo())) {
							ImageLoader.getInstance().displayImage(mBusinessProject.getLogo(), mIvLogo);
						}
						mTvTitle.setText(mBusinessProject.getName());
						mTvHometown.setText(mBusinessProject.getHometown());
						mTvFoundTime.setText(mBusinessProject.getFoundDate());
						mTvArea.setText(mBusinessProject.getArea());
						mTvInvestLimit.setText(mBusinessProject.getInvestLimit());
						// Only the exact string "0" shows the not-followed icon; any other value,
						// null included, shows the followed icon.
						if ("0".equals(mBusinessProject.getAttention())) {
							mIvAttention.setImageResource(R.drawable.iv_menu_unattention);
						} else {
							mIvAttention.setImageResource(R.drawable.iv_menu_attention);
						}

						// The description tab is shown first without setting isDescFirst, so later
						// clicks on it still count as a first visit.
						loadData(mWvBusinessProject, mBusinessProject.getDescript());
						setSelectorShow(0);
						break;
					case "99":
						break;

					}
				}

				@Override
				public void onFailure(String message) {
					Log.e(LOG_TAG, message);
				}

				@Override
				public void onError(Exception e) {
					Log.e(LOG_TAG, "解析加盟商详情信息异常", e);
				}

			});
		}

	}

	private void loadData(WebView view, String content) {
		// Posting runs the load on the WebView's thread after any pending layout. The content is
		// passed as plain UTF-8 text, not as percent-encoded data.
		view.post(new Runnable() {
			@Override
			public void run() {
				// Example: after all four tabs have been clicked, every flag is true and reloads
				// no longer show the dialog; until then each load shows it.
				if (!isDescFirst || !isAdvantageFirst || !isDemandFirst || !isPolicyFirst) {
					mHandler.sendEmptyMessage(0);
				}
				// A null base URL and null history URL load the HTML string without an origin or
				// history entry.
				view.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
			}
		});

	}

	/**
	 * Takes a View so it fits a click-handler signature; it closes the screen.
	 */
	public void btnBack(View btn) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Until the detail request succeeds, mBusinessProject is null and every click routed here
		// is ignored, including the tabs, dial and apply.
		if (mBusinessProject != null) {
			switch (v.getId()) {
			case R.id.lLayout_business_project_detail_info_desc:
				// The flag is set before loadData runs, so the first click on a tab already skips
				// the loading dialog if the other three were visited before.
				isDescFirst = true;
				loadData(mWvBusinessProject, mBusinessProject.getDescript());
				setSelectorShow(0);
				break;
			case R.id.lLayout_business_project_detail_info_advantage:
				isAdvantageFirst = true;
				loadData(mWvBusinessProject, mBusinessProject.getAdvantage());
				setSelectorShow(1);
				break;
			case R.id.lLayout_business_project_detail_info_demand:
				isDemandFirst = true;
				loadData(mWvBusinessProject, mBusinessProject.getDemand());
				setSelectorShow(2);
				break;
			case R.id.lLayout_business_project_detail_info_policy:
				isPolicyFirst = true;
				loadData(mWvBusinessProject, mBusinessProject.getPolicy());
				setSelectorShow(3);
				break;
			case R.id.iv_business_project_detail_comment:
				T.showShort(mContext, "暂未提供");
				break;
			case R.id.iv_business_project_detail_attention:
				// The follow button toggles follow state on the server rather than opening the
				// apply form.
				applayBusiness();
				break;
			case R.id.iv_business_project_detail_telephone:
				if (TextUtils.isEmpty(mBusinessProject.getTel())) {
					T.showShort(mContext, "加盟商未留下电话");
				} else {
					// ACTION_DIAL only opens the dialer with the number filled in; if no activity
					// can handle it, the exception is logged instead of crashing.
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + StringFunctionUtils.filterTelephone(mBusinessProject.getTel())));
						startActivity(intent);
					} catch (Exception e) {
						Log.e(LOG_TAG, "调用系统拨号失败：", e);
					}
				}
				break;
			case R.id.btn_business_project_detail_apply:
				Intent intent = new Intent(mContext, BusinessProjectApplyActivity.class);
				// The id is passed as a string under the same "projectId" key this screen reads.
				intent.putExtra("projectId", String.valueOf(mBusinessProject.getProjectId()));
				startActivityForResult(intent, APPLY_REQUEST_CODE);
				break;

			}
		}

	}

	private void setSelectorShow(int select) {
		// Shows the bar for the chosen index and hides the other three, so only one tab is marked
		// at a time.
		for (int i = 0; i < DETAIL_INFO_LAYOUT; i++) {
			if (i == select) {
				mVSelectors[i].setVisibility(View.VISIBLE);
			} else {
				mVSelectors[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	private void applayBusiness() {
		// Follow state is keyed by the business id, while the fragment update below uses the
		// project id.
		final String businessId = String.valueOf(mBusinessProject.getBusinessId());
		BusinessProjectServer.attentionBusiness(mContext, businessId, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object data) {
				WooBean bean = (WooBean) data;
				switch (bean.getStatus()) {
				// Status "1" means the project is now followed and "2" that it is no longer
				// followed; both update the icon here and the list row in the fragment's static
				// instance so the two screens agree.
				case "1":
					T.showShort(mContext, bean.getMsg());
					mIvAttention.setImageResource(R.drawable.iv_menu_attention);
					BusinessProjectFragment.instance.refreshAttentionStatus(mBusinessProject.getProjectId(), "1");
					break;
				case "2":
					T.showShort(mContext, bean.getMsg());
					mIvAttention.setImageResource(R.drawable.iv_menu_unattention);
					BusinessProjectFragment.instance.refreshAttentionStatus(mBusinessProject.getProjectId(), "0");
					break;
				// Status "99" only shows the server message and leaves the icon as it is.
				case "99":
					T.showShort(mContext, bean.getMsg());
					break;
				}

			}

			@Override
			public void onFailure(String message) {
				Log.e(LOG_TAG, "关注/取消关注失败：businessId:" + businessId + message);
			}

			@Override
			public void onError(Exception e) {
				Log.e(LOG_TAG, "关注/取消关注异常：businessId:" + businessId, e);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Scroll offset at which the selector gets pinned; it stays 0 until the window first gains
	 * focus.
	 */
	private int headerY;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The header's bottom is read once the window has focus, because layout has finished
			// by then and getBottom returns a real position.
			headerY = mLLayoutHeader.getBottom();
		}
	}

	@Override
	public void onScroll(int scrollY) {
		// Example: with headerY 600, scrolling to 650 moves the selector into the lower container,
		// and scrolling back to 500 returns it to the upper one.
		if (scrollY >= headerY) {
			// The parent check avoids removing and re-adding on every scroll event; a view already
			// attached to a parent cannot be added to another without first being removed.
			if (mLLayoutSeclector.getParent() != mLLayoutHeaderDown) {
				mLLayoutHeaderUp.removeView(mLLayoutSeclector);
				mLLayoutHeaderDown.addView(mLLayoutSeclector);
			}
		} else {
			if (mLLayoutSeclector.getParent() != mLLayoutHeaderUp) {
				mLLayoutHeaderDown.removeView(mLLayoutSeclector);
				mLLayoutHeaderUp.addView(mLLayoutSeclector);
			}
		}
	}
}
