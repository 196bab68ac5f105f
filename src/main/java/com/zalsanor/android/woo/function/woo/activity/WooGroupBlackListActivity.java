/*
 * Shows the members blocked in one chat group and lets the user lift a block. onCreate starts a
 * worker thread that fetches the group's blocked user IDs from the chat SDK and posts them to a
 * main-thread Handler. The handler installs the adapter over the shared blackMemberList, then asks
 * the app server for those members' details. When the server answers with status "1", the details
 * are appended to that same list and the adapter is refreshed. A long press on a row asks for
 * confirmation, then on a worker thread unblocks the member and adds them back to the group,
 * dropping the row once that succeeds.
 */
package com.zalsanor.android.woo.function.woo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooSimpleMember;
import com.zalsanor.android.woo.function.woo.server.WooServer;
import com.zalsanor.android.woo.jsonbean.WooBlackBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.StringFunctionUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.view.CustomConfirmDialog;
import com.zalsanor.android.woo.widget.CircleImageButton;

import java.util.ArrayList;
import java.util.List;

public class WooGroupBlackListActivity extends Activity{
    private Context context;
    private ListView listView;
    private String groupId;
    /**
     * Message code that the handler checks to recognise the list of blocked IDs posted by the
     * worker thread.
     */
    public final int BLACK_LIST=0;
    /**
     * The activity and the adapter share this one list instance, so the server callback's appends
     * show up in the list without handing the adapter any new data.
     */
    private List<WooSimpleMember> blackMemberList;

