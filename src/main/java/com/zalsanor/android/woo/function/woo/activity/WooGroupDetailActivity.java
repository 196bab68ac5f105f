/*
 * Shows one chat group's details and settings. The avatar and name come from the launching Intent,
 * the creation date, member count and member grid come from a server query, and the blocked-user
 * count and message-block state come from the chat SDK. onCreate has to call initView first,
 * because initView reads groupId, groupMark and groupName from the Intent, and every later call
 * depends on them. Server and SDK work runs in callbacks or on background threads, and results
 * reach the views through runOnUiThread. The blocking, clearing and muting actions all share one
 * lazily created progressDialog, and the per-group mute flag lives in a SharedPreferences file
 * named after the group id.
 */
package com.zalsanor.android.woo.function.woo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooGroup;
import com.zalsanor.android.woo.entity.WooSimpleMember;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoDetailActivity;
import com.zalsanor.android.woo.function.woo.adapter.GroupMemberGridAdapter;
import com.zalsanor.android.woo.function.woo.server.WooServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooGroupInfoJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.StringFunctionUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.view.CustomConfirmDialog;
import com.zalsanor.android.woo.widget.CircleImageView;
import com.zalsanor.android.woo.widget.OnChangedListener;
import com.zalsanor.android.woo.widget.SlipButton;
import com.zalsanor.android.woo.widget.WooOnChangedListener;
import com.zalsanor.android.woo.widget.WooSlipButton;
import com.zalsanor.android.woo.widget.easemob.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Woo群详情页面
 */
