/*
 * Shows one level of a level ladder: the level number from the launching Intent, its two
 * neighbours with their experience values and names, and a paged grid of goods for that level
 * fetched through MyMessageServer. onCreate lays out the views, runs loadData once and starts two
 * self-reposting progress animations, and onResume rebuilds the views, list and adapter. loadData
 * fills the level labels and queues one handlerLevel message per neighbour, so setLevelMessage
 * fetches each neighbour's details. It then requests the goods page held in curpage and the
 * current level's name. Pull-to-refresh resets curpage to 1 through initData, reaching the last
 * grid item requests the next page, and tapping a neighbour opens a new instance of this screen
 * for that level.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.adapter.GoodsListAdapter;
import com.zalsanor.android.woo.function.me.bean.GoodsListBean;
import com.zalsanor.android.woo.function.me.bean.GoodsListMsgBean;
import com.zalsanor.android.woo.function.me.bean.LevelBean;
import com.zalsanor.android.woo.function.me.bean.LevelMsgBean;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelGoodsListActivity extends Activity {

    private static final String TAG = LevelGoodsListActivity.class.getSimpleName();
    private Context context;
    private ImageView mIvAvatar;
    private TextView mTvNickname;
    private TextView mTvWooCode;
    private PullToRefreshGridView mPullRefreshListView;
    /**
     * Backing list shared with adapter: the goods callback in loadData clears it on page 1 and
     * appends each non-empty page. initView replaces it with a new list on every call, and the
     * callback reads this field only when the reply arrives, so it fills whichever list is current
     * at that moment.
     */
    private List<GoodsListMsgBean> listMsgBeanList;
    private GoodsListAdapter adapter;
    private Map<String, String> mParams;
    /**
     * Next goods page to request. It stays 0 until initData sets it to 1, so the first request
     * from onCreate asks for page 0. It grows by one only when a reply brings at least one item,
     * so an empty page is asked for again the next time the grid is scrolled to its end.
     */
    private int curpage;
    private ProgressBar progressBar;
    private ProgressBar progressBar1;
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvLevelLeft;
    private TextView tvLeveRight;
    private TextView tvLvName;
    private FrameLayout flRight;
    private FrameLayout flLeft;
    private TextView tvGoodsName;
    private TextView tvGoodsLevel;
    private ImageView ivGoodsImg;
    private Button btnGetGoods;
    /**
     * Assigned only in btnSaveGetGoods, where it opens the private "exper_per" preferences file.
     */
    private SharedPreferences sharedPreferences;
    private TextView tvGoodsId;
    private TextView tvLevelText;
    private TextView tvLevelName;
    private TextView tvMyLeftLevelValue;
    private TextView tvMyRightLevelValue;
    private TextView tvMyLeftLevelName;
    private TextView tvMyRightLevelName;

    /**
     * Drives progressBar: each message sets the bar to arg1 and posts runnable again, so handler
     * and runnable form a loop on this handler's queue that lasts until runnable stops sending
     * messages.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 更新界面
            progressBar.setProgress(msg.arg1);
            handler.post(runnable);
        }

    };
    /**
     * Same loop as handler, but for progressBar1 and runnable1; the max of 100 set on each message
     * matches the value initView already sets.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 更新界面
            progressBar1.setProgress(msg.arg1);
            progressBar1.setMax(100);
            handler1.post(runnable1);
        }
    };
    /**
     * Its counter i belongs to the Runnable itself and is never reset, so the animation plays once
     * per Activity instance. Trace: runs with i from 1 to 100 each send a message with arg1 equal
     * to i, and handling that message reposts this Runnable; the run with i = 101 sends nothing,
     * so the loop stops there.
     */
    Runnable runnable = new Runnable() {
        int i = 0;

        @Override
        public void run() {

            i++;
            Message msg = handler.obtainMessage();
            msg.arg1 = i;
            try {
                // Sleeps on the thread that runs handler, which is the thread that built this
                // Activity, so each of the 100 steps holds that thread at least 1 ms.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (i <= 100) {
                handler.sendMessage(msg);
            }

            if (i == 100) {
                handler.removeCallbacks(runnable);
            }

        }
    };
    /**
     * Works like runnable but feeds handler1 and progressBar1, with its own counter, which is also
     * never reset.
     */
    Runnable runnable1 = new Runnable() {
        int i = 0;

        @Override
        public void run() {

            i++;
            Message msg = handler1.obtainMessage();
            msg.arg1 = i;
            try {
                // Ten times the step delay of runnable, so this bar takes roughly one second to
                // fill instead of about a tenth of a second.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (i <= 100) {
                handler1.sendMessage(msg);
            }

            if (i == 100) {
                handler1.removeCallbacks(runnable1);
            }

        }
    };
    /**
     * Receives one message per neighbour level from loadData: arg1 picks the side (1 = left views,
     * 2 = right views) and arg2 is that level's number, turned into a string for setLevelMessage.
     * Messages with any other arg1 are ignored.
     */
    private Handler handlerLevel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                 setLevelMessage(msg.arg2 + "", tvMyLeftLevelValue, tvMyLeftLevelName);
            } else if (msg.arg1 == 2) {
                 setLevelMessage(msg.arg2 + "", tvMyRightLevelValue, tvMyRightLevelName);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_level_goods_list);
        context = this;

        // Order matters: initView must look up the views before loadData writes the level labels
        // into them and before the runnables set the progress bars. onResume, which runs next,
        // calls initView a second time.
        initView();
        loadData();
        // Both loops are started only here, and their counters are never reset, so later resumes
        // do not replay them.
        handler.post(runnable);
        handler.post(runnable1);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mPullRefreshListView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_list_goods);
        // Only pulling down from the top is enabled; further pages come from the last-item
        // listener instead.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        final ILoadingLayout startLabel = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabel.setReleaseLabel("放手也是一种情怀...");
        startLabel.setRefreshingLabel("蜗蜗分享帮你刷新...");
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull restarts paging at page 1 through initData.
                initData();
            }
        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Requests curpage, which after a non-empty reply is the page following the last
                // one shown.
                loadData();
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        // Rebuilt on every initView call, including the one from onResume, so each resume empties
        // the grid and binds it to a fresh adapter.
        listMsgBeanList = new ArrayList<>();
        adapter = new GoodsListAdapter(context, listMsgBeanList);
        GridView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(adapter);

        // After half a second the grid is put into its refreshing state, posted on a new Handler
        // bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.setRefreshing(true);
            }
        }, 500);

        mIvAvatar = (ImageView) findViewById(R.id.iv_me_avatar);
        mTvNickname = (TextView) findViewById(R.id.tv_me_nickname);
        mTvWooCode = (TextView) findViewById(R.id.tv_me_woo_code);
        progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
        progressBar1 = (ProgressBar) findViewById(R.id.ProgressBar1);

        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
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
        tvLevelText = (TextView) findViewById(R.id.tv_level_text);
        tvLevelName = (TextView) findViewById(R.id.tv_level_name);
        tvMyLeftLevelValue = (TextView) findViewById(R.id.tv_my_left_level_value);
        tvMyLeftLevelName = (TextView) findViewById(R.id.tv_my_left_level_name);
        tvMyRightLevelValue = (TextView) findViewById(R.id.tv_my_right_level_value);
        tvMyRightLevelName = (TextView) findViewById(R.id.tv_my_right_level_name);
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar1.setVisibility(View.VISIBLE);

        // All these views share one Animation instance, so they play with the same timing.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.head_animation);
        ivRight.setAnimation(animation);
        ivLeft.setAnimation(animation);
        mIvAvatar.setAnimation(animation);
        tvLevelText.setAnimation(animation);
        tvLevelLeft.setAnimation(animation);
        tvLeveRight.setAnimation(animation);
        tvMyLeftLevelValue.setAnimation(animation);
        tvMyLeftLevelName.setAnimation(animation);
        tvMyRightLevelValue.setAnimation(animation);
        tvMyRightLevelName.setAnimation(animation);
        // Both bars span 0 to 100, the same range the runnables step through.
        progressBar.setMax(100);
        progressBar1.setMax(100);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (mParams == null) {
            mParams = new HashMap<>();
        }

        // Setting page 1 makes the goods callback clear the list before adding, so the grid
        // content is replaced. Any reply still pending for another page is then discarded by the
        // page check in that callback.
        curpage = 1;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Also runs right after onCreate, so on first start initView runs twice. Each run
        // re-registers the listeners and replaces the list and adapter, but does not call loadData
        // directly.
        initView();
    }

    /**
     * 加载数据
     */
    private void loadData() {

        // A missing or empty extra counts as level 0. The neighbour buttons pass the label text
        // here; a value that is not a number makes Integer.parseInt throw NumberFormatException.
        String level = getIntent().getStringExtra("level");
        if (level == null || "".equals(level)) {
            level = "0";
        }
        // Levels 1 to 15 show the level in the middle, level − 1 on the left and level + 1 on the
        // right, and queue both neighbours for setLevelMessage. Example: level "5" shows 4, 5 and
        // 6 and sends (arg1 1, arg2 4) and (arg1 2, arg2 6), so the left views get level 4's
        // details and the right views level 6's. Values above 16 match no branch and leave the
        // labels unchanged, yet both requests below still use them.
        if (Integer.parseInt(level) > 0) {
            if (level.equals("1")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("1");
                tvLevelLeft.setText("0");
                tvLeveRight.setText("2");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 0;
                // Sent rather than called directly, so the neighbour lookups start from
                // handlerLevel's queue after loadData has returned.
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 2;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("2")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("2");
                tvLevelLeft.setText("1");
                tvLeveRight.setText("3");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 1;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 3;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("3")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("3");
                tvLevelLeft.setText("2");
                tvLeveRight.setText("4");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 2;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 4;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("4")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("4");
                tvLevelLeft.setText("3");
                tvLeveRight.setText("5");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 3;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 5;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("5")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("5");
                tvLevelLeft.setText("4");
                tvLeveRight.setText("6");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 4;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 6;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("6")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("6");
                tvLevelLeft.setText("5");
                tvLeveRight.setText("7");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 5;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 7;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("7")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("7");
                tvLevelLeft.setText("6");
                tvLeveRight.setText("8");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 6;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 8;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("8")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("8");
                tvLevelLeft.setText("7");
                tvLeveRight.setText("9");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 7;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 9;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("9")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("9");
                tvLevelLeft.setText("8");
                tvLeveRight.setText("10");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 8;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 10;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("10")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("10");
                tvLevelLeft.setText("9");
                tvLeveRight.setText("11");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 9;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 11;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("11")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("11");
                tvLevelLeft.setText("10");
                tvLeveRight.setText("12");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 10;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 12;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("12")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("12");
                tvLevelLeft.setText("11");
                tvLeveRight.setText("13");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 11;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 13;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("13")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("13");
                tvLevelLeft.setText("12");
                tvLeveRight.setText("14");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 12;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 14;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("14")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("14");
                tvLevelLeft.setText("13");
                tvLeveRight.setText("15");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 13;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 15;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("15")) {
                mIvAvatar.setVisibility(View.VISIBLE);
                tvLevelText.setText("15");
                tvLevelLeft.setText("14");
                tvLeveRight.setText("16");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 14;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 16;
                handlerLevel.sendMessage(messageRight);
            } else if (level.equals("16")) {
                // Level 16 is the top: its right neighbour is shown as 0 and filled with level 0's
                // details, and this branch leaves the avatar's visibility unchanged.
                tvLevelText.setText("16");
                tvLevelLeft.setText("15");
                tvLeveRight.setText("0");
                Message messageLeft = new Message();
                messageLeft.arg1 = 1;
                messageLeft.arg2 = 15;
                handlerLevel.sendMessage(messageLeft);
                Message messageRight = new Message();
                messageRight.arg1 = 2;
                messageRight.arg2 = 0;
                handlerLevel.sendMessage(messageRight);
            }
        } else {
            // Zero and negative levels show 0 in the middle with neighbours 0 and 1. A negative
            // string, such as "-3", still goes unchanged to both requests below.
            tvLevelLeft.setText("0");
            tvLeveRight.setText("1");
            tvLevelText.setText("0");
            Message messageLeft = new Message();
            messageLeft.arg1 = 1;
            messageLeft.arg2 = 0;
            handlerLevel.sendMessage(messageLeft);
            Message messageRight = new Message();
            messageRight.arg1 = 2;
            messageRight.arg2 = 1;
            handlerLevel.sendMessage(messageRight);
        }

        // Captures the page this request is for, so the callback can tell whether curpage has
        // moved on since it was sent.
        final int page = curpage;
        MyMessageServer.getLevelGoodsMessage(context, level, page, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object object) {
                GoodsListBean goodsListBean = (GoodsListBean) object;

                switch (goodsListBean.getStatus()) {
                    case "1":
                        List<GoodsListMsgBean> goodsListMsgBean = goodsListBean.getData();

                        // A reply for a page other than the one now expected is outdated.
                        if (page != curpage) {
                            // Example: page 3 is in flight, a pull resets curpage to 1, and the
                            // page 3 reply then arrives; since 3 != 1 it is dropped instead of
                            // being appended to the fresh page 1 list.
                            break;
                        }

                        // Page 1 replaces the content; a reply for page 0 from the first request
                        // in onCreate appends without clearing.
                        if (curpage == 1) {
                            listMsgBeanList.clear();
                        }
                        if (goodsListMsgBean != null && goodsListMsgBean.size() > 0) {
                            listMsgBeanList.addAll(goodsListMsgBean);
                            adapter.notifyDataSetChanged();
                            // Advanced only after items arrived, so curpage names the next page to
                            // request.
                            curpage++;
                        }
                        break;
                    // Status 99 shows the server's message; any other status leaves the list as it
                    // is.
                    case "99":
                        T.showShort(context, goodsListBean.getMsg());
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
        // Called right after the request is issued, not inside its callbacks, so the refresh
        // indicator is closed here whatever the reply turns out to be.
        mPullRefreshListView.onRefreshComplete();
        // This second request fills tvLevelName with the current level's name. Failures and errors
        // are ignored, and statuses other than 1, 0 and 99 change nothing.
        MyMessageServer.getLevelMessage(context, level, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object object) {
                LevelBean levelBean = (LevelBean) object;
                LevelMsgBean levelMsgBean;
                switch (levelBean.getStatus()) {
                    case "1":
                        levelMsgBean = levelBean.getData();
                        tvLevelName.setText(levelMsgBean.getName());
                        break;
                    // Statuses 0 and 99 show the server's message and blank the name.
                    case "0":
                        T.showShort(context, levelBean.getMsg());
                        tvLevelName.setText("");
                        break;
                    case "99":
                        T.showShort(context, levelBean.getMsg());
                        tvLevelName.setText("");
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


    /**
     * Opens GetGoodsActivity with the goods id shown in tvGoodsId and the level and experience
     * strings stored in the "exper_per" preferences, each defaulting to an empty string when not
     * stored. Nothing in this class calls it; public void with one View parameter is the form a
     * layout's android:onClick attribute needs.
     */
    public void btnSaveGetGoods(View view) {
        sharedPreferences = context.getSharedPreferences("exper_per", Context.MODE_PRIVATE);
        String lv = sharedPreferences.getString("exper_lv_value", "");
        String exp = sharedPreferences.getString("exper_per_value", "");

        Intent intent = new Intent(context, GetGoodsActivity.class);
        // getText returns a CharSequence, so this extra is stored as a CharSequence.
        intent.putExtra("prizeId", tvGoodsId.getText());
        intent.putExtra("Lv", lv);
        intent.putExtra("exp", exp);
        startActivity(intent);
    }

    /**
     * Passes the goods id and the current label of btnGetGoods, as "getStatus", to
     * GoodsDetailActivity.
     */
    public void btnGoodsDetail(View view) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("prizeId", tvGoodsId.getText());
        intent.putExtra("getStatus", btnGetGoods.getText());
        startActivity(intent);

    }

    public void btnBack(View view) {
        finish();
    }

    public void btnLevelRule(View view) {
        Intent intent = new Intent(context, LevelRuleActivity.class);
        // context holds this Activity, set in onCreate, so this is an ordinary start of
        // LevelRuleActivity from this screen.
        context.startActivity(intent);
    }
    /**
     * Fetches one level's details and writes its experience and name into the given pair of views;
     * handlerLevel passes either the left pair or the right pair. Status 0 or 99 shows "0" and an
     * empty name, while other statuses, failures and errors leave the views as they were.
     */
    private void setLevelMessage(String level, final TextView levelValue, final TextView levelName) {
        MyMessageServer.getLevelMessage(context, level, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object object) {
                LevelBean levelBean = (LevelBean) object;
                LevelMsgBean levelMsgBean;
                switch (levelBean.getStatus()) {
                    case "1":
                        levelMsgBean = levelBean.getData();
                        levelValue.setText(levelMsgBean.getExperience());
                        levelName.setText(levelMsgBean.getName());
                        break;
                    case "0":
                        levelValue.setText("0");
                        levelName.setText("");
                        break;
                    case "99":
                        levelValue.setText("0");
                        levelName.setText("");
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

    public void btnLeftLevelMsg(View view) {

        // Stacks a new instance of this screen for the left neighbour, whose number comes from the
        // label loadData set; from level 1 this is level 0.
        Intent intent = new Intent(context, LevelGoodsListActivity.class);
        intent.putExtra("level",tvLevelLeft.getText());
        startActivity(intent);
    }

    public void btnRightLevelMsg(View view) {
        // Same for the right neighbour; at level 16 that label reads 0, so this opens the level 0
        // screen.
        Intent intent = new Intent(context, LevelGoodsListActivity.class);
        intent.putExtra("level",tvLeveRight.getText());
        startActivity(intent);
    }
}
