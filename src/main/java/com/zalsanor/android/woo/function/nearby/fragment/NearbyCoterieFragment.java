/*
 * Shows a paged list of nearby coteries fetched through NearbyServer, plus three filter panels
 * (two-level class, distance, business status) opened from header text views. Every request goes
 * through one shared parameter map, mParams, that paging and the filters change in place, so each
 * new request carries all earlier filter choices. Picking a filter item clears the list, resets
 * paging to page 1 and refetches. Pulling up at the end of the list asks for the next page. Each
 * request outcome dismisses the progress dialog via the handler and refreshes the adapter.
 */
package com.zalsanor.android.woo.function.nearby.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.nearby.adapter.NearbyCoterieAdapter;
import com.zalsanor.android.woo.function.nearby.adapter.NearbyCoterieFilterDistanceSortAdapter;
import com.zalsanor.android.woo.function.nearby.adapter.NearbyCoterieFilterParentClassAdapter;
import com.zalsanor.android.woo.function.nearby.adapter.NearbyCoterieFilterSubClassAdapter;
import com.zalsanor.android.woo.function.nearby.bean.NearbyCoterie;
import com.zalsanor.android.woo.function.nearby.bean.NearbyCoterieFilterClass;
import com.zalsanor.android.woo.function.nearby.bean.NearbyCoterieFilterDistanceSort;
import com.zalsanor.android.woo.function.nearby.bean.NearbyCoterieListBean;
import com.zalsanor.android.woo.function.nearby.server.NearbyServer;
import com.zalsanor.android.woo.util.HttpUtils.IClientCallback;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyCoterieFragment extends Fragment implements OnClickListener {
	/**
	 * Holds the fragment whose view was created most recently; set in onCreateView so code holding
	 * no reference can reach the current list and filter state.
	 */
	public static NearbyCoterieFragment instance = null;

	private final static String LOG_TAG = NearbyCoterieFragment.class
			.getSimpleName();

	private Activity mActivity;

	/**
	 * Request parameters reused by every call to getNearbyCoterieListData; created in
	 * initNearbyCoterieList and then changed in place by paging and filter selections.
	 */
	private Map<String, String> mParams;

	private LinearLayout mLayoutCoterieClass;
	private LinearLayout mLayoutDistanceSortList;
	private LinearLayout mLayoutBusinessStatus;
	private TextView mTvCoterieClass;
	private TextView mTvDistanceSort;
	private TextView mTvBusinessStatus;
	private TextView mTvBusinessStatusAll;
	private TextView mTvBusinessStatusOpen;
	private ListView mLvCoterieParentClass;
	private ListView mLvCoterieSubClass;
	private ListView mLvDistanceSort;
	private NearbyCoterieFilterParentClassAdapter mCoterieParentClassAdapter;
	private NearbyCoterieFilterSubClassAdapter mCoterieSubClassAdapter;
	private NearbyCoterieFilterDistanceSortAdapter mDistanceSortAdapter;
	private List<NearbyCoterieFilterClass> mCoterieParentClassList;
	private List<NearbyCoterieFilterClass> mCoterieSubClassList;
	private List<NearbyCoterieFilterDistanceSort> mDistanceSortList;

	private ProgressDialog mProgressDialog;

	/**
	 * Page number the next request will use: each put writes the current value and then
	 * increments, so after the first load it is 2.
	 */
	private int currentPage = 1;
	private PullToRefreshListView mPullRefreshListView;

	private NearbyCoterieAdapter mAdapter;
	private List<NearbyCoterie> mNearbyCoterieList;

	/**
	 * Open state of the three filter panels, kept in step with their visibility so a header click
	 * can toggle and isFilterOpen can answer without reading views.
	 */
	private boolean isShowCoterieClassList;
	private boolean isShowDistanceSortList;
	private boolean isShowBusinessStatusList;

	/**
	 * Receives the requests to dismiss the progress dialog that each server callback sends (what
	 * 1); created by initHandler.
	 */
	private Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.nearby_coterie, container, false);

		// Assigned before initView and initListView because both pass mActivity to the adapters
		// and the progress dialog.
		mActivity = this.getActivity();
		instance = this;

		initView(view);

		initListView(view);

		initHandler();
		return view;
	}

	/**
	 * Binds the three filter panels, fills the class and distance lists and wires the header and
	 * item listeners, with every panel starting hidden.
	 */
	private void initView(View view) {
		/* 初始化据条件相关的初始值 */
		// 初始化圈子分类相关
		mLayoutCoterieClass = (LinearLayout) view
				.findViewById(R.id.lLayout_nearby_coterie_class);
		mTvCoterieClass = (TextView) view
				.findViewById(R.id.tv_nearby_coterie_filter_class);
		mLvCoterieParentClass = (ListView) view
				.findViewById(R.id.lv_nearby_coterie_parent_class);
		mLvCoterieSubClass = (ListView) view
				.findViewById(R.id.lv_nearby_coterie_subclass);
		mTvCoterieClass.setOnClickListener(this);

		// Starts hidden, which matches isShowCoterieClassList defaulting to false.
		mLayoutCoterieClass.setVisibility(View.GONE);

		// The sub-class list is first filled for parent 1, the first parent entry, so the
		// right-hand list shows that parent's children before any parent is tapped.
		mCoterieParentClassList = initFilterClassData(true, 0);
		mCoterieSubClassList = initFilterClassData(false, 1);

		mCoterieParentClassAdapter = new NearbyCoterieFilterParentClassAdapter(
				mActivity, mCoterieParentClassList);
		mLvCoterieParentClass.setAdapter(mCoterieParentClassAdapter);
		mLvCoterieParentClass.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The sub list is emptied and refilled in place rather than replaced, because
				// mCoterieSubClassAdapter holds this same list object and only sees new data
				// through it.
				mCoterieSubClassList.removeAll(mCoterieSubClassList);
				mCoterieSubClassList.addAll(initFilterClassData(false,
						mCoterieParentClassAdapter.getItem(position)
								.getClassId()));
				mCoterieSubClassAdapter.notifyDataSetChanged();
			}
		});

		mCoterieSubClassAdapter = new NearbyCoterieFilterSubClassAdapter(
				mActivity, mCoterieSubClassList);
		mLvCoterieSubClass.setAdapter(mCoterieSubClassAdapter);
		mLvCoterieSubClass.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a sub-class closes the class panel and refetches with that class id as
				// scId; distance stays as before and status goes back to 0.
				mLayoutCoterieClass.setVisibility(View.GONE);
				isShowCoterieClassList = false;
				// The leading "全部" entry of each sub list carries its parent's id, so choosing it
				// sends the parent id, e.g. 9 for the 休闲娱乐 group.
				refreshData(String.valueOf(mCoterieSubClassAdapter
						.getItem(position).getClassId()), null, 0);
			}
		});

		// 初始化距离排序相关
		mLayoutDistanceSortList = (LinearLayout) view
				.findViewById(R.id.lLayout_nearby_coterie_distance_sort);
		mTvDistanceSort = (TextView) view
				.findViewById(R.id.tv_nearby_coterie_filter_distance_sort);
		mLvDistanceSort = (ListView) view
				.findViewById(R.id.lv_nearby_coterie_distance_sort);
		mTvDistanceSort.setOnClickListener(this);

		mLayoutDistanceSortList.setVisibility(View.GONE);

		// Fixed distance choices whose second value (1000 to 50000) becomes the raidus parameter;
		// the labels show the same value in km.
		mDistanceSortList = new ArrayList<NearbyCoterieFilterDistanceSort>();
		mDistanceSortList.add(new NearbyCoterieFilterDistanceSort(1, 1000,
				"1km以内"));
		mDistanceSortList.add(new NearbyCoterieFilterDistanceSort(1, 5000,
				"5km以内"));
		mDistanceSortList.add(new NearbyCoterieFilterDistanceSort(1, 10000,
				"10km以内"));
		mDistanceSortList.add(new NearbyCoterieFilterDistanceSort(1, 50000,
				"50km以内"));

		mDistanceSortAdapter = new NearbyCoterieFilterDistanceSortAdapter(
				mActivity, mDistanceSortList);
		mLvDistanceSort.setAdapter(mDistanceSortAdapter);
		mLvDistanceSort.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mLayoutDistanceSortList.setVisibility(View.GONE);
				isShowDistanceSortList = false;
				// Only raidus changes here; a null scId leaves the earlier class choice in
				// mParams, while status is reset to 0.
				refreshData(
						null,
						String.valueOf(mDistanceSortAdapter.getItem(position)
								.getDistance()), 0);
			}
		});

		// 初始化经营状态选项
		mTvBusinessStatus = (TextView) view
				.findViewById(R.id.tv_nearby_coterie_filter_status);
		mTvBusinessStatusAll = (TextView) view
				.findViewById(R.id.tv_nearby_coterie_business_status_1);
		mTvBusinessStatusOpen = (TextView) view
				.findViewById(R.id.tv_nearby_coterie_business_status_2);
		mTvBusinessStatus.setOnClickListener(this);
		mTvBusinessStatusAll.setOnClickListener(this);
		mTvBusinessStatusOpen.setOnClickListener(this);

		mLayoutBusinessStatus = (LinearLayout) view
				.findViewById(R.id.lLayout_nearby_coterie_business_status);
		// The business status panel holds the two option views bound above, and onClick handles
		// both of them.
		mLayoutBusinessStatus.setVisibility(View.GONE);
	}

	/**
	 * Sets up the progress dialog and the pull-to-refresh list, then starts the first load, so it
	 * must run after mActivity is set.
	 */
	private void initListView(View view) {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("蜗蜗数据载入中，请稍候！");

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list_nearby_coterie);
		// Only pulling up from the end of the list triggers onRefresh, which appends the next page
		// instead of reloading from the top.
		mPullRefreshListView.setMode(Mode.PULL_FROM_END);
		// 设置刷新事件监听
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(view.getContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Sends the current page and advances the counter; e.g. after the first load
				// currentPage is 2, so this pull asks for "2" and leaves 3.
				mParams.put("currentPage", String.valueOf(currentPage++));
				getNearbyCoterieListData();
			}
		});
		// 当数据为空时显示
		TextView tv = new TextView(mActivity);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setHeight(40);
		tv.setTextSize(14);
		tv.setText(R.string.common_list_null);
		// Shown by the list whenever the adapter holds no rows.
		mPullRefreshListView.setEmptyView(tv);

		mNearbyCoterieList = new ArrayList<NearbyCoterie>();
		mAdapter = new NearbyCoterieAdapter(view.getContext(),
				mNearbyCoterieList);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);

		// Runs while mNearbyCoterieList is still empty, so the guard in initNearbyCoterieList lets
		// the first request through.
		initNearbyCoterieList();
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Messages with what 0 show the progress dialog and what 1 dismiss it; nothing is done
		// while the current thread is interrupted.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						mProgressDialog.show();
						break;
					case 1:
						mProgressDialog.dismiss();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 初始化圈子列表数据
	 */
	public void initNearbyCoterieList() {
		// Does nothing once rows are loaded, so calling it again keeps the current list, page and
		// filters; otherwise it starts over with a fresh map and page 1.
		if (mNearbyCoterieList == null || mNearbyCoterieList.size() <= 0) {
			mParams = new HashMap<String, String>();
			this.currentPage = 1;

			mParams.put("memberId", String.valueOf(WooApplication.getInstance()
					.getLoginMember().getMemberId()));
			mParams.put("longitude", WooApplication.getInstance().getLongitude());
			mParams.put("latitude", WooApplication.getInstance().getLatitude());
			// Default filters: 5000 for raidus, class 0 and status 0.
			mParams.put("raidus", "5000");
			mParams.put("scId", "0");
			mParams.put("status", "0");
			// Page 1 is sent and currentPage is left at 2 for the next pull.
			mParams.put("currentPage", String.valueOf(currentPage++));

			// The dialog is shown directly here; each callback in getNearbyCoterieListData
			// dismisses it through mHandler.
			mProgressDialog.show();
			getNearbyCoterieListData();
		}
	}

	/**
	 * 获取圈子列表数据
	 */
	private void getNearbyCoterieListData() {
		// Sends mParams as they are now and applies the reply: rows are appended to
		// mNearbyCoterieList, never replaced, so callers that want a fresh list clear it first.
		NearbyServer.getNearbyCoterieList(mActivity, mParams,
				new IClientCallback() {
					@Override
					public void onSuccess(Object data) {
						NearbyCoterieListBean nearbyCoterieListBean = (NearbyCoterieListBean) data;
						// Status 3 appends rows; 4 and 99 undo the page step. Any other status
						// leaves both the list and currentPage as they are.
						switch (nearbyCoterieListBean.getStatus()) {
						case 3: // 正常返回数据
							mNearbyCoterieList.addAll(nearbyCoterieListBean
									.getData());
							break;
						case 4: // 没数据
							// Steps the counter back, so the next pull asks for the same page
							// again; e.g. asking for page 3 left 4, and this puts it back to 3.
							currentPage--;
							T.showShort(mActivity,
									mActivity
											.getString(R.string.common_list_not_more));
							break;
						case 99: // 数据错误
							currentPage--;
							Log.e(LOG_TAG, nearbyCoterieListBean.getMessage());
							break;
						}

						// Runs for every status: dismisses the dialog, redraws the list and ends
						// the pull animation so the list can be pulled again.
						mHandler.sendEmptyMessage(1);
						mAdapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onFailure(String message) {
						// A failed request also undoes the page step, so the next pull retries the
						// same page.
						currentPage--;
						
						mHandler.sendEmptyMessage(1);
						mAdapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();

						T.showShort(mActivity, "服务器断开连接");
						Log.e(LOG_TAG, message);
					}

					@Override
					public void onError(Exception e) {
						currentPage--;

						mHandler.sendEmptyMessage(1);
						mAdapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();

						T.showShort(mActivity, "服务器断开连接");
						Log.e(LOG_TAG, String.valueOf(e.getMessage()), e);
					}
				});
	}

	/**
	 * 根据筛选按钮，重新获取数据
	 * 
	 * @param scId
	 *            子分类id
	 * @param raidus
	 *            距离
	 * @param status
	 *            营业状态
	 */
	private void refreshData(String scId, String raidus, int status) {
		// Clears the list in place, since mAdapter holds this same object, and restarts paging at
		// page 1.
		mNearbyCoterieList.removeAll(mNearbyCoterieList);
		currentPage = 1;

		// 重新设置参数
		mParams.put("currentPage", String.valueOf(currentPage++));
		// A null or empty scId or raidus keeps the value already in mParams, so filters chosen in
		// different panels add up across requests.
		if (!TextUtils.isEmpty(scId)) {
			mParams.put("scId", scId);
		}
		if (!TextUtils.isEmpty(raidus)) {
			mParams.put("raidus", raidus);
		}
		// Status is always overwritten, so any selection in the class or distance panels resets it
		// to 0.
		mParams.put("status", String.valueOf(status));

		mProgressDialog.show();
		getNearbyCoterieListData();
	}

	/**
	 * 点击本地相关事件
	 */
	@Override
	public void onClick(View v) {
		// Each header toggles its own panel and closes the other two; any other click, including a
		// status option, closes all three. For example, clicking the distance header while the
		// class panel is open closes the class panel, opens distance and keeps status closed.
		int clickId = v.getId();

		/* 点击主页筛选按钮 */
		if (clickId == R.id.tv_nearby_coterie_filter_class) {
			if (isShowCoterieClassList) {
				mLayoutCoterieClass.setVisibility(View.GONE);
				isShowCoterieClassList = false;
			} else {
				mLayoutCoterieClass.setVisibility(View.VISIBLE);
				isShowCoterieClassList = true;
			}
		} else {
			// Reached for every click that is not the class header, which is how opening another
			// panel or choosing a status option closes this one.
			mLayoutCoterieClass.setVisibility(View.GONE);
			isShowCoterieClassList = false;
		}

		if (clickId == R.id.tv_nearby_coterie_filter_distance_sort) {
			if (isShowDistanceSortList) {
				mLayoutDistanceSortList.setVisibility(View.GONE);
				isShowDistanceSortList = false;
			} else {
				mLayoutDistanceSortList.setVisibility(View.VISIBLE);
				isShowDistanceSortList = true;
			}
		} else {
			mLayoutDistanceSortList.setVisibility(View.GONE);
			isShowDistanceSortList = false;
		}

		if (clickId == R.id.tv_nearby_coterie_filter_status) {
			if (isShowBusinessStatusList) {
				mLayoutBusinessStatus.setVisibility(View.GONE);
				isShowBusinessStatusList = false;
			} else {
				mLayoutBusinessStatus.setVisibility(View.VISIBLE);
				isShowBusinessStatusList = true;
			}
		} else {
			mLayoutBusinessStatus.setVisibility(View.GONE);
			isShowBusinessStatusList = false;
		}

		/* 点击筛选具体item事件 */
		if (clickId == R.id.tv_nearby_coterie_business_status_1) {
			mLayoutBusinessStatus.setVisibility(View.GONE);
			isShowBusinessStatusList = false;
			refreshData(null, null, 0);
		}
		if (clickId == R.id.tv_nearby_coterie_business_status_2) {
			mLayoutBusinessStatus.setVisibility(View.GONE);
			isShowBusinessStatusList = false;
			refreshData(null, null, 1);
		}
	}

	/**
	 * 判断本地是否打开所属筛选
	 * 
	 * @return true/false
	 */
	public boolean isFilterOpen() {
		// True while any of the three filter panels is shown, judged from the flags rather than
		// from view visibility.
		return isShowCoterieClassList || isShowDistanceSortList
				|| isShowBusinessStatusList;
	}

	/**
	 * Hides only panels whose flag is set, leaving all three flags false.
	 */
	public void closeFilter() {
		if (isShowCoterieClassList) {
			mLayoutCoterieClass.setVisibility(View.GONE);
			isShowCoterieClassList = false;
		}
		if (isShowDistanceSortList) {
			mLayoutDistanceSortList.setVisibility(View.GONE);
			isShowDistanceSortList = false;
		}
		if (isShowBusinessStatusList) {
			mLayoutBusinessStatus.setVisibility(View.GONE);
			isShowBusinessStatusList = false;
		}
	}

	/**
	 * Sets the attention status on the first loaded coterie whose circle id matches and redraws
	 * the list; nothing changes when no row matches or the list is null.
	 */
	public void refreshAttentionButton(int coterieId, int status) {
		if (mNearbyCoterieList != null) {
			for (int i = 0; i < mNearbyCoterieList.size(); i++) {
				NearbyCoterie coterie = mNearbyCoterieList.get(i);
				if (coterie.getCircleId() == coterieId) {
					coterie.setAttentionStatus(status);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * 初始化分类数据
	 * 
	 * @param isParentClass
	 *            是否父分类
	 * @param parentClass
	 *            父分类编号
	 * 
	 * @return 分类集合
	 */
	private List<NearbyCoterieFilterClass> initFilterClassData(
			boolean isParentClass, int parentClass) {
		// Builds a new list each call, so callers can keep or copy the result without it being
		// shared.
		List<NearbyCoterieFilterClass> classList = new ArrayList<NearbyCoterieFilterClass>();
		// For the parent list, parentClass is ignored; each parent id (1, 9, 18, 33, 46, 71, 78,
		// 86) is also the id of the first entry of its own sub list.
		if (isParentClass) {
			classList.add(new NearbyCoterieFilterClass(1, 0, "餐饮美食"));
			classList.add(new NearbyCoterieFilterClass(9, 0, "休闲娱乐"));
			classList.add(new NearbyCoterieFilterClass(18, 0, "时尚购物"));
			classList.add(new NearbyCoterieFilterClass(33, 0, "都市丽人"));
			classList.add(new NearbyCoterieFilterClass(46, 0, "生活服务"));
			classList.add(new NearbyCoterieFilterClass(71, 0, "运动健康"));
			classList.add(new NearbyCoterieFilterClass(78, 0, "亲子乐园"));
			classList.add(new NearbyCoterieFilterClass(86, 0, "酒店/机票"));
		} else if (parentClass == 1) {
			classList.add(new NearbyCoterieFilterClass(1, 0, "全部"));
			classList.add(new NearbyCoterieFilterClass(2, 1, "中餐馆"));
			classList.add(new NearbyCoterieFilterClass(3, 1, "西餐馆"));
			classList.add(new NearbyCoterieFilterClass(4, 1, "日韩料理"));
			classList.add(new NearbyCoterieFilterClass(5, 1, "东南亚菜"));
			classList.add(new NearbyCoterieFilterClass(6, 1, "快餐"));
			classList.add(new NearbyCoterieFilterClass(7, 1, "甜品冷饮"));
			classList.add(new NearbyCoterieFilterClass(8, 1, "火锅"));
		} else if (parentClass == 9) {
			classList.add(new NearbyCoterieFilterClass(9, 0, "全部"));
			classList.add(new NearbyCoterieFilterClass(10, 9, "酒吧"));
			classList.add(new NearbyCoterieFilterClass(11, 9, "网吧"));
			classList.add(new NearbyCoterieFilterClass(12, 9, "KTV"));
			classList.add(new NearbyCoterieFilterClass(13, 9, "影院  "));
			classList.add(new NearbyCoterieFilterClass(14, 9, "桑拿"));
			classList.add(new NearbyCoterieFilterClass(15, 9, "会所"));
			classList.add(new NearbyCoterieFilterClass(16, 9, "体育馆"));
			classList.add(new NearbyCoterieFilterClass(17, 9, "俱乐部"));
		} else if (parentClass == 18) {
			classList.add(new NearbyCoterieFilterClass(18, 0, "全部"));
			classList.add(new NearbyCoterieFilterClass(19, 18, "便利店"));
			classList.add(new NearbyCoterieFilterClass(20, 18, "烟酒"));
			classList.add(new NearbyCoterieFilterClass(21, 18, "超市"));
			classList.add(new NearbyCoterieFilterClass(22, 18, "商城/商场  "));
			classList.add(new NearbyCoterieFilterClass(23, 18, "礼品"));
			classList.add(new NearbyCoterieFilterClass(24, 18, "家居"));
			classList.add(new NearbyCoterieFilterClass(25, 18, "家纺"));
			classList.add(new NearbyCoterieFilterClass(26, 18, "工艺品"));
			classList.add(new NearbyCoterieFilterClass(27, 18, "服装"));
			classList.add(new NearbyCoterieFilterClass(28, 18, "鞋帽"));
			classList.add(new NearbyCoterieFilterClass(29, 18, "箱包"));
			classList.add(new NearbyCoterieFilterClass(30, 18, "珠宝"));
			classList.add(new NearbyCoterieFilterClass(31, 18, "金店"));
			classList.add(new NearbyCoterieFilterClass(32, 18, "日用"));
		} else if (parentClass == 33) {
			classList.add(new NearbyCoterieFilterClass(33, 0, "全部"));
			classList.add(new NearbyCoterieFilterClass(34, 33, "护肤"));
			classList.add(new NearbyCoterieFilterClass(35, 33, "彩妆"));
			classList.add(new NearbyCoterieFilterClass(36, 33, "美发"));
			classList.add(new NearbyCoterieFilterClass(37, 33, "美容"));
			classList.add(new NearbyCoterieFilterClass(38, 33, "美体"));
			classList.add(new NearbyCoterieFilterClass(39, 33, "SPA"));
			classList.add(new NearbyCoterieFilterClass(40, 33, "香料"));
			classList.add(new NearbyCoterieFilterClass(41, 33, "美甲"));
			classList.add(new NearbyCoterieFilterClass(42, 33, "纹身"));
			classList.add(new NearbyCoterieFilterClass(43, 33, "塑身"));
			classList.add(new NearbyCoterieFilterClass(44, 33, "减肥"));
			classList.add(new NearbyCoterieFilterClass(45, 33, "化妆"));
		} else if (parentClass == 46) {
			classList.add(new NearbyCoterieFilterClass(46, 0, "全部"));
			classList.add(new NearbyCoterieFilterClass(47, 46, "修理"));
			classList.add(new NearbyCoterieFilterClass(48, 46, "干洗"));
			classList.add(new NearbyCoterieFilterClass(49, 46, "鲜花"));
			classList.add(new NearbyCoterieFilterClass(50, 46, "摄影"));
			classList.add(new NearbyCoterieFilterClass(51, 46, "眼镜"));
			classList.add(new NearbyCoterieFilterClass(52, 46, "洗衣店"));
			classList.add(new NearbyCoterieFilterClass(53, 46, "汽车养护"));
			classList.add(new NearbyCoterieFilterClass(54, 46, "培训"));
			classList.add(new NearbyCoterieFilterClass(55, 46, "冲印"));
			classList.add(new NearbyCoterieFilterClass(56, 46, "驾校"));
			classList.add(new NearbyCoterieFilterClass(57, 46, "代驾"));
			classList.add(new NearbyCoterieFilterClass(58, 46, "陪练"));
			classList.add(new NearbyCoterieFilterClass(59, 46, "装修装饰"));
			classList.add(new NearbyCoterieFilterClass(60, 46, "搬家"));
			classList.add(new NearbyCoterieFilterClass(61, 46, "家政"));
			classList.add(new NearbyCoterieFilterClass(62, 46, "彩票"));
			classList.add(new NearbyCoterieFilterClass(63, 46, "菜店"));
			classList.add(new NearbyCoterieFilterClass(64, 46, "开锁"));
			classList.add(new NearbyCoterieFilterClass(65, 46, "五金"));
			classList.add(new NearbyCoterieFilterClass(66, 46, "旧货"));
			classList.add(new NearbyCoterieFilterClass(67, 46, "古董"));
			classList.add(new NearbyCoterieFilterClass(68, 46, "古玩"));
			classList.add(new NearbyCoterieFilterClass(69, 46, "文体"));
			classList.add(new NearbyCoterieFilterClass(70, 46, "宠物"));
		} else if (parentClass == 71) {
			classList.add(new NearbyCoterieFilterClass(71, 0, "全部"));
			classList.add(new NearbyCoterieFilterClass(72, 71, "足浴"));
			classList.add(new NearbyCoterieFilterClass(73, 71, "按摩"));
			classList.add(new NearbyCoterieFilterClass(74, 71, "游泳"));
			classList.add(new NearbyCoterieFilterClass(75, 71, "电玩"));
			classList.add(new NearbyCoterieFilterClass(76, 71, "口腔"));
			classList.add(new NearbyCoterieFilterClass(77, 71, "健身"));
		} else if (parentClass == 78) {
			classList.add(new NearbyCoterieFilterClass(78, 0, "全部"));
			classList.add(new NearbyCoterieFilterClass(79, 78, "母婴"));
			classList.add(new NearbyCoterieFilterClass(80, 78, "育儿"));
			classList.add(new NearbyCoterieFilterClass(81, 78, "童装"));
			classList.add(new NearbyCoterieFilterClass(82, 78, "玩具"));
			classList.add(new NearbyCoterieFilterClass(83, 78, "奶粉"));
			classList.add(new NearbyCoterieFilterClass(84, 78, "孕用品"));
			classList.add(new NearbyCoterieFilterClass(85, 78, "婴用品"));
		} else if (parentClass == 86) {
			classList.add(new NearbyCoterieFilterClass(86, 0, "全部"));
			classList.add(new NearbyCoterieFilterClass(87, 86, "酒店"));
			classList.add(new NearbyCoterieFilterClass(88, 86, "机票"));
			classList.add(new NearbyCoterieFilterClass(89, 86, "火车票"));
			classList.add(new NearbyCoterieFilterClass(90, 86, "门票"));
		}
		// A parentClass matching no branch returns an empty list, which leaves the sub-class panel
		// blank.
		return classList;
	}
}
