/*
 * Shows one level reward for the prizeId extra, filled from MyMessageServer.getLevelDetailMessage.
 * This covers its name, description, validity, experience cost, level, remaining stock, applicant
 * count, banner images and applicant avatars. Claim state and price come from intent extras, and
 * the member's experience comes from the "exper_per" preferences, not from the request. initView
 * binds the views and sets the claim button from isReceive, loadData fetches the detail, and
 * loadImage fills the banner and avatar rows. btnExchange passes the prize, its level and the
 * member's experience on to GetGoodsActivity for the address step.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.crowd_fund.CrowdFundApplyMemberActivity;
import com.zalsanor.android.woo.function.exchange.view.HorizontalScrollViewAdapter;
import com.zalsanor.android.woo.function.exchange.view.MyHorizontalScrollView;
import com.zalsanor.android.woo.function.me.bean.GoodsDetailBean;
import com.zalsanor.android.woo.function.me.bean.GoodsDetailMsgBean;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.StringUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.AnimateFirstDisplayListener;
import com.zalsanor.android.woo.widget.CircleImageView;
import com.zalsanor.android.woo.widget.ImageCycleView;

import java.util.ArrayList;

/**
 * @Description 商品详情
 */
public class GoodsDetailActivity extends Activity {
	/**
	 * Member experience read from the "exper_per_value" preference, or an empty string when it was
	 * never stored.
	 */
	String value;
	private static final String TAG = GoodsDetailActivity.class.getSimpleName();
	private SharedPreferences sharedPreferences;
	private ImageCycleView mAdView;
	private ArrayList<String> imageList;
	private String[] litImageList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private TextView tvGoodsName;
	private TextView tvApplyNum;
	private TextView tvGoodsMsg;
	private TextView tvEndTime;
	private TextView tvGoodsCount;
	private TextView tvState;
	private TextView tvMoney;
	private TextView tvLostExper;
	private Button btnGetGoods;
	private Context context;
	private String prizeId;
	private ImageView mImg;
	private HorizontalScrollViewAdapter mAdapter;
	private MyHorizontalScrollView mHorizontalScrollView;
	private String price;
	/**
	 * The what code for messages whose obj is text to show as a long toast.
	 */
	private static final int MSG = 1;
	private TextView tvExper;
	private String getStatus;

	private String isReceive;

