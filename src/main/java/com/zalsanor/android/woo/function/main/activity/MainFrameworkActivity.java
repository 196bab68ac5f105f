/*
 * Hosts the app's main screen, where three bottom menu buttons and two public click handlers
 * switch between fragments that share one content container. On creation it builds the menu, adds
 * the default near fragment, and registers a broadcast receiver that can switch to the crowd-fund
 * fragment. It also logs in again when no member is cached, starts the login and push services,
 * and checks for updates when online. Two preference files hold "1" flags that show new-content
 * badges, and opening the matching tab writes "0" and hides the badge. While the screen is between
 * onResume and onStop it listens to chat SDK events and refreshes the Woo fragment when that
 * fragment is current.
 */
package com.zalsanor.android.woo.function.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.base.WooHXSDKHelper;
import com.zalsanor.android.woo.easemobib.controller.HXSDKHelper;
import com.zalsanor.android.woo.function.crowd_fund.CrowdFundFragment;
import com.zalsanor.android.woo.function.login.activity.LoginActivity;
import com.zalsanor.android.woo.function.login.server.LoginServer;
import com.zalsanor.android.woo.function.me.fragment.MeFragment;
import com.zalsanor.android.woo.function.near.fragment.NearNativityCardFragment;
import com.zalsanor.android.woo.function.near.fragment.NearWholeFragment;
import com.zalsanor.android.woo.function.update.server.UpdateServer;
import com.zalsanor.android.woo.function.woo.fragment.WooFragment;
import com.zalsanor.android.woo.function.woo.service.PushSmsService;
import com.zalsanor.android.woo.jsonbean.WooMemberJsonBean;
import com.zalsanor.android.woo.service.LoginService;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.NetUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.ViewAdapterUtil;

/**
 * 主体框架
 */
public class MainFrameworkActivity extends FragmentActivity implements View.OnClickListener, EMEventListener {

    /**
     * Set to the running activity in onCreate so other code can reach it statically.
     */
    public static MainFrameworkActivity instance;// 当前实例
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * MENU_NUMBER must equal the length of mBtnMenuIds, because initBottomMenuView and onClick
     * index both arrays with the same i. Index i also picks the icon, so the order here must stay
     * crowd fund, home, me.
     */
    private static final int MENU_NUMBER = 3;
    private int[] mBtnMenuIds = new int[]{R.id.btn_main_menu_crowd_fund, // 众筹
            R.id.btn_main_menu_home, // 发现
            R.id.btn_main_menu_me,// 我
    };
    /**
     * 底部菜单按钮
     */
    private Button[] mBtnMenu;

    // Fragment
    private NearNativityCardFragment nearNativeFragment; // 近在咫尺首页fragment
    /**
     * Holds the fragment last passed to showFragment, or the near fragment at start. showFragment
     * pauses it before switching, and refreshUI compares against it.
     */
    private Fragment currentFragment;
    private WooFragment mWooFragment;
    private MeFragment mMeFragment;
    private CrowdFundFragment mCrowdFundFragment;

    /**
     * Reassigned to either the "crowd_new" or the "near_new" file just before each use, so its
     * current value depends on which file was touched last.
     */
    private SharedPreferences sharedPreferences;
    /**
     * 手势
     */
    private GestureDetector gd;
    /**
     * 近在咫尺首页按钮
     */
    private Button btnNa;
    /**
     * 全部圈子
     */
    private Button btnWh;
    private NearWholeFragment wholeFragment;
    /**
     * 未读消息消息
     */
    private TextView tvNewMsg;
    /**
     * 未读绚友
     */
    private TextView tvNewNear;
    /**
     * 再按一次退出程序
     */
    private long mExitTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initBottomMenuView and initView call findViewById.
        // initBottomMenuView must run first, because initView selects mBtnMenu[1].
        setContentView(R.layout.activity_main);
        mContext = this;

        instance = this;

