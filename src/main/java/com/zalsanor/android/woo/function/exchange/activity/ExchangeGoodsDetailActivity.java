/*
 * Shows one exchangeable goods item. It reads the goods id "gids" and the availability flag
 * "isEmpty" from the launching intent, sets up the views, then asks ExchangeServer for the
 * details. A reply with status "1" fills the name, description, validity, rule, cost and the
 * member's balances, passes image URLs to the ImageCycleView and shows avatars of members who
 * applied. The exchange button sends members who are not verified to RealNameSureActivity, shows a
 * long toast through the Handler to those below the threshold, and sends the rest to
 * SendGoodsAddressActivity. initView must run before loadData, because it sets context and the
 * views that the callbacks write into.
 */
package com.zalsanor.android.woo.function.exchange.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.exchange.bean.ExchangeDetailBean;
import com.zalsanor.android.woo.function.exchange.bean.ExchangeGoodsDetailBean;
import com.zalsanor.android.woo.function.exchange.bean.MemberExchangeMsgBean;
import com.zalsanor.android.woo.function.exchange.server.ExchangeServer;
import com.zalsanor.android.woo.function.exchange.view.HorizontalScrollViewAdapter;
import com.zalsanor.android.woo.function.exchange.view.MyHorizontalScrollView;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.StringUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.AnimateFirstDisplayListener;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;
import com.zalsanor.android.woo.widget.CircleImageView;
import com.zalsanor.android.woo.widget.ImageCycleView;

import java.util.ArrayList;

public class ExchangeGoodsDetailActivity extends Activity   {
	private Context context;
	private static final String TAG = ExchangeGoodsDetailActivity.class.getSimpleName();
	/**
	 * The message code that handler turns into a long toast of msg.obj.
	 */
	private static final int MSG = 1;
	/**
	 * Avatar i is placed in the view whose id is ivApplyMemberIds[i], so these six ids bound how
	 * many avatars can be shown.
	 */
	public static int[] ivApplyMemberIds = {
            R.id.iv_crowd_fund_apply_member_item0,
            R.id.iv_crowd_fund_apply_member_item1,
            R.id.iv_crowd_fund_apply_member_item2,
            R.id.iv_crowd_fund_apply_member_item3,
            R.id.iv_crowd_fund_apply_member_item4,
            R.id.iv_crowd_fund_apply_member_item5
			};