public class WooGroupDetailActivity extends Activity implements
		OnChangedListener, WooOnChangedListener {
	private static final String TAG = WooGroupDetailActivity.class
			.getSimpleName();

	private CircleImageView mIvAvatar;

	private Context mContext;

	/**
	 * Toggle for this group's local mute flag; its changes arrive in WooOnChanged, initGroupSetMsg
	 * loads it, and saveMsgFlag stores it.
	 */
	private WooSlipButton btnCloseMsgMind;
	/**
	 * Toggle for blocking this group's messages through the chat SDK; its changes arrive in
	 * OnChanged, and initGroupSetMsg loads its state from the server.
	 */
	private SlipButton mSlipButton;

	private TextView mTvGroupName;
	private TextView mTvCreateTime;
	/**
	 * initData hides or shows this view depending on groupMark, while the member count text goes
	 * to tvMemberCount.
	 */
	private TextView mTvMemberCount;
	private ExpandGridView mGroupMemberGridview;

	/**
	 * Created by whichever action first needs it and reused after that, so every use sets its own
	 * message before calling show().
	 */
	private ProgressDialog progressDialog;

	private GroupMemberGridAdapter mAdapter;
	/**
	 * Backing list owned by mAdapter; initData appends to this same instance and notifies the
	 * adapter, so the field must not be reassigned.
	 */
	private List<WooSimpleMember> memberList;

	/**
	 * Key for the server query, every EMGroupManager call, the member and blacklist screens, and
	 * the name of the preferences file.
	 */
	private String groupId;
	/**
	 * "1" selects the parent-group avatar; only "0" makes initData reveal the member grid and make
	 * the member row clickable.
	 */
	private String groupMark;
	private String groupName;

	private RelativeLayout rlRenameGroup;
	private RelativeLayout rlBlackList;
	private RelativeLayout rlCloseMsg;
	private TextView tvWooBlackListCount;
	private RelativeLayout rlGroupList;
	private TextView tvMemberCount;

	/**
	 * Set by btnModifyGroupName and dismissed by onClickListener when its save button is pressed.
	 */
	ModifyGroupMsgPopupWindow popupWindow;
	
	 /**
	  * Reassigned by both initGroupSetMsg and saveMsgFlag; both open the file named by groupId.
	  */
	 private SharedPreferences sharedPreferences;
	
	// 弹窗按钮 点击事件监听器
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The save button only shows a toast and closes the popup here.
			case R.id.btn_save:
				T.showLong(mContext, "修改群组");

				popupWindow.dismiss();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_detail);

		mContext = this;
		// initView must come first, since it fills groupId and the views that the calls below use.
		initView();
		initData();
		// 查询是否 群主
		isGroupOwner();

		// Loads both toggles: the block state in the background and the mute flag right away from
		// preferences.
		initGroupSetMsg();
		initBlackList();
	}

	private void initView() {
		// 免打扰
		btnCloseMsgMind = (WooSlipButton) findViewById(R.id.tv_woo_group_close_msg_mind);

		// 屏蔽群组推送
		mSlipButton = (SlipButton) findViewById(R.id.tv_woo_group_detail_block);

		// 群头像
		mIvAvatar = (CircleImageView) findViewById(R.id.iv_woo_group_detail_avatar);
		// 群名称
		mTvGroupName = (TextView) findViewById(R.id.tv_woo_group_detail_group_name);
		// 创建日期
		mTvCreateTime = (TextView) findViewById(R.id.tv_woo_group_detail_create_time);
		// 成员数量
		mTvMemberCount = (TextView) findViewById(R.id.tv_woo_group_detail_member_count);

		tvMemberCount = (TextView) findViewById(R.id.tv_member_count);
		// 群成员列表
		mGroupMemberGridview = (ExpandGridView) findViewById(R.id.gridview);

		rlRenameGroup = (RelativeLayout) findViewById(R.id.rl_rename_group);
		rlBlackList = (RelativeLayout) findViewById(R.id.rl_black_list);
		rlCloseMsg = (RelativeLayout) findViewById(R.id.rl_close_msg);

		tvWooBlackListCount = (TextView) findViewById(R.id.tv_woo_black_list_count);

		rlGroupList = (RelativeLayout) findViewById(R.id.rl_group_list);

		// A missing extra gives null; a null groupMark takes the child-avatar branch and keeps the
		// member grid hidden in initData.
		groupMark = getIntent().getStringExtra("groupMark");
		groupId = getIntent().getStringExtra("groupId");
		groupName = getIntent().getStringExtra("groupName");
		
		rlGroupList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						WooGroupMemberListActivity.class);
				intent.putExtra("groupId", groupId);

				startActivity(intent);
			}
		});

		if ("1".equals(groupMark)) {
			mIvAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_avatar_chat_group_parent));
		} else {
			mIvAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_avatar_chat_group_children));
		}
		// With a null or empty name, the layout's own text stays in place.
		if(!TextUtils.isEmpty(groupName)){
			mTvGroupName.setText(groupName);
		}

		// Registers this activity for both toggles; each toggle reports through its own interface
		// method, OnChanged or WooOnChanged.
		mSlipButton.SetOnChangedListener(this);
		btnCloseMsgMind.SetOnChangedListener(this);

		// 群成员
		memberList = new ArrayList<WooSimpleMember>();
		mAdapter = new GroupMemberGridAdapter(mContext, memberList);
		mGroupMemberGridview.setAdapter(mAdapter);

		// A tap opens the member's profile, passing the member id as "mids" and type 1.
		mGroupMemberGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				WooSimpleMember member = mAdapter.getItem(position);

				Intent intent = new Intent(mContext,
						SelfInfoDetailActivity.class);
				intent.putExtra("mids", member.getMemberId());
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

		mGroupMemberGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view,
					final int position, long id) {
				// Long press offers two choices: confirm opens the profile the same way a tap
				// does, and the cancel callback adds the member to the group blacklist.
				new CustomConfirmDialog(WooGroupDetailActivity.this,
						new CustomConfirmDialog.CostomOnClickListener() {
							@Override
							public void onConfirmReturn() {
								WooSimpleMember member = mAdapter
										.getItem(position);

								Intent intent = new Intent(mContext,
										SelfInfoDetailActivity.class);
								intent.putExtra("mids", member.getMemberId());
								intent.putExtra("type", 1);
								startActivity(intent);

							}

							@Override
							public void onConcelReturn() {
								addBlackList(position);
							}
						}).showChooseDalog();
				// Returning true consumes the long press.
				return true;
			}
		});
	}

	/**
	 * 加入黑名单
	 * 
	 * @param position
	 */
	private void addBlackList(int position) {
		 Log.d("addBlackList", "===========" + position);
		// The member is looked up on the UI thread before the worker starts, so the position is
		// resolved against the list as it is now.
		final WooSimpleMember member = mAdapter.getItem(position);
		new Thread(new Runnable() {
			public void run() {
				try {
					// The owner is compared with the MD5 of the member id, the same form blockUser
					// receives below. When they match, nothing happens and no dialog is shown.
					EMGroup group = EMGroupManager.getInstance()
							.getGroupFromServer(groupId);
					// 群主不能被加入黑名单
					if (!group.getOwner().equals(StringFunctionUtils.MD5Encode(member.getMemberId()))) {
						// The dialog has to be shown on the UI thread, and blockUser then runs on
						// a further worker thread so the network call stays off the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								if (progressDialog == null) {
									progressDialog = new ProgressDialog(WooGroupDetailActivity.this);
									progressDialog.setCanceledOnTouchOutside(false);
								}
								progressDialog.setMessage("正在执行操作，请稍后...");
								progressDialog.show();
								
								// blockUser runs on its own thread; the dialog is dismissed and the
								// count refreshed once the block has finished.
								new Thread(new Runnable() {
									public void run() {
										try {
											EMGroupManager.getInstance().blockUser(
													groupId, StringFunctionUtils.MD5Encode(member.getMemberId()));
											runOnUiThread(new Runnable() {
												public void run() {
													// On success, initBlackList re-reads the blocked
													// users so the count on this screen includes the new
													// entry.
													progressDialog.dismiss();
													initBlackList();
													T.showLong(mContext, "操作成功!");
												}
											});
										} catch (Exception e) {
											e.printStackTrace();
											runOnUiThread(new Runnable() {
												public void run() {
													progressDialog.dismiss();
												}
											});
										}
									}
								}).start();
							}
						});
					}
				} catch (Exception e) {
					// If fetching the group fails, the error is only printed; the progress dialog
					// has not been shown yet on this path.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 获取群详情
	 */
	private void initData() {

		// Server callback that fills in the creation date, member count and, for groupMark "0",
		// the member grid.
		WooServer.getWooGroupInfo(mContext, groupId, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object bean) {
				WooGroupInfoJsonBean groupInfoJsonBean = (WooGroupInfoJsonBean) bean;
				// "1" means success, "0" and "99" show the server's message, and any other status
				// does nothing.
				switch (groupInfoJsonBean.getStatus()) {
				case "1":
					WooGroupInfoJsonBean.WooGroupInfo data = groupInfoJsonBean
							.getData();
					// For example, a member count of 12 shows as "团队人数(12 人)".
					tvMemberCount.setText("团队人数(" + data.getMemberCount() + " 人)");

					WooGroup group = data.getGroupInfo();

					if (group != null) {
						mTvCreateTime.setText(group.getAddDate());
					}

					// The member row starts out non-clickable and the count view hidden, and only
					// groupMark "0" turns them back on, so for "1" the member list screen can't be
					// opened from here.
					rlGroupList.setClickable(false);
					mTvMemberCount.setVisibility(View.INVISIBLE);

					if ("0".equals(groupMark)) {
						rlGroupList.setClickable(true);
						mTvMemberCount.setVisibility(View.VISIBLE);
						mGroupMemberGridview.setVisibility(View.VISIBLE);

						// Adds to the list that already backs the adapter, then asks the grid to
						// redraw.
						memberList.addAll(data.getMemberList());
						mAdapter.notifyDataSetChanged();
					}
					break;
				case "0":
					T.showShort(mContext, groupInfoJsonBean.getMsg());
					break;
				case "99":
					T.showShort(mContext, groupInfoJsonBean.getMsg());
					break;
				}
			}

			@Override
			public void onFailure(String errMsg) {
				Log.e(TAG, errMsg);
			}

			@Override
			public void onError(Exception exception) {
				Log.e(TAG, "解析群详情数据异常", exception);
			}
		});

	}

	private void initBlackList() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// getBlockedUsers goes to the chat SDK, which is why it runs on a worker
					// thread; if it throws, the error is printed and the count text stays as it
					// was.
					final List<String> blackList = EMGroupManager.getInstance()
							.getBlockedUsers(groupId);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// For example, three blocked users show as "3人".
							tvWooBlackListCount.setText(blackList.size() + "人");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void initGroupSetMsg() {
		new Thread(new Runnable() {
			public void run() {
				try {
					EMGroup group = EMGroupManager.getInstance()
							.getGroupFromServer(groupId);
					// Caches the fetched group locally before its block state is read.
					EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
					
					if (group.isMsgBlocked()) {
						mSlipButton.setChecked(true);
					} else {
						mSlipButton.setChecked(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		  // The preferences are read right away on the calling thread while the server fetch above
		  // runs in parallel.
		  sharedPreferences = mContext.getSharedPreferences(groupId,
					Context.MODE_PRIVATE);
		  
			String closeFlag = sharedPreferences.getString("closeFlag", "");

			if (closeFlag != null) {
				// Only a stored "1" checks the toggle; a missing flag (default "") or "0" leaves
				// it unchecked.
				if ("1".equals(closeFlag)) {
					btnCloseMsgMind.setChecked(true);
				} else {
					btnCloseMsgMind.setChecked(false);
				}
			} else {
				btnCloseMsgMind.setChecked(false);
			}
	}

	/**
	 * 是否群主
	 */
	private void isGroupOwner() {
		WooServer.isWooGroupOwner(mContext, groupId, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object bean) {
				WooBean wooBean = (WooBean) bean;

				switch (wooBean.getStatus()) {
				// "1" (owner) shows the rename and blacklist rows and hides the mute row; "0" does
				// the reverse, and "99" only shows the server's message.
				case "1":
					rlRenameGroup.setVisibility(View.VISIBLE);
					rlBlackList.setVisibility(View.VISIBLE);
					rlCloseMsg.setVisibility(View.GONE);
					break;
				case "0":
					rlRenameGroup.setVisibility(View.GONE);
					rlBlackList.setVisibility(View.GONE);
					rlCloseMsg.setVisibility(View.VISIBLE);
					break;
				case "99":
					T.showShort(mContext, wooBean.getMsg());
					break;
				}
			}

			@Override
			public void onFailure(String errMsg) {
				Log.e(TAG, errMsg);
			}

			@Override
			public void onError(Exception exception) {
				Log.e(TAG, "解析群详情数据异常", exception);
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

	/**
	 * 修改群名称
	 * 
	 * @param view
	 */
	public void btnModifyGroupName(View view) {
		// The popup gets the shared onClickListener, the group id and the name view.
		popupWindow = new ModifyGroupMsgPopupWindow(WooGroupDetailActivity.this,
				onClickListener, groupId, mTvGroupName);

		// 设置layout在PopupWindow中显示的位置
		popupWindow.showAtLocation((View) findViewById(R.id.ll_group), Gravity.CENTER,
				0, 0);

	}

	/**
	 * 清空群组聊天记录
	 * 
	 * @param view
	 */
	public void btnClearGroupMsg(View view) {

		// Clearing happens only if the user confirms; cancel does nothing.
		new CustomConfirmDialog(
				WooGroupDetailActivity.this,
				new CustomConfirmDialog.CostomOnClickListener() {

					@Override
					public void onConfirmReturn() {
						try {
							if (progressDialog == null) {
								progressDialog = new ProgressDialog(
										WooGroupDetailActivity.this);
								progressDialog.setCanceledOnTouchOutside(false);
							}
							progressDialog.setMessage("正在清除记录，请稍后...");
							progressDialog.show();
							// clearConversation runs right here on the UI thread, between showing
							// and dismissing the dialog.
							EMChatManager.getInstance().clearConversation(
									groupId);
							progressDialog.dismiss();
							T.showLong(mContext, "清除记录成功!");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onConcelReturn() {

					}

				}).showConfirmPayDalog("您要删除所有消息吗？");

	}

	/**
	 * 群组黑名单
	 * 
	 * @param view
	 */
	public void btnBlackList(View view) {
		Intent intent = new Intent(mContext, WooGroupBlackListActivity.class);
		intent.putExtra("groupId", groupId);

		startActivity(intent);
	}

	// -------------------------- 屏蔽群消息 监听

	@Override
	public void OnChanged(boolean CheckState) {
		// Checking the toggle fetches the group, caches it locally and then blocks its messages,
		// all on a worker thread. Either outcome dismisses the dialog on the UI thread.
		if (CheckState) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.setMessage("正在设置，请稍后...");

			progressDialog.show();
			new Thread(new Runnable() {
				public void run() {
					try {
						EMGroup group = EMGroupManager.getInstance()
								.getGroupFromServer(groupId);
						EMGroupManager.getInstance().createOrUpdateLocalGroup(
								group);
						EMGroupManager.getInstance().blockGroupMessage(groupId);
						runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								T.showLong(mContext, "设置成功");
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								T.showLong(getApplicationContext(), "设置失败，请检查网络是否正常");
							}
						});

					}

				}
			}).start();

		} else {
			// Unchecking only unblocks, without fetching the group again first.
			try {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setCanceledOnTouchOutside(false);
				}
				progressDialog.setMessage("正在设置，请稍后...");

				progressDialog.show();
				new Thread(new Runnable() {
					public void run() {
						try {
							EMGroupManager.getInstance().unblockGroupMessage(
									groupId);
							runOnUiThread(new Runnable() {
								public void run() {
									T.showLong(mContext, "设置关闭成功");
									progressDialog.dismiss();
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									progressDialog.dismiss();
									T.showLong(getApplicationContext(),
											"设置失败，请检查网络是否正常");
								}
							});
						}

					}
				}).start();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// ----------------------消息免打扰

	@Override
	public void WooOnChanged(boolean CheckState) {
		// Only this group's flag changes: the notifier reads it for this group's messages, and the
		// chat manager's options, which hold for every conversation, stay as they are.
		if (CheckState) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.setMessage("正在设置，请稍后...");

			progressDialog.show();
			// Shown and dismissed straight away, since the work in between is just a local
			// preferences write.
			progressDialog.dismiss();
			saveMsgFlag(groupId, "1");
			T.showLong(mContext, "关闭消息提标成功");
		} else {
			List<String> groups = new ArrayList<String>();

			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.setMessage("正在设置，请稍后...");

			progressDialog.show();
			saveMsgFlag(groupId, "0");

			progressDialog.dismiss();
			T.showLong(mContext, "打开消息提醒成功");

		}
	}

	/**
	 * 保存是否关闭消息提醒
	 */
	private void saveMsgFlag(String groupId, String flag) {
	    // One preferences file per group, named by its id, so each group keeps its own flag.
	    sharedPreferences = getSharedPreferences(groupId,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		// clear() deletes every key in this group's file before closeFlag is written, so the file
		// holds only that key. For example, a flag of "1" stores closeFlag="1", which
		// initGroupSetMsg reads back as checked.
		editor.clear();
		editor.commit();
		editor = sharedPreferences.edit();
		editor.putString("closeFlag", flag);// 是否 关闭消息提醒
		editor.commit();
	}

}