        initBottomMenuView();
        initView();
        // 注册广播接收器
        registerReceiver(receiver, new IntentFilter("com.zalsanor.android.woo.position"));
        // 获取用户信息
        getMemberInfo();
        // 启动保持登录会话和推送消息的服务（退出时停止会话服务）
        startService(new Intent(mContext, LoginService.class));
        startService(new Intent(mContext, PushSmsService.class));
        // 检查更新
        if (NetUtils.isConnected(mContext)) {
            new UpdateServer(mContext).checkVersion(true);
        } else {
            T.showShort(mContext, R.string.common_network_isnot_available);
        }
        //提示新消息
        sharedPreferences = getSharedPreferences("crowd_new", Context.MODE_PRIVATE);
        // Only the exact string "1" shows a badge, so a missing key (default "") or "0" leaves the
        // badge as the layout defines it. This step needs tvNewMsg and tvNewNear, which initView
        // assigns earlier.
        String craw_new_flag = sharedPreferences.getString("crowd_new_flag", "");
        String craw_new_content = sharedPreferences.getString("crowd_new_content", "");
        sharedPreferences = getSharedPreferences("near_new", Context.MODE_PRIVATE);
        String near_new_flag = sharedPreferences.getString("near_new_flag", "");
        String near_new_content = sharedPreferences.getString("near_new_content", "");

