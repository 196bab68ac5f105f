/*
 * Shows a pull-to-refresh grid of goods for the level passed in the launching Intent's "level"
 * extra, together with the member's avatar and an experience and level panel. Startup builds the
 * views, shows cached member data and then refreshes it from the server, and loadData sends two
 * independent requests: one for experience data and one for a page of goods. Experience results
 * are written to the "exper_per" SharedPreferences file, which runnable1 reads to animate
 * progressBar1 up to the experience percentage, while runnable animates progressBar up to 100. The
 * current level decides which left and right level numbers are sent as Messages to handlerLevel,
 * which then fetches each level's details through setLevelMessage. curpage is shared between
 * pull-down refresh, end-of-list paging and the goods callback.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.entity.WooMember;
import com.zalsanor.android.woo.function.me.adapter.GoodsListAdapter;
import com.zalsanor.android.woo.function.me.bean.ExperBean;
import com.zalsanor.android.woo.function.me.bean.ExperMsgBean;
import com.zalsanor.android.woo.function.me.bean.GoodsListBean;
import com.zalsanor.android.woo.function.me.bean.GoodsListMsgBean;
import com.zalsanor.android.woo.function.me.bean.LevelBean;
import com.zalsanor.android.woo.function.me.bean.LevelMsgBean;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.function.self_info.server.SelfInfoServer;
import com.zalsanor.android.woo.jsonbean.WooMemberJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListActivity extends Activity {
	private static final String TAG = GoodsListActivity.class.getSimpleName();
	/**
	 * Reassigned both in the experience callback and on every runnable1 step; every assignment
	 * opens the same private "exper_per" file.
	 */
	private SharedPreferences sharedPreferences;

	private PullToRefreshGridView mPullRefreshListView;
	private GoodsListAdapter adapter;
	/**
	 * Backing list handed to the adapter by reference, so clear and addAll change it in place and
	 * notifyDataSetChanged makes the grid show the change.
	 */
	private List<GoodsListMsgBean> listMsgBeanList;
	private Context context;
	private Map<String, String> mParams;

	private CircleImageView mIvAvatar;
	private TextView mTvNickname;
	private TextView mTvWooCode;
	private ProgressBar progressBar;
	private ProgressBar progressBar1;
	/**
	 * Holds the next page to request. It is 0 (the int default) until initData sets it to 1, and
	 * it only advances when a page comes back with items.
	 */
	private int curpage;// 当前页
	private Button btnGetGoods;// 领宝贝按钮
	private FrameLayout flLeft, flRight;
	private ImageView ivLeft, ivRight;// 左右两边的头像
	private ImageView ivCurrLevel;// 当前级别的图片
	private TextView tvLevelLeft, tvLeveRight, tvLvName;
	private TextView tvGoodsName, tvGoodsLevel, tvGoodsId;
	private TextView tvMyLeftLevelValue, tvMyLeftLevelName,
			tvMyRightLevelValue, tvMyRightLevelName;
	private TextView tvExperValue;// 当前经验值
	private ImageView ivGoodsImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		context = this;
		initView();
		// Cached member data is drawn first inside loadMeData, before the server reply, so the
		// avatar does not wait on the network.
		loadMeData();
		loadData();
		// Each post starts a loop on the main thread: the runnable sends a Message, and the
		// matching handler sets the progress and posts the same runnable again.
		handler.post(runnable);
		handler.post(runnable1);
	}

	private void initView() {
		mPullRefreshListView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_list_goods);
		// 设置当拉动时不显示向上的箭头
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 设置上拉下拉label
		ILoadingLayout startLabel = mPullRefreshListView.getLoadingLayoutProxy(
				true, false);
		startLabel.setReleaseLabel("放手也是一种情怀...");
		startLabel.setRefreshingLabel("蜗蜗分享帮你刷新...");
		// 刷新监听
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// A pull-down restarts from page 1 through initData, so the goods callback
						// replaces the list instead of appending to it.
						initData();
					}
				});
		// 滑动结束监听
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Reaching the last visible cell requests the page held in curpage, which
						// the previous successful page already advanced.
						loadData();
					}
				});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		listMsgBeanList = new ArrayList<GoodsListMsgBean>();
		// The adapter and the activity share one list instance, so it must not be replaced later,
		// only mutated.
		adapter = new GoodsListAdapter(context, listMsgBeanList);
		GridView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(adapter);
		// Half a second after setup, the grid is put into its refreshing state in code so the user
		// sees the refresh header.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullRefreshListView.setRefreshing(true);
			}

		}, 500);

		mIvAvatar = (CircleImageView) findViewById(R.id.iv_me_avatar);
		mTvNickname = (TextView) findViewById(R.id.tv_me_nickname);
		mTvWooCode = (TextView) findViewById(R.id.tv_me_woo_code);

		progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		progressBar1 = (ProgressBar) findViewById(R.id.ProgressBar1);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		ivCurrLevel = (ImageView) findViewById(R.id.iv_curr_level);
		tvLevelLeft = (TextView) findViewById(R.id.tv_level_left);
		tvLeveRight = (TextView) findViewById(R.id.tv_leve_right);
		tvLvName = (TextView) findViewById(R.id.tv_lv_name);
		flRight = (FrameLayout) findViewById(R.id.fl_right);
		flLeft = (FrameLayout) findViewById(R.id.fl_left);
		tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		tvGoodsLevel = (TextView) findViewById(R.id.tv_goods_level);
		ivGoodsImg = (ImageView) findViewById(R.id.iv_goods_img);
		btnGetGoods = (Button) findViewById(R.id.btn_get_goods);
		tvGoodsId = (TextView) findViewById(R.id.tv_goods_id);
		tvMyLeftLevelValue = (TextView) findViewById(R.id.tv_my_left_level_value);
		tvMyLeftLevelName = (TextView) findViewById(R.id.tv_my_left_level_name);

		tvMyRightLevelValue = (TextView) findViewById(R.id.tv_my_right_level_value);
		tvMyRightLevelName = (TextView) findViewById(R.id.tv_my_right_level_name);

		ivLeft.setVisibility(View.VISIBLE);
		ivRight.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		progressBar1.setVisibility(View.VISIBLE);

		// One Animation instance is attached to all these views, so they share the same timing.
		Animation trans_loading = AnimationUtils.loadAnimation(context,
				R.anim.head_animation);
		ivRight.setAnimation(trans_loading);
		ivLeft.setAnimation(trans_loading);
		ivCurrLevel.setAnimation(trans_loading);
		tvMyLeftLevelValue.setAnimation(trans_loading);
		tvMyLeftLevelName.setAnimation(trans_loading);
		tvMyRightLevelValue.setAnimation(trans_loading);
		tvMyRightLevelName.setAnimation(trans_loading);
		// Both runnables produce values from 1 upward, so a maximum of 100 lets a value be read
		// directly as a percentage.
		progressBar.setMax(100);
		progressBar1.setMax(100);
	}

	private void loadMeData() {
		// The member may be null when the application has nothing cached, in which case the avatar
		// keeps its layout default until the server replies.
		WooMember member = WooApplication.getInstance().getMember();
		if (member != null) {
			refreshView(member);
		}
		SelfInfoServer.getMemberInfo(context, WooApplication.getInstance()
				.getMemberId(), new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object data) {
				WooMemberJsonBean memberBean = (WooMemberJsonBean) data;
				// Only status "1" updates the cached member and the avatar; "99" and any other
				// status leave both unchanged.
				switch (memberBean.getStatus()) {
				case "1":
					WooApplication.getInstance().setMember(memberBean.getData());
					refreshView(memberBean.getData());
					break;
				case "99":
				default:
					break;
				}
			}

			@Override
			public void onFailure(String message) {
				Log.e(TAG, "查询个人信息失败" + message);
			}

			@Override
			public void onError(Exception e) {
				Log.e(TAG, "查询个人信息失败", e);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Android calls onResume right after onCreate as well, so on first launch these three
		// steps run a second time, in this order.
		loadMeData();
		initView();
		loadData();
	}

	/**
	 * Only the avatar view is updated here. An empty avatar URL falls back to the bundled default
	 * drawable, and any other URL is handed to the shared ImageLoader.
	 */
	private void refreshView(WooMember member) {
		Animation trans_loading = AnimationUtils.loadAnimation(context,
				R.anim.head_animation);
		mIvAvatar.setAnimation(trans_loading);
		if (!TextUtils.isEmpty(member.getMemberAvatar())) {
			ImageLoader.getInstance().displayImage(member.getMemberAvatar(),
					mIvAvatar);
		} else {
			mIvAvatar.setImageResource(R.drawable.iv_member_avatar_default);
		}
	}

	/**
	 * Resetting curpage to 1 makes the next goods callback clear the list. The parameter map is
	 * only created once and keeps its contents between calls.
	 */
	private void initData() {
		if (mParams == null) {
			mParams = new HashMap<String, String>();
		}
		curpage = 1;
		loadData();
	}

	/**
	 * Both requests are asynchronous, so onRefreshComplete at the end runs right after they are
	 * sent, not after their callbacks finish.
	 */
	private void loadData() {
		// 加载经验等级信息
		MyMessageServer.getExperMessage(context, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object data) {
				ExperBean bean = (ExperBean) data;
				switch (bean.getStatus()) {
				case "1":
					ExperMsgBean msgBean = bean.getData();
					// The file is cleared and committed, then the ratio and level are written and
					// committed again. Keys from an earlier reply therefore never survive a new
					// one.
					sharedPreferences = context.getSharedPreferences(
							"exper_per", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.clear();
					editor.commit();
					editor = sharedPreferences.edit();
					editor.putString("exper_per_value", msgBean.getExpRatio());
					editor.putString("exper_lv_value", msgBean.getLv());
					editor.commit();
					// Reposts runnable1 so the second bar animates toward the ratio just stored.
					handler1.post(runnable1);
					String lvValue;
					// A missing or empty level is read as "0", so it takes the level-0 branch
					// below. A non-numeric level would make parseInt throw.
					if (TextUtils.isEmpty(msgBean.getLv())) {
						lvValue = "0";
					} else {
						lvValue = msgBean.getLv();
					}

					if (Integer.parseInt(lvValue) > 0) {//当等级为0级时，直接显示0级
						// Each numbered branch shows the level's image, labels the left side with
						// the current level and the right side with the next one, then sends
						// handlerLevel two Messages (arg1 1 for left, 2 for right, arg2 the
						// level). Example: Lv "3" shows level3, labels "3" and "4", and sends
						// (1,3) and (2,4).
						if (msgBean.getLv().equals("1")) {
							ivCurrLevel.setImageResource(R.drawable.leve1);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("1");
							tvLeveRight.setText("2");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 1;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 2;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("2")) {
							ivCurrLevel.setImageResource(R.drawable.level2);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("2");
							tvLeveRight.setText("3");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 2;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 3;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("3")) {
							ivCurrLevel.setImageResource(R.drawable.level3);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("3");
							tvLeveRight.setText("4");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 3;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 4;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("4")) {
							ivCurrLevel.setImageResource(R.drawable.level4);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("4");
							tvLeveRight.setText("5");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 4;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 5;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("5")) {
							ivCurrLevel.setImageResource(R.drawable.level5);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("5");
							tvLeveRight.setText("6");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 5;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 6;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("6")) {
							ivCurrLevel.setImageResource(R.drawable.level6);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("6");
							tvLeveRight.setText("7");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 6;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 7;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("7")) {
							ivCurrLevel.setImageResource(R.drawable.level7);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("7");
							tvLeveRight.setText("8");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 7;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 8;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("8")) {
							ivCurrLevel.setImageResource(R.drawable.level8);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("8");
							tvLeveRight.setText("9");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 8;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 9;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("9")) {
							ivCurrLevel.setImageResource(R.drawable.level9);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("9");
							tvLeveRight.setText("10");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 9;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 10;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("10")) {
							ivCurrLevel.setImageResource(R.drawable.level10);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("10");
							tvLeveRight.setText("11");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 10;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 11;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("11")) {
							ivCurrLevel.setImageResource(R.drawable.level11);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("11");
							tvLeveRight.setText("12");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 11;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 12;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("12")) {
							ivCurrLevel.setImageResource(R.drawable.level12);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("12");
							tvLeveRight.setText("13");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 12;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 13;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("13")) {
							ivCurrLevel.setImageResource(R.drawable.level13);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("13");
							tvLeveRight.setText("14");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 13;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 14;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("14")) {
							ivCurrLevel.setImageResource(R.drawable.level14);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("14");
							tvLeveRight.setText("15");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 14;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 15;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("15")) {
							ivCurrLevel.setImageResource(R.drawable.level15);
							ivCurrLevel.setVisibility(View.VISIBLE);
							tvLevelLeft.setText("15");
							tvLeveRight.setText("16");
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 15;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 16;
							handlerLevel.sendMessage(messageRight);
						} else if (msgBean.getLv().equals("16")) {
							// Level 16 hides both side frames and sends 16 for both sides. The
							// side labels keep whatever text they already had.
							ivCurrLevel.setImageResource(R.drawable.level16);
							flLeft.setVisibility(View.GONE);
							flRight.setVisibility(View.GONE);
							Message messageLeft = new Message();
							messageLeft.arg1 = 1;
							messageLeft.arg2 = 16;
							handlerLevel.sendMessage(messageLeft);
							Message messageRight = new Message();
							messageRight.arg1 = 2;
							messageRight.arg2 = 16;
							handlerLevel.sendMessage(messageRight);
						} 
					} else {
						// Reached for level 0 or below: shows the level0 image with labels "0" and
						// "1", and asks for details of levels 0 and 1.
						ivCurrLevel.setImageResource(R.drawable.level0);
						tvLevelLeft.setText("0");
						tvLeveRight.setText("1");
						Message messageLeft = new Message();
						messageLeft.arg1 = 1;
						messageLeft.arg2 = 0;
						handlerLevel.sendMessage(messageLeft);
						Message messageRight = new Message();
						messageRight.arg1 = 2;
						messageRight.arg2 = 1;
						handlerLevel.sendMessage(messageRight);
					}

					break;
				case "99":
				default:
					break;
				}
			}

			@Override
			public void onFailure(String message) {
				T.showShort(context, message);
			}

			@Override
			public void onError(Exception e) {
				T.showShort(context, e.getMessage());
			}
		});

		// 加载该等级的宝贝列表
		String level = getIntent().getStringExtra("level");
		// Records the page this request was made for so the callback can tell whether curpage
		// moved while it was in flight.
		final int page = curpage;
		MyMessageServer.getLevelGoodsMessage(context, level, page,
				new HttpUtils.IClientCallback() {

					@Override
					public void onSuccess(Object data) {
						GoodsListBean goodsListBean = (GoodsListBean) data;
						switch (goodsListBean.getStatus()) {
						case "1":
							List<GoodsListMsgBean> goodsListMsgBean = goodsListBean
									.getData();
							// Drops replies that no longer match curpage. Example: page 2 is in
							// flight and the user pulls down, so curpage becomes 1; the page-2
							// reply then sees 2 != 1 and is ignored.
							if (page != curpage) {
								break;
							}
							// A page-1 reply replaces the whole list, which is how a pull-down
							// refresh clears old goods.
							if (curpage == 1) {
								// 第一页清除原来的数据
								listMsgBeanList.clear();
							}
							// A null or empty page leaves both the list and curpage unchanged, so
							// the next end-of-list event asks for the same page again.
							if (goodsListMsgBean != null
									&& goodsListMsgBean.size() > 0) {
								listMsgBeanList.addAll(goodsListMsgBean);
								adapter.notifyDataSetChanged();
								curpage++;
							}
							break;
						case "99":
							// Status "99" shows the server's message as a toast; other non-"1"
							// statuses are ignored.
							T.showShort(context, goodsListBean.getMsg());
							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(String message) {
						T.showShort(context, message);
					}

					@Override
					public void onError(Exception e) {
						T.showShort(context, e.getMessage());
					}
				});
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * 当前级别水平扫描进度条
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread; each message sets the bar to arg1 and schedules the next step
		// of runnable.
		public void handleMessage(Message msg) {
			progressBar.setProgress(msg.arg1);
			handler.post(runnable);
		};
	};

	/**
	 * 升级水平扫描进度条
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			progressBar1.setProgress(msg.arg1);
			// The maximum is set again on every step, keeping the 0-100 scale that the percentage
			// values assume.
			progressBar1.setMax(100);
			handler1.post(runnable1);
		};
	};

	Runnable runnable = new Runnable() {
		// The counter lives in this single Runnable instance, so it persists across posts and is
		// never reset.
		int i = 0;
		@Override
		public void run() {
			i++;
			Message msg = handler.obtainMessage();
			msg.arg1 = i;
			try {
				// Each step pauses the thread the handler runs on for 1 ms.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Only values 1 to 100 produce a message. Once i passes 100 nothing is sent, so the
			// handler stops reposting and the loop ends.
			if (i <= 100)
				handler.sendMessage(msg);
			// This removes pending posts of runnable. The message already sent for 100 still
			// reposts it once, and that run sends nothing because i is then 101.
			if (i == 100)
				handler.removeCallbacks(runnable);
		}
	};
	Runnable runnable1 = new Runnable() {
		int i = 0;

		@Override
		public void run() {
			i++;
			Message msg = handler1.obtainMessage();
			msg.arg1 = i;
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The file is re-read on every step, so a ratio written by a later experience reply
			// takes effect on the next step.
			sharedPreferences = context
					.getSharedPreferences("exper_per", MODE_PRIVATE);
			String value = sharedPreferences.getString("exper_per_value", "");
			// A missing ratio becomes "0", so (int) 0 stops the loop before any message is sent.
			if (value == null || "".equals(value)) {
				value = "0";
			}

			// The ratio may be fractional. For example "37.5" truncates to 37, so messages 1
			// through 37 are sent and the bar stops at 37. A non-numeric value would make
			// parseFloat throw.
			float fl = Float.parseFloat(value); // 经验百分比
			if (i <= (int) fl)
				handler1.sendMessage(msg);

			// Stops future posts once the counter reaches the truncated ratio; values above it
			// never send a message.
			if (i == (int) fl)
				handler1.removeCallbacks(runnable1);
		}
	};

	public void btnBack(View view) {
		finish();
	}

	//级别
	public void btnLevelRule(View view) {
		// Starts the level-rule screen from the stored context, which is this activity.
		Intent intent = new Intent(context, LevelRuleActivity.class);
		context.startActivity(intent);
	}

	/**
	 * arg1 selects the side: 1 fills the left value and name and also the middle name label, 2
	 * fills only the right side. arg2 carries the level number, which is turned into a string for
	 * the request.
	 */
	private Handler handlerLevel = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				setLevelMessage("" + msg.arg2, tvMyLeftLevelValue,
						tvMyLeftLevelName, tvLvName);
			} else if (msg.arg1 == 2) {
				setLevelMessage("" + msg.arg2, tvMyRightLevelValue,
						tvMyRightLevelName, null);
			}

		}
	};

	/**
	 * Sends one asynchronous request per call, so the left and right lookups can finish in either
	 * order. midLevel is optional and only written on success when it is not null.
	 */
	private void setLevelMessage(String level, final TextView levelValue,
			final TextView levelName, final TextView midLevel) {
		MyMessageServer.getLevelMessage(context, level, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object data) {
				LevelBean bean = (LevelBean) data;
				switch (bean.getStatus()) {
				case "1":
					LevelMsgBean msgBean = bean.getData();
					// On status "1", the value label shows the level's experience and the name
					// label shows its name.
					levelValue.setText(msgBean.getExperience());
					levelName.setText(msgBean.getName());
					if (midLevel != null) {
						midLevel.setText(msgBean.getName());
					}
					break;
				case "99":
					// Statuses "99" and "0" reset the side's value to "0" and blank its name and
					// the middle name label. Other statuses, failures and errors leave every label
					// unchanged.
					levelValue.setText("0");
					levelName.setText("");
					tvLvName.setText("");
				case "0":
					levelValue.setText("0");
					levelName.setText("");
					tvLvName.setText("");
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

	public void btnLeftLevelMsg(View view) {
		Intent intent = new Intent(context, LevelGoodsListActivity.class);
		// Passes the level text currently shown on the left as the "level" extra to the level
		// goods screen.
		intent.putExtra("level", tvLevelLeft.getText());
		startActivity(intent);
	}

	public void btnRightLevelMsg(View view) {
		Intent intent = new Intent(context, LevelGoodsListActivity.class);
		// Passes the right-side label, the next level, in the same way.
		intent.putExtra("level", tvLeveRight.getText());
		startActivity(intent);
	}
}
