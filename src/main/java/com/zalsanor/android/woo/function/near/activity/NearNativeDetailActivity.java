/*
 * Shows the detail screen for one nearby activity, identified by the actId intent extra. onCreate
 * binds the views, builds the progress-dialog Handler, then asks NearServer for the detail. A
 * successful response fills the text fields, the images, up to five participant avatars and a
 * WebView of rules. It also stores the share, advertisement-link and coordinate strings that the
 * public btn methods read later. Those methods open the ranking, rules, map, dialer and
 * advertisement screens, or share the activity and then report the share with two more server
 * requests.
 */
package com.zalsanor.android.woo.function.near.activity;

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
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.main.activity.MainWebViewActivity;
import com.zalsanor.android.woo.function.near.bean.NearDetailBean;
import com.zalsanor.android.woo.function.near.bean.NearDetailMsgBean;
import com.zalsanor.android.woo.function.near.bean.NearDetailPerson;
import com.zalsanor.android.woo.function.near.callback.NearShareCallback;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.AnimateFirstDisplayListener;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;
import com.zalsanor.android.woo.widget.CircleImageButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearNativeDetailActivity extends Activity{
    private static final String TAG = NearNativeDetailActivity.class.getSimpleName();
    
    private Context context;
    private ProgressDialog mProgressDialog;
    private Handler mHandler;
    /**
     * Rebuilt on each loadData call and holds only the member id and the activity id sent to the
     * server.
     */
    private Map<String, String> param;
    
    /**
     * The share, link and coordinate strings below are filled only when the detail response has
     * status "1". Until then they stay null, and btnHelp and btnShowPosMap pass on whatever they
     * hold.
     */
    private String shareName;//分享标题
    private String shareImg;//分享图片
    private String descript;//分享描述
    private String shareUrl;//分享超链接
    private String advUrl;//商家广告超链接
    private String busLatitude;//商家经纬度
    private String busLongitude;//商家经纬度
    
    private ImageView ivNearDetail;
    private TextView tvNearName;
    private ImageView ivNearBusLog;
    private TextView tvNearBusPhone;
    private TextView tvNearDetailCount;
    private TextView tvBusPos;
    private WebView tvNearDetailRule;
    private TextView tvNearAddPersonCount;
    private CircleImageButton imgBtnNearAddOne;
    private CircleImageButton imgBtnNearAddTwo;
    private CircleImageButton imgBtnNearAddThree;
    private CircleImageButton imgBtnNearAddFour;
    private CircleImageButton imgBtnNearAddFive;
    private TextView tvMyTicketCount;
    private TextView tvNearEndTime;
    private Button iBtnIvNearBusHelp;

    /**
     * Member ids of the first five participants, in list order. When the list is shorter, the
     * remaining fields keep their previous value, which is null on first load.
     */
    private String personId1;
    private String personId2;
    private String personId3;
    private String personId4;
    private String personId5;
    
    /**
     * Read from the intent and may be null if the extra is absent. It is sent with the detail
     * request, the ranking screen and both post-share requests.
     */
    private String actId;
    private String types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_detail);
        
    	context = this;
    	
    	actId = getIntent().getStringExtra("actId");
    	types = getIntent().getStringExtra("types");
        
    	initView();
    	// Runs after initView. The cancel listener and the WebChromeClient built there read
    	// mHandler only when they fire, so mHandler just has to be assigned before the dialog is
    	// cancelled or the rule page finishes loading.
    	initHandler();
    	
        loadData();
    }
        
    private void initView(){
    	mProgressDialog = new ProgressDialog(this, 0);
    	mProgressDialog.setMessage(getString(R.string.common_loading));
    	mProgressDialog.setCanceledOnTouchOutside(false);
    	// Cancelling the dialog (for example with the back key) goes through handler message 1,
    	// the same path the rule page uses when it finishes loading.
    	mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mHandler.sendEmptyMessage(1);
			}
		});
    	
        //加载页面
        ivNearDetail = (ImageView) findViewById(R.id.iv_near_detail);//图片
        tvNearName = (TextView) findViewById(R.id.tv_near_name);//名称
        ivNearBusLog = (ImageView) findViewById(R.id.iv_near_bus_log);//商家图片
        tvNearBusPhone = (TextView) findViewById(R.id.tv_near_bus_phone);//商家电话
        tvNearDetailCount = (TextView) findViewById(R.id.tv_near_detail_count);//剩余可兑换数量
        tvBusPos = (TextView) findViewById(R.id.tv_bus_pos);//商家地址
        tvNearAddPersonCount = (TextView) findViewById(R.id.tv_near_add_person_count);//已参加X人
        imgBtnNearAddOne = (CircleImageButton) findViewById(R.id.imgBtn_near_add_one);//第一个人头像
        imgBtnNearAddTwo = (CircleImageButton) findViewById(R.id.imgBtn_near_add_two);//第二个人头像
        imgBtnNearAddThree = (CircleImageButton) findViewById(R.id.imgBtn_near_add_three);//第三个人头像
        imgBtnNearAddFour = (CircleImageButton) findViewById(R.id.imgBtn_near_add_four);//第四个人头像
        imgBtnNearAddFive = (CircleImageButton) findViewById(R.id.imgBtn_near_add_five);//第五个人头像
        tvMyTicketCount = (TextView) findViewById(R.id.tv_my_ticket_count);//我的投票X张
        tvNearEndTime = (TextView) findViewById(R.id.tv_near_end_time);//剩余时间
        iBtnIvNearBusHelp = (Button) findViewById(R.id.iBtn_iv_near_bus_help);//投票按钮
        
        //初始化webView
        initWebView();
    }
    
    
    /**
     * 加载Controller中参数
     */
    private void loadData(){
    	param = new HashMap<>();
    	param.put("mids", WooApplication.getInstance().getMemberId());//登陆凭证
    	param.put("actId", actId);//活动id
    	// The request returns through one of three callbacks. onSuccess casts the result to
    	// NearDetailBean, onFailure shows the message as a toast, and onError only logs.
    	NearServer.getNearAdvMessage(context, param, new HttpUtils.IClientCallback() {
			
			@Override
			public void onSuccess(final Object data) {
				NearDetailBean bean=(NearDetailBean) data;
				// Status values are compared as strings. Only "1" fills the screen. "2", "99" and
				// "0" show the server message, and any other status shows nothing. "99" shows it
				// once, like "0".
				switch(bean.getStatus()){
					case "1":
						NearDetailMsgBean nearDetailMsgBean = bean.getData();
						//设置动画效果
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.add_image_stretch);
		                Animation textAnmation = AnimationUtils.loadAnimation(context, R.anim.add_text_display);
		                ivNearDetail.setAnimation(animation);
		                ivNearDetail.setScaleType(ImageView.ScaleType.FIT_XY);
						//图片展示
						ImageLoader.getInstance().displayImage(nearDetailMsgBean.getImage(), ivNearDetail, 
			        			ImageLoaderConfig.initWidthDisplayOptions(false, new SimpleImageDisplayer(640)), new AnimateFirstDisplayListener());
						
						tvNearName.setAnimation(textAnmation);
						tvNearName.setText(nearDetailMsgBean.getName());//名称
								
						//商家图片
						ImageLoader.getInstance().displayImage(nearDetailMsgBean.getLogo(), ivNearBusLog);
		                
						tvNearBusPhone.setText(nearDetailMsgBean.getTel());//商家电话
						tvNearDetailCount.setText(nearDetailMsgBean.getAwardsNum());//剩余可兑换数量
						tvBusPos.setAnimation(textAnmation);
						tvBusPos.setText(nearDetailMsgBean.getAddress());//商家地址
						tvNearEndTime.setText(nearDetailMsgBean.getRemainTime());//剩余时间
						tvNearDetailRule.setAnimation(textAnmation);
						//设置活动规则
						loadWebViewData(tvNearDetailRule, nearDetailMsgBean.getRule());//活动规则
						// Html.fromHtml colours only the participant count. For example, an apply
						// value of "12" shows 12 in orange, followed by the fixed suffix text.
						tvNearAddPersonCount.setText(Html.fromHtml("<font color='#ff9a14'>"+nearDetailMsgBean.getApply()+"</font>人已参加"));//已参加X人
						tvMyTicketCount.setText(nearDetailMsgBean.getVotes());//我的投票
						
						List<NearDetailPerson> persons = nearDetailMsgBean.getApplyInfo();
						//设置人物头像
						if(persons != null && !persons.isEmpty()){
							int count = persons.size();
							if(count == 1){
								ImageLoader.getInstance().displayImage(persons.get(0).getMemberAvatar(), imgBtnNearAddOne);//第一个人头像
								imgBtnNearAddTwo.setVisibility(View.GONE);
								imgBtnNearAddThree.setVisibility(View.GONE);
								imgBtnNearAddFour.setVisibility(View.GONE);
								imgBtnNearAddFive.setVisibility(View.GONE);
								personId1 = persons.get(0).getMemberId();
							}else if(count == 2){
								ImageLoader.getInstance().displayImage(persons.get(0).getMemberAvatar(), imgBtnNearAddOne);//第一个人头像
								ImageLoader.getInstance().displayImage(persons.get(1).getMemberAvatar(), imgBtnNearAddTwo);//第二个人头像
								imgBtnNearAddThree.setVisibility(View.GONE);
								imgBtnNearAddFour.setVisibility(View.GONE);
								imgBtnNearAddFive.setVisibility(View.GONE);
								personId1 = persons.get(0).getMemberId();
								personId2 = persons.get(1).getMemberId();
							}else if(count == 3){
								ImageLoader.getInstance().displayImage(persons.get(0).getMemberAvatar(), imgBtnNearAddOne);//第一个人头像
								ImageLoader.getInstance().displayImage(persons.get(1).getMemberAvatar(), imgBtnNearAddTwo);//第二个人头像
								ImageLoader.getInstance().displayImage(persons.get(2).getMemberAvatar(), imgBtnNearAddThree);//第三个人头像
								imgBtnNearAddFour.setVisibility(View.GONE);
								imgBtnNearAddFive.setVisibility(View.GONE);
								personId1 = persons.get(0).getMemberId();
								personId2 = persons.get(1).getMemberId();
								personId3 = persons.get(2).getMemberId();
							}else if(count == 4){
								ImageLoader.getInstance().displayImage(persons.get(0).getMemberAvatar(), imgBtnNearAddOne);//第一个人头像
								ImageLoader.getInstance().displayImage(persons.get(1).getMemberAvatar(), imgBtnNearAddTwo);//第二个人头像
								ImageLoader.getInstance().displayImage(persons.get(2).getMemberAvatar(), imgBtnNearAddThree);//第三个人头像
								ImageLoader.getInstance().displayImage(persons.get(3).getMemberAvatar(), imgBtnNearAddFour);//第四个人头像
								imgBtnNearAddFive.setVisibility(View.GONE);
								personId1 = persons.get(0).getMemberId();
								personId2 = persons.get(1).getMemberId();
								personId3 = persons.get(2).getMemberId();
								personId4 = persons.get(3).getMemberId();
							}else if(count >= 5){
								ImageLoader.getInstance().displayImage(persons.get(0).getMemberAvatar(), imgBtnNearAddOne);//第一个人头像
								ImageLoader.getInstance().displayImage(persons.get(1).getMemberAvatar(), imgBtnNearAddTwo);//第二个人头像
								ImageLoader.getInstance().displayImage(persons.get(2).getMemberAvatar(), imgBtnNearAddThree);//第三个人头像
								ImageLoader.getInstance().displayImage(persons.get(3).getMemberAvatar(), imgBtnNearAddFour);//第四个人头像
								ImageLoader.getInstance().displayImage(persons.get(4).getMemberAvatar(), imgBtnNearAddFive);//第五个人头像
								personId1 = persons.get(0).getMemberId();
								personId2 = persons.get(1).getMemberId();
								personId3 = persons.get(2).getMemberId();
								personId4 = persons.get(3).getMemberId();
								personId5 = persons.get(4).getMemberId();
								
							}
						}else{
							// A null or empty participant list hides all five avatar slots.
							imgBtnNearAddOne.setVisibility(View.GONE);
							imgBtnNearAddTwo.setVisibility(View.GONE);
							imgBtnNearAddThree.setVisibility(View.GONE);
							imgBtnNearAddFour.setVisibility(View.GONE);
							imgBtnNearAddFive.setVisibility(View.GONE);
						}
						
						// These values are kept only for the button handlers: the ad link, the
						// share data and the map coordinates.
						advUrl = nearDetailMsgBean.getBusUrl();
						shareImg = nearDetailMsgBean.getShareImg();
						descript = nearDetailMsgBean.getDescript();
						shareUrl = nearDetailMsgBean.getShareUrl();
						shareName = nearDetailMsgBean.getShareName();
						busLatitude = nearDetailMsgBean.getLatitude();
						busLongitude = nearDetailMsgBean.getLongitude();
						break;
					case "2":
					 	T.showShort(context, bean.getMsg());
					 	break;
					case "99":
						T.showShort(context, bean.getMsg());
						break;
					case "0":
						T.showShort(context, bean.getMsg());
						break;
				}
			}
				
			@Override
			public void onFailure(String message) {
				// Neither failure path touches the progress dialog, and onError shows the user
				// nothing.
				T.showShort(context, message);
			}
			
			@Override
			public void onError(Exception e) {
		        Log.e(TAG,"获取兑换中的商品详细信息异常",e);
			}
		});
    }

    /**
     * 排行榜
     * @param view
     */
    public void btnTopList(View view){
    	// The ranking screen receives the same actId used to load this page.
    	Intent intent = new Intent(context,NearTopActivity.class);
    	intent.putExtra("actId", actId);
    	context.startActivity(intent);
    }
    
    /**
     * 活动规则
     * @param view
     */
    public void btnNearRule(View view){
    	// The rules screen gets no extras; it shows a fixed image.
    	Intent intent = new Intent(context,NearRuleActivity.class);
    	context.startActivity(intent);
    }
    
    /**
     * 返回上一层
     * @param view
     */
    public void btnBack(View view){
    	finish();
    }
    
    /**
     * 换我帮
     * @param view
     */
    public void btnHelp(View view){
    	// Passed unchanged to shareToPlatform as its hidden-platform argument.
    	String hiddenPlatform = "QQ,QZone,Wechat,TencentWeibo";
    	// Only onComplete is overridden here. Any other NearShareCallback behaviour comes from
    	// that class.
    	WooApplication.getInstance().shareToPlatform(shareName, descript, shareImg, shareUrl, hiddenPlatform, new NearShareCallback(context){
    		 @Override
    	     public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
    	         T.showShort(context, "分享成功");
    	         // After a completed share, the share is recorded with the type argument "2".
    	         // Status "1", "99" and "0" each show the server message.
    	         NearServer.createExper(context, actId, "2", new HttpUtils.IClientCallback() {
    				
    				@Override
    				public void onSuccess(Object data) {
    					WooBean bean=(WooBean) data;
    					switch(bean.getStatus()){
    						case "1":
    							T.showShort(context, bean.getMsg());
    							break;
    						case "99":
    							T.showShort(context, bean.getMsg());
    							break;
    						case "0":
    							T.showShort(context, bean.getMsg());
    							break;
    					}
    				}
    				
    				// Failures and errors from both post-share requests are dropped without any
    				// message to the user.
    				@Override
    				public void onFailure(String message) {
    					
    				}
    			
    				@Override
    				public void onError(Exception e) {
    					
    				}
    			});
    	    	
               // Issued right after createExper is called, without depending on that request's
               // result.
               NearServer.cardShareCallback(context, actId, new HttpUtils.IClientCallback() {
   				
   				@Override
   				public void onSuccess(Object data) {
   					WooBean bean=(WooBean) data;
   					switch(bean.getStatus()){
   						case "1":
   							T.showShort(context, bean.getMsg());
   							break;
   						case "99":
   							T.showShort(context, bean.getMsg());
   							break;
   						case "0":
   							T.showShort(context, bean.getMsg());
   							break;
   					}
   				}
   				
   				@Override
   				public void onFailure(String message) {
   					
   				}
   			
   				@Override
   				public void onError(Exception e) {
   					
   				}
   			});
    		 }
    	});
    }
        
    /**
     * 初始化webView
     */
    private void initWebView(){
    	tvNearDetailRule = (WebView) findViewById(R.id.tv_near_detail_rule);
    	// The white background set next keeps the rule page's backdrop fixed while its markup
    	// loads.
    	tvNearDetailRule.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    	tvNearDetailRule.setBackgroundColor(getResources().getColor(R.color.white));
    	WebSettings webSettings = tvNearDetailRule.getSettings();
    	webSettings.setLoadsImagesAutomatically(true);//支持图片
    	webSettings.setSupportZoom(false);//不支持缩放
    	webSettings.setDefaultTextEncodingName("UTF-8");
    	// LOAD_NO_CACHE makes resources referenced by the rule markup load from the network rather
    	// than from cache.
    	webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    	tvNearDetailRule.setWebChromeClient(new WebChromeClient(){
    		@Override
    		    public void onProgressChanged(WebView view, int progress) {
    				//加载完成后关闭进度框
    				if(progress==100){
    					// Progress 100 dismisses the loading dialog through the handler, the same
    					// message the dialog's cancel listener sends.
    					mHandler.sendEmptyMessage(1);
    				}
    			super.onProgressChanged(view, progress);
    		}
    	});
    }
    
    /**
     * 加载webview数据
     * @param view 承载webView
     * @param url 页面内容
     */
    private void loadWebViewData(final WebView view,final String url) {
		// post queues the load on the view's message queue, so it runs on the UI thread after the
		// current work has finished.
		view.post(new Runnable() {
			public void run() {
				// The content is passed as UTF-8, matching the default text encoding set on the
				// WebView.
				view.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
			}
		});
	}
    
    @SuppressLint("HandlerLeak")
	private void initHandler(){
        // A no-argument Handler binds to the looper of the thread that creates it. Because it is
        // created from onCreate, messages are handled on the UI thread.
        mHandler = new Handler(){
            public void handleMessage(Message msg) {
                // Messages are skipped if the handling thread has been flagged as interrupted.
                if (!Thread.currentThread().isInterrupted()) { 
                    switch (msg.what) { 
                    case 0: { // show progressDialog 
                    	// Message 0 shows the dialog only when it is not already showing, so
                    	// repeated 0 messages do not show it twice.
                    	if(!mProgressDialog.isShowing())
                    		mProgressDialog.show();
                    	}
                        break; 
                    case 1:{
                        mProgressDialog.dismiss();
                        break;
                    	}
                    }
                }
                super.handleMessage(msg);
            }
        };
    }
    
    /**
     * 显示商家具体地点
     */
    public void btnShowPosMap(View view){
    	// Both coordinates stay null if this runs before a status "1" response has arrived.
    	Intent intent = new Intent(context,NearMapActivity.class);
    	intent.putExtra("busLatitude", busLatitude);
    	intent.putExtra("busLongitude", busLongitude);
    	context.startActivity(intent);
    }
    
    /**
     * 打电话
     */
    public void btnCallPhone(View view){
    	// ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
    	// number is taken from the displayed text, so before data arrives it uses whatever that
    	// TextView already holds.
    	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tvNearBusPhone.getText()));
        startActivity(intent);
    }
    
    /**
     * 商家广告超链接
     */
    public void btnBusPage(View view){
    	// A null or empty advertisement link makes this a no-op.
    	if(advUrl != null && !"".equals(advUrl)){
    		Intent intent = new Intent(context, MainWebViewActivity.class);
            intent.putExtra("url", advUrl);
            context.startActivity(intent);
    	}
    }
}
