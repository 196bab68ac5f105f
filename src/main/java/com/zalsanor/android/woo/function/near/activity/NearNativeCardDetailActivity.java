/*
 * Shows the detail page of the card ticket named by the "actId" intent extra. onCreate binds the
 * views and fetches the ticket detail from the server. A status "1" reply fills the header colour,
 * logo, ad carousel, applicant avatars, text fields, image-text rows, and the share and map data.
 * The phone, link, share and coordinate fields are only filled once that reply has been applied,
 * and the button handlers read them later. Claiming takes two steps: btnHelp asks the server for
 * the card id and extra message, then posts them to handlerCard, which sends an add-card request
 * to the WeChat SDK and reports an experience gain when the request goes out.
 */
package com.zalsanor.android.woo.function.near.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.sdk.modelbiz.AddCardToWXCardPackage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.crowd_fund.CrowdFundApplyMemberActivity;
import com.zalsanor.android.woo.function.main.activity.MainWebViewActivity;
import com.zalsanor.android.woo.function.near.bean.NearCardDetailBean;
import com.zalsanor.android.woo.function.near.bean.NearCardDetailMsgBean;
import com.zalsanor.android.woo.function.near.bean.NearCardImageTxtBean;
import com.zalsanor.android.woo.function.near.callback.NearShareCallback;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.function.woo.bean.CardBean;
import com.zalsanor.android.woo.function.woo.bean.CardMsg;
import com.zalsanor.android.woo.function.woo.bean.CardMsgBean;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.StringUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.AnimateFirstDisplayListener;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;
import com.zalsanor.android.woo.widget.CircleImageButton;
import com.zalsanor.android.woo.widget.CircleImageView;
import com.zalsanor.android.woo.widget.ImageCycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近（原生卡）卡包详细信息
 */
public class NearNativeCardDetailActivity extends Activity {

