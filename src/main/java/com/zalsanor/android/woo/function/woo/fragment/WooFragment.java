/*
 * Shows the member's groups in a list, reloading them from WooServer on every resume and whenever
 * refresh is called after the view exists. initView builds two lists once and hands the same
 * instances to WooGroupAdapter. getGroupList later clears and refills those instances in place,
 * adds all Easemob conversations next to the groups, then notifies the adapter. Tapping a row
 * opens WooGroupDetailActivity with the group's Easemob id, mark and name.
 */
package com.zalsanor.android.woo.function.woo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooGroup;
import com.zalsanor.android.woo.function.woo.activity.WooGroupDetailActivity;
import com.zalsanor.android.woo.function.woo.adapter.WooGroupAdapter;
import com.zalsanor.android.woo.function.woo.server.WooServer;
import com.zalsanor.android.woo.jsonbean.WooGroupListJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Woo群组列表（主界面的圈子页）。点击群组进入群详情。
 */
public class WooFragment extends Fragment {

	private static final String TAG = WooFragment.class.getSimpleName();

	private Context mContext;

	private ListView mLvGroup;
	private WooGroupAdapter mAdapter;
	/**
	 * Shared by reference with mAdapter; replacing the list object instead of refilling it would
	 * leave the adapter showing stale rows.
	 */
	private List<WooGroup> mGroupList;
	private List<EMConversation> mConversationList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_woo, container, false);
		// Must be set before initView, which builds the adapter and the click listener with this
		// context.
		mContext = getActivity();

		initView(view);

		return view;
	}

	/**
	 * 每次显示时重新加载群组列表
	 */
	@Override
	public void onResume() {
		super.onResume();
		// onResume follows onCreateView, so the lists and the adapter already exist when the
		// request is sent.
		getGroupList();
	}

	private void initView(View view) {
		mLvGroup = (ListView) view.findViewById(R.id.lv_woo_group_list);

		mGroupList = new ArrayList<WooGroup>();
		// 环信会话：群组行显示未读消息数和最后一条消息
		mConversationList = new ArrayList<EMConversation>();
		mAdapter = new WooGroupAdapter(mContext, mGroupList, mConversationList);
		mLvGroup.setAdapter(mAdapter);

		mLvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WooGroup group = mAdapter.getItem(position);
				mAdapter.hideGuide();

				// 群详情按环信群ID查询群信息、成员和黑名单
				Intent intent = new Intent(mContext, WooGroupDetailActivity.class);
				// The extra names are strings shared with the detail activity; renaming one here
				// means renaming it there too.
				intent.putExtra("groupId", group.getEasemobGroupId());
				intent.putExtra("groupMark", group.getMark());
				intent.putExtra("groupName", group.getName());
				startActivity(intent);
			}
		});
	}

	/**
	 * 刷新群组列表（收到新消息或会话变化时由主界面调用）
	 */
	public void refresh() {
		// 界面还没有创建时不用刷新，显示时会加载
		if (mAdapter == null) {
			return;
		}
		getGroupList();
	}

	/**
	 * 获取群组列表
	 */
	private void getGroupList() {
		WooServer.getWooGroupList(mContext, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object data) {
				// The cast relies on WooServer handing over a WooGroupListJsonBean; a null result
				// is ignored and the list keeps its rows.
				WooGroupListJsonBean bean = (WooGroupListJsonBean) data;
				if (bean == null) {
					return;
				}
				switch (bean.getStatus()) {
				case "1":
					// Status "1" replaces the rows; a null data array leaves the group list empty
					// rather than keeping old entries.
					mGroupList.clear();
					if (bean.getData() != null) {
						mGroupList.addAll(bean.getData());
					}
					mConversationList.clear();
					mConversationList.addAll(EMChatManager.getInstance().getAllConversations());
					mAdapter.notifyDataSetChanged();
					break;
				case "0":
				case "99":
					// The reply can arrive after the fragment is detached, so the toast is shown
					// only while it is still added.
					if (isAdded()) {
						T.showShort(mContext, bean.getMsg());
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(String message) {
				// Failures are only logged; the list keeps what it showed before.
				Log.e(TAG, message);
			}

			@Override
			public void onError(Exception e) {
				Log.e(TAG, "解析群组列表数据异常", e);
			}
		});
	}
}