	/**
	 * Six avatar slots, filled in this order. The array length is also the count at which
	 * loadImage shows the "more" icon.
	 */
	public static int[] ivApplyMemberIds = {
			R.id.iv_crowd_fund_apply_member_item0,
			R.id.iv_crowd_fund_apply_member_item1,
			R.id.iv_crowd_fund_apply_member_item2,
			R.id.iv_crowd_fund_apply_member_item3,
			R.id.iv_crowd_fund_apply_member_item4,
			R.id.iv_crowd_fund_apply_member_item5 };
	private RelativeLayout ivContentOne1;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG) {
				// The obj is cast to String, so only text payloads may be sent with MSG.
				T.showLong(context, (String) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		prizeId = getIntent().getStringExtra("prizeId");
		getStatus = getIntent().getStringExtra("getStatus");
		// A missing isReceive extra gives null, which initView sends to its last, not-claimable
		// branch.
		isReceive = getIntent().getStringExtra("isReceive");
		getStatus = getIntent().getStringExtra("getStatus");
		price = getIntent().getStringExtra("price");
		mImageLoader = ImageLoader.getInstance();

		// The stub, empty-URI and failure images are the same waiting icon. Images are cached in
		// memory and on disk, decoded as RGB_565 and scaled exactly to the view. These options are
		// used only for banner images; the avatars are loaded without them.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.refresh_icon_wait)
				.showImageForEmptyUri(R.drawable.refresh_icon_wait)
				.showImageOnFail(R.drawable.refresh_icon_wait)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		SharedPreferences sharedPreferences = getSharedPreferences("exper_per", 0);

		// initView sets context, which loadData hands to the request, so the two must run in this
		// order. initView also binds tvExper before it is filled below.
		initView();
		loadData();
		value = sharedPreferences.getString("exper_per_value", "");

		// The value is wrapped in a font tag so that only the number is coloured in the rendered
		// HTML.
		tvExper.setText(Html.fromHtml("我的经验<font color='#ff9a14'>" + value
				+ "</font>"));
		// The price extra replaces tvMoney's text only when it is present. tvMoney is drawn struck
		// through by initView.
		if (!StringUtils.isEmpty(price)) {
			tvMoney.setText(price);
		}

	}

	private void initView() {
		// Set first because loadData and the callbacks use this field as their context.
		context = this;
		tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		tvApplyNum = (TextView) findViewById(R.id.tv_crowd_fund_detail_apply_num);
		tvGoodsMsg = (TextView) findViewById(R.id.tv_goods_msg);
		tvGoodsMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		tvGoodsCount = (TextView) findViewById(R.id.tv_goods_count);
		tvState = (TextView) findViewById(R.id.tv_state);
		btnGetGoods = (Button) findViewById(R.id.btn_get_goods);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		mAdView = (ImageCycleView) findViewById(R.id.ad_view);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvLostExper = (TextView) findViewById(R.id.tv_lost_exper);
		tvExper = (TextView) findViewById(R.id.tv_exper);
		tvMoney.getPaint().setAntiAlias(true);
		// OR-ing keeps the paint's existing flags and adds strike-through, so the price shows
		// crossed out.
		tvMoney.getPaint().setFlags(tvMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// Button state by isReceive: "0" claimable, "1" not claimable, "2" already claimed but
		// still clickable, "3" level not reached, anything else (or none, as from
		// LevelGoodsListActivity.btnGoodsDetail) not claimable.
		if ("0".equals(isReceive)) {
			btnGetGoods.setClickable(true);
			btnGetGoods.setText("马上领取");
		} else if ("1".equals(isReceive)) {
			btnGetGoods.setClickable(false);
			btnGetGoods.setText("不可领取");
			btnGetGoods.setBackgroundResource(R.drawable.bg_gray);
		} else if ("2".equals(isReceive)) {
			btnGetGoods.setClickable(true);
			btnGetGoods.setText("已领取");
			btnGetGoods.setBackgroundResource(R.drawable.bg_gray);
		}

		else if ("3".equals(isReceive)) {
			btnGetGoods.setClickable(false);
			btnGetGoods.setText("等级未到");
			btnGetGoods.setBackgroundResource(R.drawable.bg_gray);
		} else {
			btnGetGoods.setClickable(false);
			btnGetGoods.setText("不可领取");
			btnGetGoods.setBackgroundResource(R.drawable.bg_gray);
		}
	}

	private void loadData() {

		MyMessageServer.getLevelDetailMessage(context, prizeId,
				new HttpUtils.IClientCallback() {

					@Override
					public void onSuccess(Object object) {
						GoodsDetailBean bean = (GoodsDetailBean) object;
						// Only status "1" updates the screen. "0", "99", "2" and any other status
						// leave the views as they were.
						switch (bean.getStatus()) {
						case "0":
							break;
						case "1":
							GoodsDetailMsgBean goodsDetailBean = bean.getData();
							tvGoodsName.setText("名称：" + goodsDetailBean.getName());// 商品名称
							tvGoodsMsg.setText("描述：" + goodsDetailBean.getDescript());// 商品描述
							tvEndTime.setText("有效期：" + goodsDetailBean.getAddDate());// 商品的有效日期
							tvLostExper.setText(Html.fromHtml("消耗<font color='#ff9a14'>"
									+ goodsDetailBean.getExperience()
									+ "经验值</font>"));
							tvState.setText("等级：L" + goodsDetailBean.getLevel());
							tvGoodsCount.setText(Html
									.fromHtml("剩余<font color='#ff9a14'>"
											+ goodsDetailBean.getInventory()
											+ "份</font>"));// 商品的剩余分数，即库存
							tvApplyNum.setText(goodsDetailBean.getReceiveCount());// 申请人数
							loadImage(goodsDetailBean);

							break;
						case "99":
							break;
						case "2":
							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(String error) {
						Log.e(TAG, "获取兑换中的商品详细信息失败: " + error);
						// The error is passed through handler, so handleMessage shows it as a long
						// toast. onError below only logs.
						handler.obtainMessage(MSG, error).sendToTarget();
					}

					@Override
					public void onError(Exception e) {
						Log.e(TAG, "获取兑换中的商品详细信息异常", e);
					}
				});

	}

	private void loadImage(GoodsDetailMsgBean goodsDetailBean) {
		// The banner gets the full image list, and each image is loaded through
		// mAdCycleViewListener.displayImage with the shared options.
		imageList = goodsDetailBean.getImageArr();
		mAdView.setImageResources(imageList, mAdCycleViewListener);

		ArrayList<String> memberList = goodsDetailBean.getMemberAvatar();
		// A null or empty avatar list leaves the avatar slots and the "more" icon as they were.
		if (memberList != null && memberList.size() != 0) {
			ImageView ivMore = (ImageView) findViewById(R.id.iv_crowd_fund_apply_member_item_more);
			// With six or more avatars, the "more" icon opens CrowdFundApplyMemberActivity with
			// this prize passed as adId. For example, 8 avatars show the icon and the first six,
			// while 3 avatars hide it and fill slots 0 to 2.
			if (memberList.size() >= ivApplyMemberIds.length) {
				ivMore.setVisibility(View.VISIBLE);
				ivMore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GoodsDetailActivity.this,
								CrowdFundApplyMemberActivity.class);
						intent.putExtra("adId", prizeId);
						startActivity(intent);
					}
				});
			} else {
				ivMore.setVisibility(View.GONE);
			}
			// 只显示前几个头像，其余通过“更多”查看
			for (int i = 0; i < memberList.size() && i < ivApplyMemberIds.length; i++) {
				CircleImageView ivApplyMember = (CircleImageView) findViewById(ivApplyMemberIds[i]);
				ivApplyMember.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(memberList.get(i),
						ivApplyMember, new AnimateFirstDisplayListener());
			}
		}
	}

	/**
	 * Banner clicks are ignored. displayImage hands each URL to the shared loader with options.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			mImageLoader.displayImage(imageURL, imageView, options);// 代表异步下载图片
		}
	};

	/**
	 * 兑换商品
	 * 
	 * @param view
	 */
	public void btnExchange(View view) {
		// Experience is read fresh from preferences at click time. The prize level comes from the
		// busLv extra and is forwarded under the key "Lv", which GetGoodsActivity reads.
		sharedPreferences = context.getSharedPreferences("exper_per", 0);
		String level = sharedPreferences.getString("exper_lv_value", "");// 会员等级
		String exp = sharedPreferences.getString("exper_per_value", "");// 会员经验值
		String busLv = getIntent().getStringExtra("busLv");// 当前奖品对应的等级
		Intent intent = new Intent(context, GetGoodsActivity.class);
		intent.putExtra("prizeId", prizeId);
		intent.putExtra("Lv", busLv);
		intent.putExtra("exp", exp);
		startActivity(intent);
	}

	public void btnBack(View view) {
		finish();
	}

	/**
	 * Also runs right after onCreate on first start. Views are rebound, the button state is
	 * reapplied and the detail is requested again each time the screen comes back to the front,
	 * such as after GetGoodsActivity closes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initView();
		loadData();
	}

}