	private TextView tvGoodsName,tvApplyNum,tvGoodsMsg,tvEndTime,tvGoodsCount,tvExper,
			tvMoney,tvLostExper,tvGetCondition,tvGoodsDesc,tvWoo;
	private Button btnGetGoods;
	private MyHorizontalScrollView mHorizontalScrollView;
	private HorizontalScrollViewAdapter mAdapter;
	/**
	 * isEmpty is "0" when the goods cannot be exchanged and "1" when they can.
	 */
	private String goodsId,isEmpty;
	private ImageCycleView mAdView;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private ArrayList<String> imageList;
	private RelativeLayout ivContentOne1;
	private ImageView ivContentOne;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exchange_goods_detail);
		goodsId = getIntent().getStringExtra("gids");
		isEmpty = getIntent().getStringExtra("isEmpty");
		mImageLoader = ImageLoader.getInstance();
		// The options show the same placeholder while loading, for an empty URI and on failure,
		// and cache in memory and on disk. RGB_565 stores 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.refresh_icon_wait)          //加载开始默认的图片
				.showImageForEmptyUri(R.drawable.refresh_icon_wait)  //url爲空會显示该图片，自己放在drawable里面的
				.showImageOnFail(R.drawable.refresh_icon_wait)       //加载图片出现问题，会显示该图片
				.cacheInMemory(true)                                  //缓存用
				.cacheOnDisc(true)                                    //缓存用
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)              //设置图片的缩放方式
				.build(); 
		initView();
		loadData();
	}

	private void initView() {
		// context is set here, and loadData and every server callback use it.
		context = this;
		tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		tvApplyNum = (TextView) findViewById(R.id.tv_crowd_fund_detail_apply_num);
		tvGoodsMsg = (TextView) findViewById(R.id.tv_goods_msg);
		tvGoodsDesc = (TextView) findViewById(R.id.tv_goods_desc); 
		tvGoodsMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		tvGoodsCount = (TextView) findViewById(R.id.tv_goods_count);
		tvWoo = (TextView) findViewById(R.id.tv_woo);

		btnGetGoods = (Button) findViewById(R.id.btn_get_goods);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		mAdView = (ImageCycleView) findViewById(R.id.ad_view);
		tvLostExper = (TextView) findViewById(R.id.tv_lost_exper);
		tvExper = (TextView) findViewById(R.id.tv_exper);
		
		//tv中间带有一条横线
		tvMoney.getPaint().setAntiAlias(true);//抗锯齿功能
		// setFlags adds strike-through to the existing paint flags, which draws a line through
		// the original price.
		tvMoney.getPaint().setFlags(tvMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
	// A null flag, or a value other than "0" or "1", leaves the button as the layout defines it.
	if(isEmpty!=null) {
		if(isEmpty.equals("0")){
			btnGetGoods.setBackgroundResource(R.drawable.bg_gray);
			btnGetGoods.setText("不可兑换");
		}else if(isEmpty.equals("1")){
			btnGetGoods.setBackgroundResource(R.drawable.bg_blue);
			btnGetGoods.setText("立即兑换");
		}
	}
	}

	private void loadData() {
		ExchangeServer.getExchangeGoodsDetailMsg(context, goodsId,
				new HttpUtils.IClientCallback() {

					@Override
					public void onSuccess(Object data) {
						ExchangeDetailBean bean = (ExchangeDetailBean) data;
						// Only status "1" updates the screen. Codes "2", "99" and "0", any other
						// code and onFailure leave the views untouched, and onError only logs.
						switch (bean.getStatus()) {
						case "1":
							ExchangeGoodsDetailBean goodsDetailBean = bean.getData();

							tvApplyNum.setText(goodsDetailBean.getApply_num());
							// With no detail, the name, description, validity and cost stay empty,
							// but the balance line and images are still filled.
							if(goodsDetailBean.getDetail()!=null) {
								setViewData(goodsDetailBean.getDetail());
							}

							// Html.fromHtml renders the member's coin and share-money balances in
							// orange inside one line.
							tvExper.setText(Html.fromHtml("我的蜗币<font color='#ff9a14'>"+goodsDetailBean.getWealth().getCurrency()+"</font>，分享金<font color='#ff9a14'>"+goodsDetailBean.getWealth().getSalary()+"</font>"));

							loadImage(goodsDetailBean);
							break;
						case "2":

							break;
						case "99":

							break;
						case "0":

							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(String message) {

					}

					@Override
					public void onError(Exception e) {
						Log.e(TAG, "获取兑换中的商品详细信息异常", e);
					}
				});

	}

	private void setViewData(ExchangeGoodsDetailBean.ExchangeDetail detail) {
		// Each field is shown after a fixed label, so a null value appears as the text "null"
		// after that label.
		tvGoodsName.setText("名称："+detail.getName());
		tvGoodsMsg.setText("描述："+detail.getDepict());
		tvEndTime.setText("有效期："+detail.getEndDate());
		if(detail.getExchange_rule()!=null) {
			tvGoodsDesc.setText(detail.getExchange_rule());
		}
		// For currency 100 and salary 5, this reads "消耗 100蜗币+5分享金", with the amount part enlarged
		// and coloured.
		tvWoo.setText(Html.fromHtml("消耗 <font color='#ff9a14'   ><big>"+detail.getCurrency()+"蜗币+"+detail.getSalary()+"分享金</big></font>"));
	}

	private void loadImage(ExchangeGoodsDetailBean goodsDetailBean) {
		ArrayList<ExchangeGoodsDetailBean.ExchangeImages> images = goodsDetailBean.getImages();
		// URLs are kept in the order the server listed them, which is the order the cycle view
		// shows them.
		imageList = new ArrayList<String>();
		for (int i = 0; i < images.size(); i++) {
			imageList.add(images.get(i).getImg());
		}
		// The cycle view gets the URLs together with mAdCycleViewListener, whose displayImage
		// loads a URL with ImageLoader.
		mAdView.setImageResources(imageList, mAdCycleViewListener);
		//用于显示参与兑换的会员头像
		ArrayList<String> memberList = new ArrayList<String>();
		// A null or empty apply list leaves memberList empty, so no avatar slot is made visible.
		if(goodsDetailBean.getApply_list()!=null && goodsDetailBean.getApply_list().size()>0) {

          for (int i = 0 ; i < goodsDetailBean.getApply_list().size() ; i++) {
			memberList.add(goodsDetailBean.getApply_list().get(i).getMemberAvatar());
		}
		}

		//兑换总人数
        try {
            Integer.parseInt(goodsDetailBean.getApply_num());
        }catch (Exception e){

        }

		// Slots without an avatar keep the visibility set in the layout. Avatars load without
		// display options, using only the first-display listener.
		for (int i = 0 ; i < memberList.size() ; i++) {
			CircleImageView ivApplyMember = (CircleImageView) findViewById(ivApplyMemberIds[i]);
			ivApplyMember.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					memberList.get(i), ivApplyMember, new AnimateFirstDisplayListener()
			);
		}

	}

	/**
	 * As a field initializer, this runs before onCreate, so the listener already exists when
	 * loadImage uses it.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// 单击图片不做处理
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(
					imageURL,
					imageView,
					ImageLoaderConfig.initWidthDisplayOptions(false, new SimpleImageDisplayer(1280)));
		}
	};

	/**
	 * Acts only when StringUtils.isEmpty reports the flag as non-empty. "0" shows a toast without
	 * a request, and any other value asks the server about the current member for this goods id.
	 */
	public void btnExchange(View view){
		//点击立即兑换
		if(!StringUtils.isEmpty(isEmpty)){
			if(isEmpty.equals("0")){
				Toast.makeText(ExchangeGoodsDetailActivity.this,"不可兑换",Toast.LENGTH_SHORT).show();
			}else {
				//验证资格,传入商品id
				ExchangeServer.getCurrentMemberExchangeMsg(ExchangeGoodsDetailActivity.this, goodsId, new HttpUtils.IClientCallback() {
					@Override
					public void onSuccess(Object data) {
						MemberExchangeMsgBean bean = (MemberExchangeMsgBean) data;
						switch (bean.getStatus()) {
							case "1":
								// An IsCheck of "0" means the member is not verified; the
								// verification screen receives the member id and that flag.
								if(bean.getIsCheck().equals("0")){
									//未实名认证
									Intent intent = new Intent(context,RealNameSureActivity.class);
									intent.putExtra("mids", WooApplication.getInstance().getMemberId());
									intent.putExtra("realFlag", bean.getIsCheck());
									context.startActivity(intent);
								}else {
									//已认证,是否达到兑换条件
									if(bean.getIsReach().equals("0")) {
										// The text is sent through handler, which shows it as a
										// long toast.
										Message msg  = new Message();
										msg.what = MSG;
										msg.obj = "对不起，你没有达到兑换条件，请确认你的蜗币和分享金是否已达到此商品的兑换条件！";
										handler.sendMessage(msg);
									}else {
										//可兑换，跳转前需要选择收货地址
										Intent intent = new Intent(context,SendGoodsAddressActivity.class);
										intent.putExtra("mids", WooApplication.getInstance().getMemberId());
										intent.putExtra("goodsId", goodsId);
										context.startActivity(intent);
									}
								}

								break;
							case "2":

								break;
							case "99":

								break;
							case "0":

								break;
							default:
								break;
						}



					}

					@Override
					public void onFailure(String message) {

					}

					@Override
					public void onError(Exception e) {
						Log.e(TAG, "获取会员当前信息异常", e);
					}
				});
			}
		}
	}


	/**
	 * A Handler built with no arguments uses the Looper of the thread that creates the activity,
	 * so toasts are posted there. A what code other than MSG is ignored.
	 */
	private Handler handler = new Handler(){

		@Override
		public  void  handleMessage (Message msg){
			switch (msg.what){
				case MSG:	T.showLong(context, (String) msg.obj);break;
			}
		}
	};

	/**
	 * Finishes the activity and returns to the previous screen.
	 */
	public void btnBack(View view){
		finish();
	}

}