        if ("1".equals(craw_new_flag)) {
            tvNewMsg.setVisibility(View.VISIBLE);
        }
        if ("1".equals(near_new_flag)) {
            tvNewNear.setVisibility(View.VISIBLE);
        } 

    }

    /**
     * Created with the activity, so the same object is registered in onCreate and unregistered in
     * onDestroy.
     */
    private Receiver receiver = new Receiver();

    public class Receiver extends BroadcastReceiver {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            Bundle bundle = intent.getExtras();  
            // Only position 1 is handled. Any other value, including the -1 default when the extra
            // is absent, is ignored.
            int position = bundle.getInt("position", -1);  
            if (position == 1) {
                // mCrowdFundFragment is created in initView, which runs before the receiver is
                // registered.
                if (!mCrowdFundFragment.isVisible()) {
                    showFragment(mCrowdFundFragment);// 显示众筹界面
                }  
            }
        }  
  
    }  

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * 初始化底部菜单点击状态
     */
    private void initBottomMenuView() {
        mBtnMenu = new Button[MENU_NUMBER];
        for (int i = 0; i < MENU_NUMBER; i++) {
            mBtnMenu[i] = (Button) findViewById(mBtnMenuIds[i]);

            // The default drawable is always replaced for indexes 0 to 2. The bounds must be set
            // because setCompoundDrawables draws with the drawable's own bounds. For example, if
            // wh is 60, the home icon is 70x60 and the other two are 60x60.
            Drawable drawTop = this.getResources().getDrawable(R.drawable.sl_main_menu_me);
            int wh = ViewAdapterUtil.getMainButtom(this);
            if (i == 0) {//众筹
                drawTop = this.getResources().getDrawable(R.drawable.sl_main_menu_crowd_fund);
                drawTop.setBounds(0, 0, wh, wh);
            } else if (i == 1) {//发现
                drawTop = this.getResources().getDrawable(R.drawable.sl_main_menu_new_home);
                drawTop.setBounds(0, 0, wh + 10, wh);
            } else if (i == 2) {
                drawTop = this.getResources().getDrawable(R.drawable.sl_main_menu_me);
                drawTop.setBounds(0, 0, wh, wh);
            }
            mBtnMenu[i].setCompoundDrawables(null, drawTop, null, null);

            // All three menu buttons route to onClick.
            mBtnMenu[i].setOnClickListener(this);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btnNa = (Button) findViewById(R.id.btn_native);
        btnWh = (Button) findViewById(R.id.btn_whole);
        nearNativeFragment = new NearNativityCardFragment();
        wholeFragment = new NearWholeFragment();
        mWooFragment = new WooFragment();
        mCrowdFundFragment = new CrowdFundFragment();
        mMeFragment = new MeFragment();

        // 默认显示近在咫尺
        currentFragment = nearNativeFragment;//默认显示近在咫尺首页
        // Index 1 is the home button, matching the default near fragment.
        mBtnMenu[1].setSelected(true);

        // The first fragment is only added, not passed through showFragment, since no other
        // fragment is in the container yet.
        addFragment(nearNativeFragment);
        tvNewMsg = (TextView) findViewById(R.id.tv_new_msg);
        tvNewNear = (TextView) findViewById(R.id.tv_new_near);
    }


    @Override
    public void onClick(View v) {
        // 设置选中状态
        for (int i = 0; i < MENU_NUMBER; i++) {
            // Clears every button and reselects the one whose id matches the clicked view. A view
            // with another id leaves none selected.
            mBtnMenu[i].setSelected(false);
            if (v.getId() == mBtnMenuIds[i]) {
                mBtnMenu[i].setSelected(true);
            }
        }

        switch (v.getId()) {
            case R.id.btn_main_menu_crowd_fund:
                // Taps on an already visible tab do nothing. Otherwise the flag is set to "0" and
                // committed synchronously, so the next onCreate will not show the badge again.
                if (!mCrowdFundFragment.isVisible()) {
                    showFragment(mCrowdFundFragment);//显示众筹
                    // 隐藏消息提示图标
                    sharedPreferences = getSharedPreferences("crowd_new", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器  
                    editor.putString("crowd_new_flag", "0");
                    editor.commit();
                    tvNewMsg.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_main_menu_home:
                if (!nearNativeFragment.isVisible()) {
                    showFragment(nearNativeFragment);//显示近在咫尺
                    sharedPreferences = getSharedPreferences("near_new", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器  
                    editor.putString("near_new_flag", "0");
                    editor.commit();
                    tvNewNear.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_main_menu_me:
                if (!mMeFragment.isVisible()) {
                    // Each time Me is opened, the old MeFragment is removed and a new one is
                    // shown. mMeFragment is reassigned before showFragment so that its hide list
                    // and show target refer to the new instance.
                    getSupportFragmentManager().beginTransaction().remove(mMeFragment).commitAllowingStateLoss();
                    mMeFragment = new MeFragment();
                    showFragment(mMeFragment);//显示我
                }
                break;
        }
    }

    /**
     * fragment添加
     *
     * @param fragment
     */
    public void addFragment(Fragment fragment) {
        // 添加或隐藏
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        // Commits in its own transaction, using commit() rather than commitAllowingStateLoss like
        // the other transactions here.
        fTransaction.add(R.id.rLayout_main_show_content, fragment);
        fTransaction.commit();
    }

    /**
     * fragment显示
     *
     * @param fragment
     */
    public void showFragment(Fragment fragment) {
        // 添加或隐藏
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        // The fragments' onPause and onResume are called directly, outside the fragment manager's
        // lifecycle. The outgoing fragment gets onPause, and an incoming fragment that is already
        // added gets onResume.
        if (currentFragment != null) {
            currentFragment.onPause();
        }
        // A fragment that is not yet added is first added through addFragment's separate
        // transaction. This transaction then hides all five known fragments and shows the target,
        // so the target ends up the only visible one.
        if (fragment.isAdded()) {
            // 如果已经添加
            fragment.onResume();
        } else {
            // 如果没有添加
            addFragment(fragment);
        }
        if (nearNativeFragment != null) {
            fTransaction.hide(nearNativeFragment);
        }
        if (wholeFragment != null) {
            fTransaction.hide(wholeFragment);
        }
        if (mWooFragment != null) {
            fTransaction.hide(mWooFragment);
        }
        if (mCrowdFundFragment != null) {
            fTransaction.hide(mCrowdFundFragment);
        }
        if (mMeFragment != null) {
            fTransaction.hide(mMeFragment);
        }
        // currentFragment is updated before the commit, so refreshUI sees the new fragment
        // straight away.
        currentFragment = fragment;
        fTransaction.show(fragment);
        fTransaction.commitAllowingStateLoss();
    }

    /**
     * 按返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Exiting needs two back presses within 2000 ms. mExitTime starts at 0, so the first
            // press always shows the toast. For example, a press at t=10000 sets mExitTime to
            // 10000, and a press at 11500 gives 1500, which stops LoginService, moves the task
            // back and calls LoginServer.exit(). With false, the task moves back only if this
            // activity is its root.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                stopService(new Intent(MainFrameworkActivity.this, LoginService.class));
                moveTaskToBack(false);
                LoginServer.exit();
            }
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed without any action.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * 获取用户信息
     */
    public void getMemberInfo() {
        // A login runs only when no member is cached, using the stored account and password. A
        // status of "1" stores the member. Any other status, as well as onFailure and onError,
        // clears the saved password, opens LoginActivity and finishes this screen.
        if (WooApplication.getInstance().getMember() == null) {
            // 获取用户信息
            LoginServer.login(mContext, WooApplication.getInstance().getLoginUserAccount(), WooApplication.getInstance()
                    .getLoginPasswd(), new HttpUtils.IClientCallback() {

                @Override
                public void onSuccess(Object data) {
                    WooMemberJsonBean memberBean = (WooMemberJsonBean) data;
                    switch (memberBean.getStatus()) {
                        case "1":
                            // 获取用户成功
                            WooApplication.getInstance().setMember(memberBean.getData());
                            break;
                        default:
                            // 获取失败，重新登录
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            WooApplication.getInstance().setLoginPasswd(null);
                            startActivity(intent);
                            finish();
                            break;
                    }
                }

                @Override
                public void onFailure(String content) {
                    // 获取失败，重新登录
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    WooApplication.getInstance().setLoginPasswd(null);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(Exception ex) {
                    // 获取失败，重新登录
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    WooApplication.getInstance().setLoginPasswd(null);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * 消息回话页面UI
     */
    public void updateUnreadLabel() {
    }


    /**
     * 获取未读消息总数
     *
     * @return
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        // chatroomUnreadMsgCount stays 0, so the result equals the SDK's total unread count.
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }



    @Override
    protected void onResume() {
        super.onResume();

        updateUnreadLabel();
        // Paired with onStop, which unregisters the listener and pops this activity from the
        // helper. Only new, offline and conversation-list events are delivered while the activity
        // is registered.
        EMChatManager.getInstance().activityResumed();
        // push
        WooHXSDKHelper sdkHelper = (WooHXSDKHelper) WooHXSDKHelper.getInstance();

        sdkHelper.pushActivity(this);
        // register the event listener when enter the foreground
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});
    }

    @Override
    protected void onStop() {
        EMChatManager.getInstance().unregisterEventListener(this);
        WooHXSDKHelper sdkHelper = (WooHXSDKHelper) WooHXSDKHelper.getInstance();
        sdkHelper.popActivity(this);

        super.onStop();
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Only a new message triggers the SDK notifier, but all three events refresh the UI.
        switch (event.getEvent()) {
            case EventNewMessage: // 普通消息
            {
                EMMessage message = (EMMessage) event.getData();

                // 提示新消息
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);

                refreshUI();
                break;
            }

            case EventOfflineMessage: {
                refreshUI();
                break;
            }

            case EventConversationListChanged: {
                refreshUI();
                break;
            }

            default:
                break;
        }
    }

    private void refreshUI() {
        // The UI work is posted with runOnUiThread, so it runs on the UI thread whichever thread
        // delivers the event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 消息
                updateUnreadLabel();

                // 如果当前在圈子页面，刷新圈子列表
                if (currentFragment == mWooFragment && mWooFragment != null) {
                    mWooFragment.refresh();
                }
            }
        });

    }

    /**
     * 近在咫尺点击
     *
     * @param view
     */
    public void btnNative(View view) {
        // Unlike onClick, btnNative and btnWhole change no menu selection and no badge.
        if (!nearNativeFragment.isVisible()) {
            showFragment(nearNativeFragment);//显示近在咫尺
        }
    }

    /**
     * 全部圈子点击
     *
     * @param view
     */
    public void btnWhole(View view) {
        if (!wholeFragment.isVisible()) {
            showFragment(wholeFragment);//显示全部圈子
        }
    }


}