	/**
	 * Carousel of ad images, filled from the reply's image array in setViewImages.
	 */
	private ImageCycleView mAdView;
	// 广告图片的监听
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		// Clicks on a carousel image do nothing.
		@Override
		public void onImageClick(int position, View imageView) {
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Each carousel URL is loaded through the shared ImageLoader with the same width-based
			// options used for the image-text rows.
			ImageLoader.getInstance().displayImage(imageURL, imageView, ImageLoaderConfig.initWidthDisplayOptions(
					false, new SimpleImageDisplayer(1280)));
		}
	};
	// 卡券的详细信息
	private TextView tvName, tvRecommend,tvSpecial,
			tvInstruction, tvDetail, tvDistance, tvRule, tvNearDetailCount,
			tvBusName, tvMainCardTitle, tvSubCardTitle,
			tvNearSubName, tvEndTime, tvApplyNum, tvNearName, tvNearAddPersonCount,
			tvTicketId, tvReback;

	private TextView ivNearBusLog;

	/**
	 * Loading dialog. Touching outside it does not cancel it; cancelling it with back posts
	 * message 1 to mHandler, which dismisses it.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Drives mProgressDialog: message 0 shows the dialog if it is not already showing, and message
	 * 1 dismisses it.
	 */
	private Handler mHandler;
	// 分享的时候设置
	private String types, shareName, shareImg, descript, shareUrl, advUrl,
			busLatitude, busLongitude, phone, fanli;
	private ScrollView scrollView;

	private Context context;
	/**
	 * Request parameters for the detail call, rebuilt on each loadData with memberId and ticketId.
	 */
	private Map<String, String> param;
	// 商品名等数据
	private CircleImageView ivNearDetail;

	private CircleImageButton imgBtnNearAddOne, imgBtnNearAddTwo,
			imgBtnNearAddThree, imgBtnNearAddFour, imgBtnNearAddFive;

	private RelativeLayout rlCardHead;
	private View vCardHead;
	private View vBottomHead;
	private LinearLayout llCardContent;

	private LinearLayout ll_content;
	/**
	 * Ticket id from the "actId" extra. It is sent as ticketId to the detail and claim calls, as
	 * adId to the applicant list, as tacketId to the store list, and to the experience call.
	 */
	private String actId;
	private Button iBtnIvNearBusHelp, btnStore;
	/**
	 * Receives CardMsg objects posted by btnHelp's success path and turns them into a WeChat
	 * add-card request.
	 */
	private Handler handlerCard;

	private static final String TAG = NearNativeCardDetailActivity.class.getSimpleName();

	/** 申请人数的id数组 */
	public static int[] ivApplyMemberIds = {R.id.iv_crowd_fund_apply_member_item0,
			R.id.iv_crowd_fund_apply_member_item1,
			R.id.iv_crowd_fund_apply_member_item2,
			R.id.iv_crowd_fund_apply_member_item3,
			R.id.iv_crowd_fund_apply_member_item4,
			R.id.iv_crowd_fund_apply_member_item5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_native_card_detail);
		context = this;
		// The extras are read before initView, because initView builds the rebate label from
		// fanli.
		actId = getIntent().getStringExtra("actId");
		types = getIntent().getStringExtra("types");
		fanli = getIntent().getStringExtra("fanli");
		initView();
		initHandler();
		loadData();
		// handlerCard is only reached from btnHelp, which starts from a user click after onCreate
		// has returned, so creating it last is enough.
		initCardHandler();
	}

	/**
	 * 初始化控件对象
	 */
	private void initView() {
		mProgressDialog = new ProgressDialog(this,
				0);
		mProgressDialog.setMessage(this.getString(R.string.common_loading));
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Cancellation is routed through mHandler rather than dismissing directly, so every show
		// and dismiss goes through the same handler.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				mHandler.sendEmptyMessage(1);
			}
		});
		tvReback = (TextView) findViewById(R.id.tv_reback);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		tvInstruction = (TextView) findViewById(R.id.tv_instruction);
		tvDetail = (TextView) findViewById(R.id.tv_detail);
		tvApplyNum = (TextView) findViewById(R.id.tv_crowd_fund_detail_apply_num);

		tvDistance = (TextView) findViewById(R.id.tv_store_distance);
		tvRule = (TextView) findViewById(R.id.tv_near_detail_rule);
		tvName = (TextView) findViewById(R.id.tv_store_name);
		ivNearDetail = (CircleImageView) findViewById(R.id.iv_near_detail);
		tvNearName = (TextView) findViewById(R.id.tv_near_name);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);

		tvNearDetailCount = (TextView) findViewById(R.id.tv_near_detail_count);

		mAdView = (ImageCycleView) findViewById(R.id.ad_view);
		btnStore = (Button) findViewById(R.id.btn_store);
		tvNearAddPersonCount = (TextView) findViewById(R.id.tv_near_add_person_count);

		imgBtnNearAddOne = (CircleImageButton) findViewById(R.id.imgBtn_near_add_one);
		imgBtnNearAddTwo = (CircleImageButton) findViewById(R.id.imgBtn_near_add_two);
		imgBtnNearAddThree = (CircleImageButton) findViewById(R.id.imgBtn_near_add_three);
		imgBtnNearAddFour = (CircleImageButton) findViewById(R.id.imgBtn_near_add_four);
		imgBtnNearAddFive = (CircleImageButton) findViewById(R.id.imgBtn_near_add_five);
		iBtnIvNearBusHelp = (Button) findViewById(R.id.iBtn_iv_near_bus_help);
		tvBusName = (TextView) findViewById(R.id.tv_near_detail_rule);
		tvBusName = (TextView) findViewById(R.id.tv_bus_name);
		tvMainCardTitle = (TextView) findViewById(R.id.tv_main_card_title);

		rlCardHead = (RelativeLayout) findViewById(R.id.rl_card_head);
		llCardContent = (LinearLayout) findViewById(R.id.ll_card_content);

		vCardHead = (View) findViewById(R.id.v_card_head);
		vBottomHead = (View) findViewById(R.id.v_bottom_head);

		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		tvRecommend = (TextView) findViewById(R.id.tv_recommend);

		tvSpecial = (TextView) findViewById(R.id.tv_special);

		// Example: fanli "5" renders as "返利 5%", with "5%" in orange and enlarged by three nested
		// big tags. A null or empty fanli leaves the label's layout text unchanged.
		if (!StringUtils.isEmpty(fanli)) {
			tvReback
					.setText(Html
							.fromHtml("返利 <font color='#ff9a14'><big><big><big>"
									+ fanli + "%</big></big></big></font>"));
		}

	}

	/**
	 * loadData 加载网络数据
	 */
	private void loadData() {
		// memberId comes from the application singleton, and ticketId is the actId extra.
		param = new HashMap<>();
		param.put("memberId", WooApplication.getInstance().getMemberId());
		param.put("ticketId", actId);

		NearServer.nearCardDetailNew(context, param,
				new HttpUtils.IClientCallback() {

					@Override
					public void onSuccess(Object data) {
						NearCardDetailBean bean = (NearCardDetailBean) data;
						// Status "1" fills the page; "2", "99" and "0" show the server message as
						// a toast; any other status is silently ignored.
						switch (bean.getStatus()) {
						case "1": {
							NearCardDetailMsgBean nearDetailMsgBean = bean
									.getData();

							setAnimations(nearDetailMsgBean);

							setViewBackground(nearDetailMsgBean);

							// The whole bean is passed because the avatar list and the ad image
							// array sit on the outer bean, not on its data part.
							setViewImages(bean, nearDetailMsgBean.getBlogo());

							setViewData(nearDetailMsgBean);

							initContentData(nearDetailMsgBean);

							// Stores the values that btnBusPage, btnShowPosMap and btnNearRule
							// read later.
							initShareData(nearDetailMsgBean);

						}
							break;
						case "2": {
							T.showShort(context,
									bean.getMsg());
						}
							break;
						case "99": {
							T.showShort(context,
									bean.getMsg());
						}
							break;
						case "0": {
							T.showShort(context,
									bean.getMsg());
						}
							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(String errMsg) {
						// A failure message is shown as it arrives; an exception (below) is only
						// logged, with no toast.
						T.showShort(context, errMsg);
					}

					@Override
					public void onError(Exception e) {
						Log.e(TAG, "获取兑换中的商品详细信息异常", e);
					}
				});

	}

	/**
	 * Appends one inflated row per image-text entry to ll_content, in list order, with its image
	 * loaded and its text set. Rows are added rather than replaced, so each call adds another full
	 * set. A null or empty list hides the line_content divider instead.
	 */
	private void initContentData(NearCardDetailMsgBean nearDetailMsgBean) {
		if (nearDetailMsgBean.getImgtxt() != null && nearDetailMsgBean.getImgtxt().size() > 0) {
			for (int i = 0; i < nearDetailMsgBean.getImgtxt().size(); i++) {
				NearCardImageTxtBean bean = nearDetailMsgBean.getImgtxt().get(i);

				View convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_card_detail_content, null);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.iv_content);
				ImageLoader.getInstance().displayImage(bean.getImage(),
						imageView, ImageLoaderConfig.initWidthDisplayOptions(
								false, new SimpleImageDisplayer(1280)));

				TextView tvDesc = (TextView) convertView
						.findViewById(R.id.tv_desc);
				tvDesc.setText(bean.getText());

				ll_content.addView(convertView);
			}
		} else {
			findViewById(R.id.line_content).setVisibility(View.GONE);
		}
	}

	/**
	 * Coordinates stay strings and are passed on unchanged to NearMapActivity.
	 */
	private void initShareData(NearCardDetailMsgBean nearDetailMsgBean) {
		// 设置分享资料
		advUrl = nearDetailMsgBean.getUrl();
		shareImg = nearDetailMsgBean.getShareImg();
		descript = nearDetailMsgBean.getDescript();
		shareUrl = nearDetailMsgBean.getShareUrl();
		shareName = nearDetailMsgBean.getShareName();

		busLatitude = nearDetailMsgBean.getLatitude();
		busLongitude = nearDetailMsgBean.getLongitude();
	}

	private void setAnimations(NearCardDetailMsgBean nearDetailMsgBean) {
		Animation layoutAnim = AnimationUtils.loadAnimation(context,
				R.anim.add_image_stretch);
		Animation addTextDisplay = AnimationUtils.loadAnimation(context,
				R.anim.add_text_display);
		Animation push1Upin = AnimationUtils.loadAnimation(context,
				R.anim.push1_up_in);
		Animation push1Upout = AnimationUtils.loadAnimation(context,
				R.anim.push1_up_out);

		// Slides from one full own height above its place (y from -1.0 relative to self) down to
		// its place, over 500 ms.
		TranslateAnimation inOpen = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		inOpen.setDuration(500);

		// The reverse of inOpen: moves from its place up by one full own height, over 500 ms.
		TranslateAnimation out = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		out.setDuration(500);
	}

	/**
	 * setView 初始化网络数据以界面
	 * 
	 * @param nearDetailMsgBean
	 */
	private void setViewData(NearCardDetailMsgBean nearDetailMsgBean) {

		tvRule.setText(nearDetailMsgBean.getDesc());
		// The same apply value fills both the header count and the applicant-section count.
		tvNearAddPersonCount.setText(nearDetailMsgBean.getApply());
		tvApplyNum.setText(nearDetailMsgBean.getApply());
		tvRecommend.setText(nearDetailMsgBean.getRecommend());
		tvSpecial.setText(nearDetailMsgBean.getSpecial());
		phone = nearDetailMsgBean.getTel();

		tvNearDetailCount.setText(nearDetailMsgBean.getQuantity());
		// storeNum stays 0 when getStoreNum is null or not a number, which sends the page down the
		// single-store branch.
		int storeNum = 0;
		try {
			storeNum = Integer.parseInt(nearDetailMsgBean.getStoreNum());
		} catch (Exception e) {
		}
		// 门店的个数大于1
		if (storeNum > 1) {
			// Example: storeNum "3" and distance "1.2" give "适用门店：(3家 )" and "离您最近1.2km".
			btnStore.setText("适用门店：(" + nearDetailMsgBean.getStoreNum() + "家 )");
			tvName.setText(nearDetailMsgBean.getName());
			tvDistance.setText("离您最近" + nearDetailMsgBean.getDistance() + "km");
		} else {
			// With at most one store, the address takes the distance line. A 20-character address
			// becomes its first 15 characters plus "...", 18 in all. The store button, store name
			// and its divider are hidden.
			String address = nearDetailMsgBean.getAddress();
			if (address.length() > 15) {
				address = nearDetailMsgBean.getAddress().substring(0, 15)
						+ "...";
			}

			tvDistance.setText(address);
			btnStore.setVisibility(View.GONE);
			tvName.setVisibility(View.GONE);
			findViewById(R.id.line_btn_store).setVisibility(View.GONE);
		}
		// The title and business name are set in both branches.
		tvMainCardTitle.setText(nearDetailMsgBean.getTitle());
		tvBusName.setText(nearDetailMsgBean.getName());

	}

	/**
	 * setViewImages 各个图片布告
	 * 
	 * @param bean
	 * @param logo
	 */
	private void setViewImages(NearCardDetailBean bean, String logo) {
		// 加载商家logo
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.refresh_icon_wait)
				.showImageForEmptyUri(R.drawable.refresh_icon_wait)
				.showImageOnFail(R.drawable.refresh_icon_wait1).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		// While the logo loads, and when its URI is empty, the wait icon shows; a failed load
		// shows the second wait icon. Images are cached in memory and on disc and decoded as
		// RGB_565.
		ImageLoader.getInstance().displayImage(logo, ivNearDetail, options);
		// 申请列表人
		ArrayList<String> memberList = bean.getMemberAvatar();
		// 广告
		ArrayList<String> images = bean.getImgarr();
		mAdView.setImageResources(images, mAdCycleViewListener);
		// 申请列表人
		ImageView ivMore = (ImageView) findViewById(R.id.iv_crowd_fund_apply_member_item_more);
		// There are six avatar slots. Six or more avatars make the "more" view visible, and it
		// opens the same applicant list as btnTopList.
		if (memberList.size() >= ivApplyMemberIds.length) {
			ivMore.setVisibility(View.VISIBLE);
			ivMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							CrowdFundApplyMemberActivity.class);
					intent.putExtra("adId", actId);
					intent.putExtra("title", "领取人数");
					startActivity(intent);
				}
			});
		} else {
			ivMore.setVisibility(View.GONE);
		}
		// Avatar i goes into slot ivApplyMemberIds[i], which is made visible; slots beyond the
		// list keep their layout visibility.
		for (int i = 0; i < memberList.size(); i++) {
			CircleImageView ivApplyMember = (CircleImageView) findViewById(ivApplyMemberIds[i]);
			ivApplyMember.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(memberList.get(i),
					ivApplyMember, new AnimateFirstDisplayListener());
		}

	}

	/**
	 * The reply's colour fills all four head and content views. It must be a string
	 * Color.parseColor accepts, such as "#21c17b"; otherwise parseColor throws
	 * IllegalArgumentException.
	 */
	private void setViewBackground(NearCardDetailMsgBean nearDetailMsgBean) {
		// 头部主题颜色的设置
		rlCardHead
				.setBackgroundColor(Color.parseColor(nearDetailMsgBean.getColor()));
		llCardContent.setBackgroundColor(Color.parseColor(nearDetailMsgBean
				.getColor()));
		vCardHead
				.setBackgroundColor(Color.parseColor(nearDetailMsgBean.getColor()));
		vBottomHead.setBackgroundColor(Color.parseColor(nearDetailMsgBean
				.getColor()));
	}

	/**
	 * 初始化Handler
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Created in onCreate on the main thread, so this Handler is bound to the main looper and
		// may touch mProgressDialog.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// While the handling thread's interrupt flag is set, the message is skipped but
				// still passed to super.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						if (!mProgressDialog.isShowing()) {
							mProgressDialog.show();
						}
						break;
					case 1:
						mProgressDialog.dismiss();
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * btnShowPosMap 展示地图
	 * 
	 * @param view
	 */
	public void btnShowPosMap(View view) {
		// Does nothing until initShareData has stored both coordinates; StringUtils.isEmpty
		// decides emptiness.
		if (StringUtils.isEmpty(busLatitude) || StringUtils.isEmpty(busLongitude)) {
			return;
		}
		Intent intent = new Intent(context, NearMapActivity.class);
		intent.putExtra("busLatitude", busLatitude);
		intent.putExtra("busLongitude", busLongitude);
		context.startActivity(intent);
	}

	/**
	 * 获取卡券并添加到微信卡包
	 * 
	 * @param view
	 */
	public void btnHelp(View view) {
		// Unlike the detail call, this request carries only ticketId.
		Map<String, String> ticketMap = new HashMap<>();
		ticketMap.put("ticketId", actId);

		NearServer.getTicket(context, ticketMap,
				new HttpUtils.IClientCallback() {

					@Override
					public void onSuccess(Object data) {
						CardBean messageBean = (CardBean) data;
						// Status "1" wraps the card id and extra message in a CardMsg and posts it
						// to handlerCard. "99" and "0" show the server message; "2" and any other
						// status show nothing.
						switch (messageBean.getStatus()) {
						case "1": {
							CardMsgBean message = messageBean.getData();
							CardMsg cardMsg = new CardMsg();
							cardMsg.setCardId(message.getCardId());
							cardMsg.setCardExtMsg(message.getExtMsg());
							Message cardMessage = new Message();
							cardMessage.obj = cardMsg;
							handlerCard.sendMessage(cardMessage);
						}
							break;
						case "99": {
							T.showShort(context,
									messageBean.getMsg());
						}
							break;
						case "0": {
							T.showShort(context,
									messageBean.getMsg());
						}
							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(String errMsg) {
						T.showShort(context, errMsg);
					}

					@Override
					public void onError(Exception e) {
						Log.e(TAG, "领取卡券异常", e);
						// Unlike the detail load, an exception here also shows "领取失败" to the user.
						T.showShort(context, "领取失败");
					}
				});
	}

	/**
	 * 拨打客服电话
	 * 
	 * @param view
	 */
	public void btnCallPhone(View view) {
		// ACTION_DIAL opens the dialer with the number filled in, without placing the call. phone
		// comes from setViewData.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// 启动
		startActivity(intent);
	}

	/**
	 * 主题介绍
	 * 
	 * @param view
	 */
	public void detail(View view) {
		// Detail tab: highlights the detail tab, greys the rule tab, and shows the image-text rows
		// and their divider. instruction is the mirror of this.
		tvDetail.setTextColor(Color.parseColor("#21c17b"));
		tvDetail.setBackgroundResource(R.drawable.invest_menu_blue);
		tvInstruction.setTextColor(Color.parseColor("#a0a0a0"));
		tvInstruction.setBackgroundResource(R.drawable.invest_menu_gray);
		ll_content.setVisibility(View.VISIBLE);
		findViewById(R.id.line_content).setVisibility(View.VISIBLE);
	}

	/**
	 * 免责规则
	 * 
	 * @param view
	 */
	public void instruction(View view) {
		// Rule tab: hides the image-text rows and their divider and swaps the tab colours back.
		findViewById(R.id.line_content).setVisibility(View.GONE);
		
		tvInstruction.setTextColor(Color.parseColor("#21c17b"));
		tvInstruction.setBackgroundResource(R.drawable.invest_menu_blue);
		tvDetail.setTextColor(Color.parseColor("#a0a0a0"));
		tvDetail.setBackgroundResource(R.drawable.invest_menu_gray);
		ll_content.setVisibility(View.GONE);
	}

	/**
	 * 商家广告
	 * 
	 * @param view
	 */
	public void btnBusPage(View view) {
		// A null or empty advUrl leaves this a no-op; otherwise the page opens in
		// MainWebViewActivity.
		if (advUrl == null || "".equals(advUrl)) {
			return;
		}
		Intent intent = new Intent(context, MainWebViewActivity.class);
		intent.putExtra("url", advUrl);
		context.startActivity(intent);
	}

	/**
	 * btnBack 返回
	 * 
	 * @param view
	 */
	public void btnBack(View view) {
		finish();
	}

	/**
	 * 领取记录按钮的监听
	 * 
	 * @param view
	 */
	public void btnTopList(View view) {
		// Opens the same applicant list, with the same extras, as the "more" avatar view.
		Intent intent = new Intent(context, CrowdFundApplyMemberActivity.class);
		intent.putExtra("adId", actId);
		intent.putExtra("title", "领取人数");
		startActivity(intent);
	}

	/**
	 * 适用门店监听
	 * 
	 * @param view
	 */
	public void goStore(View view) {
		Intent intent = new Intent(context, CardStoreListActivity.class);
		// The store list receives the ticket id under the key "tacketId".
		intent.putExtra("tacketId", actId);
		startActivity(intent);
	}

	/**
	 * 分享按钮监听
	 * 
	 * @param view
	 */
	public void btnNearRule(View view) {
		// Passes a comma-separated list of four platform names as the hidden-platform argument.
		// The share title, text, image and link are the fields stored by initShareData.
		String hiddenPlatform = "QQ,QZone,Wechat,TencentWeibo";

		WooApplication.getInstance().shareToPlatform(shareName, descript,
				shareImg, shareUrl, hiddenPlatform, new NearShareCallback(context) {
					// Only completion is handled here, with a "分享成功" toast; other outcomes are
					// left to NearShareCallback.
					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> arg2) {
						T.showShort(context,
								"分享成功");
					};
				});
	}

	/**
	 * 初始化卡卷handler
	 */
	private void initCardHandler() {
		handlerCard = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				CardMsg cardMsg = (CardMsg) msg.obj;
				// A WeChat API object is created for each message; the true argument asks the SDK
				// to check the app signature.
				IWXAPI wxApi = WXAPIFactory.createWXAPI(context,
						"YOUR_WECHAT_APP_ID", true);
				List<AddCardToWXCardPackage.WXCardItem> cardItems = new ArrayList<AddCardToWXCardPackage.WXCardItem>();
				AddCardToWXCardPackage.WXCardItem item = new AddCardToWXCardPackage.WXCardItem();
				item.cardId = cardMsg.getCardId();
				item.cardExtMsg = cardMsg.getCardExtMsg();
				// The request carries one card: the id and extra message received from the claim
				// call.
				cardItems.add(item);
				AddCardToWXCardPackage.Req req = new AddCardToWXCardPackage.Req();
				req.cardArrary = cardItems;
				// sendReq reports whether the request was handed to WeChat; addExper runs only
				// when it was.
				boolean ret = wxApi.sendReq(req);
				if (ret)
					addExper();
			}
		};
	}

	/**
	 * 添加经验
	 */
	private void addExper() {
		// Sends the ticket id and "5" to the experience call. No reply status, failure or
		// exception changes the page.
		NearServer.createExper(context, actId, "5",
				new HttpUtils.IClientCallback() {

					@Override
					public void onSuccess(Object data) {
						WooBean bean = (WooBean) data;
						switch (bean.getStatus()) {
						case "1": {

						}
							break;
						case "99": {

						}
							break;
						case "0": {

						}
							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(String msg) {
					}

					@Override
					public void onError(Exception e) {
					}
				});
	}

}
