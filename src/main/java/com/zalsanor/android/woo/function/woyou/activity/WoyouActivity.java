/*
 * Shows the logged-in member's friends grouped by the first pinyin letter of each nickname, with a
 * letter side bar to jump through the list and a search box to narrow it. The list is fetched once
 * while the screen is built. On success each entry gets its index letter, is added to mWoyouList,
 * and the list is sorted with PinyinComparator. Typing builds a filtered, sorted list from
 * mWoyouList and hands it to the same adapter, so mWoyouList stays the full set.
 */
package com.zalsanor.android.woo.function.woyou.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.bean.Woyou;
import com.zalsanor.android.woo.function.woyou.adapter.WoyouSortAdapter;
import com.zalsanor.android.woo.function.woyou.bean.WoyouInfoListBean;
import com.zalsanor.android.woo.function.woyou.server.WoyouServer;
import com.zalsanor.android.woo.function.woyou.view.ClearEditText;
import com.zalsanor.android.woo.function.woyou.view.WoyouSideBarView;
import com.zalsanor.android.woo.util.CharacterParser;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.PinyinComparator;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 字母索引，右边的窝友列表。
 * 
 * 根据A-Z排序
 */
public class WoyouActivity extends Activity {

	/** 调试输出标志 **/
	private static final String LOG_TAG = WoyouActivity.class.getSimpleName();
	
	/** 当前Activity **/
	private Context mContext;

	/** 消息循环处理 **/
	private Handler mHandler;

	/** 加载数据进度条 **/
	private ProgressDialog mProgressDialog;

	private ListView mLvWoyou;
	private TextView mTvDialog;
	private WoyouSideBarView mSideBarView;
	private WoyouSortAdapter mSortAdapter;
	/**
	 * Full friend list as loaded; the adapter starts on this list, and filterData filters from it.
	 */
	private List<Woyou> mWoyouList;
	private ClearEditText mEtWoyouSearch;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * Gives the pinyin string of a name through getSelling, used for both the index letter and
	 * search matching.
	 */
	private CharacterParser characterParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.woyou);
		mContext = this;
		
		initView();
		initHandler();
	}

	/**
	 * 初始化Views
	 */
	private void initView() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("数据载入中，请稍候！");

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		/** SideBar导航栏滑动事件监听器 **/
		mSideBarView = (WoyouSideBarView) findViewById(R.id.sbar_woyou);
		mTvDialog = (TextView) findViewById(R.id.tv_woyou_show_alphabet);
		mSideBarView.setTextView(mTvDialog);
		mSideBarView.setOnTouchingLetterChangedListener(new WoyouSideBarView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = mSortAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mLvWoyou.setSelection(position);
				}
			}
		});

		/** 窝友列表 **/
		mLvWoyou = (ListView) findViewById(R.id.lv_woyou);
		mLvWoyou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		/** 初始化窝友列表数据 **/
		mWoyouList = new ArrayList<Woyou>();
		// The side bar listener above reads mSortAdapter only when a letter is touched, so
		// creating the adapter after registering that listener is enough.
		mSortAdapter = new WoyouSortAdapter(this, mWoyouList);
		mLvWoyou.setAdapter(mSortAdapter);
		
		/** 窝友搜索 **/
		mEtWoyouSearch = (ClearEditText) findViewById(R.id.et_woyou_search);
		mEtWoyouSearch.addTextChangedListener(new TextWatcher() {

			// Runs on every change, including clearing the box, which puts the full list back.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当前EditText中的检索字符串，根据输入框中的值来过滤数据并更新ListView
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		// 初始化窝友列表数据
		mProgressDialog.show();
		getWoyouListData();
	}

	/**
	 * 消息循环处理
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 线程不中断
				if (!Thread.currentThread().isInterrupted()) {
					// 消息类型
					switch (msg.what) {
					// 0为显示进度条
					case 0:
						mProgressDialog.show();
						break;
					// 1为关闭进度条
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
	 * 窝友更多
	 * 
	 * @param view 
	 */
	public void btnWoyouMoreOnClick(View view) {        
		
    }

	/**
	 * 加载当前登录用户的窝友列表数据<br>
	 */
	private void getWoyouListData() {
		// Unlike the follower screen, this request is sent whatever the member id is, including 0.
		int memberId = WooApplication.getInstance().getLoginMemberId();
		WoyouServer.getWoyouList(memberId, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object data) {
				WoyouInfoListBean woyouListBean = (WoyouInfoListBean) data;

				switch (woyouListBean.getStatus()) {
				// Status 8 carries the friends. Statuses 12 and 99 only show a toast, and any
				// other status adds nothing.
				case 8:
					List<Woyou> dataList = new ArrayList<Woyou>();
					List<Woyou> woyouList = woyouListBean.getWoyouInfoList();
					
					for (Woyou woyou : woyouList) {
						String pinyin = characterParser.getSelling(woyou.getNickname()); // 根据窝友昵称得到拼音字符串
						// Takes the first pinyin character upper-cased, so the pinyin must be
						// non-empty. A nickname spelled "wang..." gives "W". A first character
						// that is not A-Z, such as "3", is filed under "#".
						String sortString = pinyin.substring(0, 1).toUpperCase(); // 根据拼音字符串获取首字母
						// 正则表达式，判断首字母是否是A-Z
						if (sortString.matches("[A-Z]")) { 
							woyou.setAlphabetOfName(sortString.toUpperCase());
						} else {
							woyou.setAlphabetOfName("#");
						}
					}
					// New entries are appended and the whole list is re-sorted, so entries from
					// every load stay in one order.
					mWoyouList.addAll(woyouList);
					// 根据a-z进行排序源数据
					Collections.sort(mWoyouList, pinyinComparator);
					break;
				case 12:
					T.showShort(mContext, "您还没有蜗友。");
					break;
				case 99:
					T.showShort(mContext, "服务器断开连接");
					break;
				}
				// 根据A-Z排序，更新List View数据源
				mSortAdapter.updateListView(mWoyouList);
				
				// 关闭加载数据进度条
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public void onFailure(String message) {
				// 关闭加载数据进度条
				mHandler.sendEmptyMessage(1);
				T.showShort(mContext, "服务器断开连接");
				Log.e(LOG_TAG, message);
			}

			@Override
			public void onError(Exception e) {
				// 关闭加载数据进度条
				mHandler.sendEmptyMessage(1);
				T.showShort(mContext, "服务器断开连接");
				Log.e(LOG_TAG, e.getMessage());
			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<Woyou> filterDateList = new ArrayList<Woyou>();

		// An empty query hands the adapter mWoyouList itself, so the sort below reorders the
		// master list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mWoyouList;
		} else {
			filterDateList.clear();
			for (Woyou woyou : mWoyouList) {
				String name = woyou.getMemberName();
				// An entry matches when its member name contains the query or that name's pinyin
				// starts with it; both tests are case-sensitive. Matching uses getMemberName,
				// while the index letters come from getNickname.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(woyou);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The matches are sorted again so they stay in the same letter order as the full list.
		mSortAdapter.updateListView(filterDateList);
	}

	/**
	 * 关闭当前页面
	 * 
	 * @param view
	 */
	public void btnBack(View view) {
		finish();
	}

}