    public final int REFRESH=1;
    private BlacklistAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woo_group_black_list);
        context=this;
        listView=(ListView)findViewById(R.id.list);
        // Read once here, the group ID is used both for the initial fetch and for each later
        // unblock and re-add call.
        groupId=getIntent().getStringExtra("groupId");
        blackMemberList=new ArrayList<WooSimpleMember>();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // This SDK call runs on a worker thread. On EaseMobException nothing is
                    // posted, so the list stays empty and only the error message is shown, sent
                    // through runOnUiThread.
                    List<String> blackList = EMGroupManager.getInstance().getBlockedUsers(groupId);

                    Message message=new Message();
                    message.what=BLACK_LIST;
                    message.obj = blackList;
                    handler.sendMessage(message);
                } catch (EaseMobException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            T.showShort(getApplicationContext(),"加载失败");
                        }
                    });

                }

            }
        }).start();
    }

    /**
     * Created as a field while the activity is built on the main thread, so the no-argument
     * Handler is bound to the main looper and handleMessage runs there.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==BLACK_LIST){
                List<String> blackList = (List<String>)msg.obj;
                // The adapter is attached before the server request starts, so the list first
                // shows empty. It must also exist before getMemberBlackList, whose success
                // callback calls adapter.notifyDataSetChanged().
                adapter=new BlacklistAdapter(WooGroupBlackListActivity.this,blackMemberList);
                listView.setAdapter(adapter);
                getMemberBlackList(blackList);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Passes the blocked IDs and the group ID to the server and fills the shared list from the
     * reply. Both failure callbacks only show the load-failed message.
     */
    private void getMemberBlackList(List<String> list){
        WooServer.getMemberBlackList(this, list,groupId,new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object object) {
                WooBlackBean blackBean=(WooBlackBean)object;
                // This is a string switch, so a null status would throw NullPointerException.
                // Statuses "0" and "99", and any other value, leave the list unchanged.
                switch (blackBean.getStatus()){
                    case "1":
                        // addAll appends rather than replacing, so the list holds one copy of each
                        // entry only because this runs once per BLACK_LIST message.
                        blackMemberList.addAll(blackBean.getData());
                        adapter.notifyDataSetChanged();
                        break;
                    case "0":
                        break;
                    case "99":
                        break;
                }

            }

            @Override
            public void onFailure(String msg) {
                T.showShort(getApplicationContext(),"加载失败");
            }

            @Override
            public void onError(Exception e) {
                T.showShort(getApplicationContext(),"加载失败");
            }
        });
    }


    /**
     * 返回
     * @param view
     */
    public void btnBack(View view){
        finish();
    }

    private class BlacklistAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        private List<WooSimpleMember> memberList;
        private Context context;
        /**
         * Keeps a reference to the caller's list, not a copy. Removals made here also change the
         * activity's blackMemberList.
         */
        public BlacklistAdapter(Context context,List<WooSimpleMember> memberList) {
            this.memberList=memberList;
            this.context=context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return memberList.size();
        }

        @Override
        public WooSimpleMember getItem(int position) {
            return memberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item ID, so IDs shift when a row above is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // holder is always null here, so every row view is inflated anew
            if (holder == null) {
                holder = new ViewHolder();
                convertView =mInflater.inflate(R.layout.group_black_item, null);
                holder.avatar = (CircleImageButton) convertView.findViewById(R.id.avatar);
                holder.signature=(TextView)convertView.findViewById(R.id.signature);
                holder.llBlack=(LinearLayout)convertView.findViewById(R.id.ll_black);
                holder.unreadMsgNumber = (TextView) convertView.findViewById(R.id.unread_msg_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A new listener is set on each bind and captures that bind's final position. That
            // index is used for the hashed ID and for the later removal.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new CustomConfirmDialog(WooGroupBlackListActivity.this,new CustomConfirmDialog.CostomOnClickListener() {
                        @Override
                        public void onConfirmReturn() {
                            try {
                                // The progress dialog is created lazily on first use and then
                                // reused for every later unblock from this adapter.
                                if(progressDialog==null){
                                    progressDialog=new ProgressDialog(context);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                }
                                progressDialog.setMessage("正执行操作，请稍后...");
                                progressDialog.show();
								StringFunctionUtils.MD5Encode(memberList.get(position).getMemberId());
								new Thread(new Runnable() {
									public void run() {
										try {
											// 调用sdk移除方法
											EMGroupManager.getInstance().unblockUser(groupId, StringFunctionUtils.MD5Encode(memberList.get(position).getMemberId()));
                                            // The same MD5 hash of the member ID is passed to both
                                            // unblockUser and addUsersToGroup. If the first call
                                            // throws, the second is never attempted.
                                            EMGroupManager.getInstance().addUsersToGroup(groupId, new String[]{StringFunctionUtils.MD5Encode(memberList.get(position).getMemberId())});
                                            // The row is dropped only after both SDK calls return
                                            // without throwing; if either throws, the row stays.
                                            // The removal and refresh are then posted to the main thread.
											runOnUiThread(new Runnable() {
												public void run() {
                                                    // Removes by the captured index. For example, with
                                                    // rows [A, B, C], confirming on B (position 1)
                                                    // leaves [A, C].
                                                    memberList.remove(position);
													notifyDataSetChanged();
                                                    progressDialog.dismiss();
                                                    T.showShort(context,"移出成功!");
												}
											});
										} catch (final Exception e) {
											e.printStackTrace();
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    progressDialog.dismiss();
                                                    T.showShort(context,"移出失败!");
                                                }
                                            });
										}
									}
								}).start();
                                // The outer catch only sees exceptions from showing the
                                // dialog or starting the thread.
                            }catch (Exception e){
                                e.printStackTrace();
                                progressDialog.dismiss();
                                T.showShort(context,"移出失败!");
                            }

                        }

                        @Override
                        public void onConcelReturn() {

                        }
                    }).showConfirmPayDalog("将此成员移出黑名单？");
                    // Returning false leaves the long click unconsumed, so the view may still pass
                    // it on to other handlers after the dialog is shown.
                    return false;
                }
            });

            // The member name is written into the unread_msg_number view, and the avatar URL is
            // loaded into the round avatar button.
            holder.unreadMsgNumber.setText(memberList.get(position).getMemberName());
            ImageLoader.getInstance().displayImage(memberList.get(position).getMemberAvatar(), holder.avatar);
            return convertView;
        }

        private ProgressDialog progressDialog;

        /**
         * Holds a row's child views. getView fills only avatar and unreadMsgNumber; signature and
         * llBlack are looked up but not set.
         */
        class ViewHolder {
            CircleImageButton avatar;
            TextView unreadMsgNumber;
            TextView signature;
            LinearLayout llBlack;
        }
    }
}
