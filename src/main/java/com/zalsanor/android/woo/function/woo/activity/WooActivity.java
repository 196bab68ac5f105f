package com.zalsanor.android.woo.function.woo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooGroup;
import com.zalsanor.android.woo.entity.WooMessage;
import com.zalsanor.android.woo.function.me.adapter.MyMessageAdapter;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.function.woo.adapter.WooGroupAdapter;
import com.zalsanor.android.woo.function.woo.server.WooServer;
import com.zalsanor.android.woo.jsonbean.WooGroupListJsonBean;
import com.zalsanor.android.woo.jsonbean.WooMessageListJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：我的消息列表和Woo群组列表。
 * <p>
 * 消息行的点击、长按删除由 MyMessageAdapter 处理；点击群组进入群详情。
 * 每次回到本页都重新加载，已读状态随之更新。
 */
public class WooActivity extends Activity {

	private static final String TAG = WooActivity.class.getSimpleName();

	private Context mContext;

	private ListView mLvMessage;
	private List<WooMessage> mMessageList;
	private MyMessageAdapter mMessageAdapter;

	private ListView mLvGroup;
	private List<WooGroup> mGroupList;
	private List<EMConversation> mConversationList;
	private WooGroupAdapter mGroupAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_woo);
		mContext = this;

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getMessageList();
		getGroupList();
	}

	private void initView() {
		mLvMessage = (ListView) findViewById(R.id.lv_my_message);
		mLvGroup = (ListView) findViewById(R.id.lv_woo_group_list);

		mMessageList = new ArrayList<WooMessage>();
		mMessageAdapter = new MyMessageAdapter(mContext, mMessageList);
		mLvMessage.setAdapter(mMessageAdapter);

		mGroupList = new ArrayList<WooGroup>();
		// 环信会话：群组行显示未读消息数和最后一条消息
		mConversationList = new ArrayList<EMConversation>();
		mGroupAdapter = new WooGroupAdapter(mContext, mGroupList, mConversationList);
		mLvGroup.setAdapter(mGroupAdapter);

		mLvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WooGroup group = mGroupAdapter.getItem(position);
				mGroupAdapter.hideGuide();

				// 群详情按环信群ID查询群信息、成员和黑名单
				Intent intent = new Intent(mContext, WooGroupDetailActivity.class);
				intent.putExtra("groupId", group.getEasemobGroupId());
				intent.putExtra("groupMark", group.getMark());
				intent.putExtra("groupName", group.getName());
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取我的消息
	 */
	private void getMessageList() {
		MyMessageServer.getMyMessageList(mContext, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object data) {
				WooMessageListJsonBean bean = (WooMessageListJsonBean) data;
				if (bean == null) {
					return;
				}
				switch (bean.getStatus()) {
				case "1":
					mMessageList.clear();
					if (bean.getData() != null) {
						mMessageList.addAll(bean.getData());
					}
					mMessageAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(String message) {
				T.showShort(mContext, "服务器断开连接");
				Log.e(TAG, message);
			}

			@Override
			public void onError(Exception e) {
				Log.e(TAG, "解析消息列表数据异常", e);
			}
		});
	}

	/**
	 * 获取群组列表
	 */
	private void getGroupList() {
		WooServer.getWooGroupList(mContext, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object data) {
				WooGroupListJsonBean bean = (WooGroupListJsonBean) data;
				if (bean == null) {
					return;
				}
				switch (bean.getStatus()) {
				case "1":
					mGroupList.clear();
					if (bean.getData() != null) {
						mGroupList.addAll(bean.getData());
					}
					mConversationList.clear();
					mConversationList.addAll(EMChatManager.getInstance().getAllConversations());
					mGroupAdapter.notifyDataSetChanged();
					break;
				case "0":
				case "99":
					T.showShort(mContext, bean.getMsg());
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(String message) {
				Log.e(TAG, message);
			}

			@Override
			public void onError(Exception e) {
				Log.e(TAG, "解析群组列表数据异常", e);
			}
		});
	}

	/**
	 * 返回
	 *
	 * @param view
	 */
	public void btnBack(View view) {
		finish();
	}
}
