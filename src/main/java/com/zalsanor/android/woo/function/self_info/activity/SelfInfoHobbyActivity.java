/*
 * Shows a pull-to-refresh list of food preferences loaded from the server, lets the user tick
 * them, and then sends the ticked set back. onCreate builds the list, and a delayed setRefreshing
 * starts the first load through the refresh listener, which resets curpage to 1 and calls getData.
 * getData's callback fills selfInfoHobbyList and seeds hobbyList with the ids of rows whose hobby
 * field is "1". The inner adapter draws rows from the first list, and its checkboxes add ids to or
 * remove them from the second. btnSaveMemberHobby joins hobbyList into one comma-separated string
 * and posts it.
 */
package com.zalsanor.android.woo.function.self_info.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.self_info.bean.SelfInfoHobbyBean;
import com.zalsanor.android.woo.function.self_info.bean.SelfInfoHobbyMsgBean;
import com.zalsanor.android.woo.function.self_info.server.SelfInfoServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfInfoHobbyActivity extends Activity {
    private final static String TAG = SelfInfoHobbyActivity.class.getSimpleName();
    private Context mContext;
    /** 当前页 */
    private int curpage;
    /**
     * Query parameters reused across fetches; initData creates the map lazily, so getData must not
     * run before initData has run once.
     */
    private Map<String, String> mParams;
    /**
     * Built fresh on each save and holds only the hobby key.
     */
    private Map<String, String> param;
    private List<SelfInfoHobbyMsgBean> selfInfoHobbyList;
    private SelfHobbyAdapter mAdapter;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Ids of selected hobbies as decimal strings without leading zeros, e.g. "7". The load
     * callback, the checkbox listeners and the save all share it, and it is never cleared, so
     * ticks survive a pull refresh.
     */
    private List<String> hobbyList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_info_hobby);
        
        mContext = this;

        initView();
    }

    private void initView() {

        mPullRefreshListView = (PullToRefreshListView) this
                .findViewById(R.id.pull_refresh_list_hobby);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        selfInfoHobbyList = new ArrayList<SelfInfoHobbyMsgBean>();
        mAdapter = new SelfHobbyAdapter(mContext);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(mAdapter);

        // Waits 500 ms before showing the refresh state; setRefreshing(true) makes the library
        // call the refresh listener above, which performs the first load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.setRefreshing(true);
            }
        }, 500);
    }

    /**
     * 获取数据
     */
    private void initData() {
        if( null == mParams ) {
            mParams = new HashMap<String, String>();
        }
        // 初始化第一页
        curpage = 1;
        getData();

    }

    /**
     * 获取数据
     */
    private void getData() {
        // Written into the shared map on each call, replacing the previous page value.
        mParams.put("curpage", String.valueOf(curpage));
        SelfInfoServer.getMemberHobbyMessage(mContext, mParams, new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object data) {
                SelfInfoHobbyBean selfInfo = (SelfInfoHobbyBean) data;
                switch (selfInfo.getStatus()) {
                case "1":

                    // Page 1 replaces the list contents, while later pages would be appended after
                    // the existing rows.
                    if (curpage == 1) {
                        selfInfoHobbyList.clear();
                    }
                    selfInfoHobbyList.addAll(selfInfo.getData());
                    for (SelfInfoHobbyMsgBean b : selfInfo.getData()) {
                        // Round-trips the id through int so "007" becomes "7", the same text the
                        // checkbox builds from its int view id; a non-numeric id throws
                        // NumberFormatException here.
                        String hobbyId = String.valueOf(Integer.parseInt(b.getId()));
                        // Only rows marked "1" are pre-selected, and the contains check keeps an
                        // id from being added twice when its row arrives again.
                        if (b.getHobby().equals("1") && !hobbyList.contains(hobbyId)) {
                            hobbyList.add(hobbyId);
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                    // Advanced only on status "1"; other statuses leave both the list and the page
                    // unchanged.
                    curpage++;
                    break;
                case "2":
                    break;
                case "0":
                    break;
                case "99":
                    
                    break;

                default:
                    break;
                }
                // Reached for every status, just as onFailure and onError also call it, so the
                // refresh indicator stops on each outcome.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String error) {
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "获取美食偏好异常", e);
                mPullRefreshListView.onRefreshComplete();
            }
        });

    }

    /**
     * Joins hobbyList with commas and then strips the trailing one: ["3","7"] gives "3,7," and
     * then "3,7". An empty selection sends an empty string.
     */
    public void btnSaveMemberHobby(View v) {
    	StringBuilder sb = new StringBuilder();
    	for (String s : hobbyList) {
			sb.append(s);
			sb.append(",");
		}
    	String selectHobby = sb.toString();
    	if (selectHobby.length() > 0) {
    		selectHobby = selectHobby.substring(0, selectHobby.length() - 1);
    	}
		param = new HashMap<String, String>();
    	param.put("hobby", selectHobby);
    	SelfInfoServer.saveMemberHobbyMessage(mContext, param, new HttpUtils.IClientCallback() {
			
			@Override
			public void onSuccess(Object data) {
				WooBean bean = (WooBean) data;
				// Statuses "1" and "0" both toast the server's message, and "99" shows a fixed
				// disconnect text; any other code shows nothing.
				switch (bean.getStatus()) {
				case "1":
					T.showShort(mContext, bean.getMsg());
					break;
				case "0":
					T.showShort(mContext, bean.getMsg());
					break;
				case "99":
					T.showShort(mContext, "服务器断开连接");
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onFailure(String error) {
				// A failed save is only logged, so the user sees no message.
				Log.e(TAG, "保存会员美食偏好：" + error);
			}
			
			@Override
			public void onError(Exception e) {
				Log.e(TAG, "保存会员美食偏好：" , e);
			}
		});
    	
    }
    public void btnBack(View v) {
        finish();
    }
    /**
     * Reads the activity's selfInfoHobbyList and hobbyList directly, so calling
     * notifyDataSetChanged after either list changes redraws the rows with their current names and
     * ticks.
     */
    class SelfHobbyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;

        public SelfHobbyAdapter(Context context) {
            this.context = context;
            this.mInflater = mInflater.from(context);
        }

        @Override
        public int getCount() {
            return selfInfoHobbyList.size();
        }

        @Override
        public SelfInfoHobbyMsgBean getItem(int position) {
            return selfInfoHobbyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // 条目视图每次都重新创建，不复用
            if (true) {
                viewHolder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.self_info_hobby_item, null);

                viewHolder.tvHobbyType = (TextView) convertView.findViewById(R.id.tv_hobby_type);
                viewHolder.cbHobbyType = (CheckBox) convertView.findViewById(R.id.cb_hobby_type);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvHobbyType.setText(selfInfoHobbyList.get(position).getName());
            // Stores the numeric hobby id as the checkbox's view id so the listener can read it
            // back; the id text must therefore parse as an int.
            viewHolder.cbHobbyType.setId(Integer.parseInt(selfInfoHobbyList.get(position).getId()));
            // The checked state follows hobbyList, which was seeded from the server's "1" rows on load.
            viewHolder.cbHobbyType.setChecked(hobbyList.contains(viewHolder.cbHobbyType.getId() + ""));
            // Attached after setChecked, so setting the initial state does not fire it, and
            // because each row view is newly inflated no earlier listener remains on it. Ticking
            // adds the id once and unticking removes it.
            viewHolder.cbHobbyType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					CheckBox cb = (CheckBox) buttonView;
					if(isChecked) {
						if (!hobbyList.contains(cb.getId() + "")) {
							hobbyList.add(cb.getId() + "");
						}
					}else {
						hobbyList.remove(cb.getId() + "");
					}
				}
			});
           return convertView;
        }

        class ViewHolder {
            TextView tvHobbyType;
            CheckBox cbHobbyType;
        }
    }
}
