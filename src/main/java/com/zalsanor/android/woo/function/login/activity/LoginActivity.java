/*
 * Runs the app's login screen: it shows a welcome image, then after a three-second delay it tries
 * one of two automatic logins or reveals the account and password form. One automatic login uses
 * the account, member id and password held by WooApplication; the other uses a WeChat unionid
 * saved in preferences. Manual login sends the typed credentials to LoginServer.login. WeChat
 * login sends an auth request, and when the activity resumes with isWXLogin set, it fetches a
 * token and the user profile on a background thread and hands the JSON through handler to
 * loginWxData. Each path that the server accepts stores the member in WooApplication and calls
 * loginHx, whose success opens MainFrameworkActivity and finishes this activity.
 */
package com.zalsanor.android.woo.function.login.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.entity.WooMember;
import com.zalsanor.android.woo.function.login.server.LoginServer;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.register.activity.ForgetPasswdActivity;
import com.zalsanor.android.woo.function.register.activity.RegisterActvity;
import com.zalsanor.android.woo.jsonbean.WooMemberJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.NetUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.AnimateFirstDisplayListener;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;
import com.zalsanor.android.woo.widget.CircleImageView;

/**
 * Its public static fields can be read by other classes. Within this class, btnLoginWx sets
 * isWXLogin, onResume reads it, and WX_CODE is only read.
 */
public class LoginActivity extends Activity {

    /**
     * Message code that the profile thread in loadWXUserInfo posts to handler; handler ignores
     * every other code.
     */
    public static final int WX_LOGIN_WHAT = 0;
    /**
     * Set to the current activity in onCreate and never cleared in this class.
     */
    public static LoginActivity instance = null;
    public static String WEIXIN_APP_ID = "YOUR_WX_APP_ID";
    public static String APP_SECRET = "YOUR_WX_APP_SECRET";
    /**
     * Authorization code placed in the access_token request URL; it starts empty and is only read
     * here.
     */
    public static String WX_CODE = "";
    /**
     * Set just before the WeChat auth request is sent and checked in onResume, which runs again
     * when this activity returns to the foreground. onResume and loadWXUserInfo both reset it, so
     * one request leads to one profile fetch.
     */
    public static boolean isWXLogin = false;
    /**
     * Created on the first WeChat login tap and reused on later taps.
     */
    public static IWXAPI wxApi;
    private static final String LOG_TAG = LoginActivity.class.getSimpleName();
    /**
     * Request code for the register screen, matched again in onActivityResult.
     */
    private static final int REGISTER_REQUEST_CODE = 1;

    /**
     * Created while the activity is constructed, so it handles messages on the main thread.
     * Profile JSON posted from the background thread in loadWXUserInfo is therefore processed
     * where toasts and view updates are allowed.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WX_LOGIN_WHAT:
                    String str = (String) msg.obj;
                    // A response that parses to no object ends here with a failure toast and no
                    // login attempt.
                    JSONObject jsonObject = JSON.parseObject(str);
                    if (jsonObject == null) {
                        T.showShort(mContext, "登录失败");
                        break;
                    }
                    String unionid = jsonObject.getString("unionid");// 用户统一标识
                    String nickName = jsonObject.getString("nickname");// 用户昵称
                    String sex = jsonObject.getString("sex");// 用户性别
                    String openId = jsonObject.getString("openid");// 用户的唯一标识
                    String headerImg = jsonObject.getString("headimgurl");// 用户头像的url

                    // 清空本地保存的微信数据
                    SharedPreferences sharedPreferences = getSharedPreferences("wx_unionid", Context.MODE_PRIVATE);
                    // Clearing first removes any keys left by an earlier WeChat login before the
                    // four current fields are written; sex is read but not saved.
                    SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                    preferencesEditor.clear();
                    preferencesEditor.commit();

                    // 保存当前数据
                    preferencesEditor = sharedPreferences.edit();
                    preferencesEditor.putString("unionid", unionid);
                    preferencesEditor.putString("nickname", nickName);
                    preferencesEditor.putString("openid", openId);
                    preferencesEditor.putString("headimgurl", headerImg);
                    preferencesEditor.commit();

                    // The unionid saved above is what onStart reads on the next launch to log in
                    // automatically through loadLocalWxData.
                    loginWxData(unionid, openId, nickName, headerImg);

                    break;

                default:
                    break;
            }
        }

        ;
    };

    private Context mContext;
    private EditText mEtUserAccount;
    private EditText mEtUserPasswd;
    private Button btnLoginRegister;
    private ImageButton btnLogin;
    private CircleImageView imgBtnLoginWechat;
    private ProgressDialog mProgressDialog;
    private SharedPreferences sharedPreferences;
    /**
     * Makes onStart schedule the delayed auto-login only once per activity instance, even when
     * onStart runs again after the register, password or WeChat screens.
     */
    private boolean mAutoLoginStarted = false;

    private LinearLayout mLLayoutContent;
    private LinearLayout mLLayoutWelcome;
    private ImageView ivStart;
    private RelativeLayout mRLayoutBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        instance = this;
        // Preferences, toasts and intents in the later callbacks all go through this application
        // context rather than the activity.
        mContext = getApplicationContext();
        // 初始化欢迎界面
        initWelcomeView();
        // 初始化登陆界面
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAutoLoginStarted) {
            return;
        }
        mAutoLoginStarted = true;

        // Waits 3000 ms with the welcome image up, then uses the first source that applies: saved
        // account, member id and password; else a saved unionid; else the manual form. For
        // example, if the account and member id are set but the password is empty, the code falls
        // through to the unionid check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reassigns the shared sharedPreferences field, which initWelcomeView had pointed
                // at the app_start file.
                sharedPreferences = mContext.getSharedPreferences("wx_unionid", Context.MODE_PRIVATE);
                String strUnionId = sharedPreferences.getString("unionid", "");

                if (!TextUtils.isEmpty(WooApplication.getInstance().getLoginUserAccount())
                        && !TextUtils.isEmpty(WooApplication.getInstance().getMemberId())
                        && !TextUtils.isEmpty(WooApplication.getInstance().getLoginPasswd())
                        ) {

                    String username = WooApplication.getInstance().getLoginUserAccount();
                    String password = WooApplication.getInstance().getLoginPasswd();

                    // No progress dialog is shown on this path; the welcome view stays up until
                    // the server replies.
                    loginWooServer(username, password);

                } else if(!TextUtils.isEmpty(strUnionId)) {
                    loadLocalWxData(strUnionId);
                } else {
                    hideWelcomeView(); // 如果本地数据不存在时，显示登陆界面
                }
            }
        }, 3000);
    }

    /**
     * 通过unionid获取用户数据
     * @param unionId
     */
    private void loadLocalWxData(String unionId) {

        // Unlike loginWxData, an unknown unionid here does not open the binding screen; it only
        // reveals the login form.
        LoginServer.wxLogin(mContext, unionId, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                WooMemberJsonBean jsonBean = (WooMemberJsonBean) data;
                // Statuses other than 1, 0 and 99 match no case, and the welcome view then stays
                // visible.
                switch (jsonBean.getStatus()) {
                    case "1":
                        if (jsonBean.getIsExist().equals("1")) { // 返回的唯一标识数据存在
                            // 保存数据到成员实体
                            final WooMember woomember = jsonBean.getData();
                            WooApplication.getInstance().setLoginUserAccount(woomember.getMemberName());
                            // No account password is stored on WeChat logins. loginHx, called
                            // next, reads the chat id and password back from WooApplication.
                            WooApplication.getInstance().setWxHxPassword();
                            WooApplication.getInstance().setMember(woomember);
                            WooApplication.getInstance().setMemberId(woomember.getMemberId());

                            loginHx(); // 登陆环信

                        } else { // 如果保存的微信数据不存在、则隐藏加载画面，显示登陆界面
                            hideWelcomeView();
                        }
                        break;

                    case "0":
                        T.showShort(mContext, jsonBean.getMsg());
                        hideWelcomeView();
                        break;

                    case "99":
                        T.showShort(mContext, jsonBean.getMsg());
                        hideWelcomeView();
                        break;
                }
            }

            @Override
            public void onFailure(String message) {
                // The failure and error paths post their UI work with runOnUiThread, while
                // onSuccess updates views directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort(mContext, "服务器断开连接");
                        hideWelcomeView();
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort(mContext, "服务器断开连接");
                        hideWelcomeView();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only if btnLoginWx sent an auth request before this activity was paused. The flag
        // is cleared right after, so a later resume does not fetch again.
        if (isWXLogin) {
            loadWXUserInfo();
        }
        isWXLogin = false;
    }

    /**
     * 初始化欢迎界面
     */
    private void initWelcomeView() {
        ivStart = (ImageView) findViewById(R.id.iv_start);
        mLLayoutWelcome = (LinearLayout) findViewById(R.id.lLayout_login_welcome);
        mLLayoutWelcome.setVisibility(View.VISIBLE);

        // The image URL comes from the welcome_url key of the app_start preferences.
        sharedPreferences = mContext.getSharedPreferences("app_start", Context.MODE_PRIVATE);
        String welcomeUrl = sharedPreferences.getString("welcome_url", "");

        ImageLoader.getInstance().displayImage(welcomeUrl, ivStart, ImageLoaderConfig.initWidthDisplayOptions(false, new SimpleImageDisplayer(640)), new AnimateFirstDisplayListener());

        mLLayoutContent = (LinearLayout) findViewById(R.id.lLayout_login_content);
        // The form stays hidden until hideWelcomeView swaps the two layouts.
        mLLayoutContent.setVisibility(View.GONE);

        // Fades the image in over 5000 ms, starting from 0.1 alpha; hideWelcomeView stops it with
        // clearAnimation.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 5.0f);
        alphaAnimation.setDuration(5000);
        ivStart.startAnimation(alphaAnimation);
    }

    /**
     * 隐藏欢迎界面
     */
    private void hideWelcomeView() {

        // Can be called more than once; repeated calls just set the same visibilities.
        mLLayoutContent.setVisibility(View.VISIBLE);
        mLLayoutWelcome.setVisibility(View.GONE);
        mLLayoutWelcome.clearAnimation();
    }

    private void initView() {
        mEtUserAccount = (EditText) findViewById(R.id.et_login_user_account);
        mEtUserPasswd = (EditText) findViewById(R.id.et_login_user_passwd);
        imgBtnLoginWechat = (CircleImageView) findViewById(R.id.imgBtn_login_wechat);
        btnLoginRegister = (Button) findViewById(R.id.btn_login_register);
        imgBtnLoginWechat = (CircleImageView) findViewById(R.id.imgBtn_login_wechat);

        // 有保存的密码时直接显示用户名和密码，否则只显示用户名
        if (!TextUtils.isEmpty(WooApplication.getInstance().getLoginUserAccount())) {
            mEtUserAccount.setText(WooApplication.getInstance().getLoginUserAccount());
            if (!TextUtils.isEmpty(WooApplication.getInstance().getLoginPasswd())) {
                mEtUserPasswd.setText(WooApplication.getInstance().getLoginPasswd());
            }
        }

        // Added after the saved values are filled in. If it were added first, setting the account
        // text would erase the restored password.
        mEtUserAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the account, even one character, empties the password box, so a
                // restored password does not stay paired with an edited account.
                mEtUserPasswd.setText(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 登陆
     *
     * @param view
     */
    public void btnLogin(View view) {
        // 1、获取输入框的值
        final String userAccount = mEtUserAccount.getText().toString();
        final String userPasswd = mEtUserPasswd.getText().toString();

        // 2、判断是否为空
        if (TextUtils.isEmpty(userAccount)) {
            T.showShort(mContext, R.string.login_user_account_empty);

        } else if (TextUtils.isEmpty(userPasswd)) {
            T.showShort(mContext, R.string.login_passwd_empty);

            // 判断网络是否可用
        } else if (!NetUtils.isConnected(this)) {
            Toast.makeText(this, R.string.common_network_isnot_available, Toast.LENGTH_SHORT).show();

        } else {
            // The dialog is shown before the request. It is closed by the failure branches of
            // loginWooServer and by either outcome of loginHx.
            showLoginProgressDialog();
            loginWooServer(userAccount, userPasswd);
        }

    }

    /**
     * 注册
     *
     * @param view
     */
    public void btnRegister(View view) {
        Intent intent = new Intent(mContext, RegisterActvity.class);
        // onActivityResult refills the fields from WooApplication when this screen returns
        // RESULT_OK.
        startActivityForResult(intent, REGISTER_REQUEST_CODE);
    }

    /**
     * 忘记密码
     *
     * @param view
     */
    public void btnForgetPasswd(View view) {
        Intent intent = new Intent(mContext, ForgetPasswdActivity.class);
        startActivity(intent);
    }

    /**
     * 通过微信数据登陆，未绑定时跳转到绑定用户界面
     *
     * @param unionid
     * @param openid
     * @param nickName
     * @param headimgurl
     */
    private void loginWxData(final String unionid, final String openid, final String nickName, final String headimgurl) {
        // Failure statuses and network errors here only show a toast. They do not hide the welcome
        // view, because this path starts from the form the user tapped.
        LoginServer.wxLogin(mContext, unionid, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                WooMemberJsonBean jsonBean = (WooMemberJsonBean) data;
                switch (jsonBean.getStatus()) {
                    case "1":
                        // Only isExist equal to 0 opens the binding screen. Any other value, for
                        // example 2, logs in directly, while loadLocalWxData requires exactly 1.
                        if (jsonBean.getIsExist().equals("0")) { // 返回的唯一标识数据不存在，跳转到绑定用户界面
                            Intent intent = new Intent(mContext, BoundUserActivity.class);
                            // NEW_TASK is needed because the intent is started from the
                            // application context, not from an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The binding screen receives the four WeChat fields under these extra
                            // keys.
                            intent.putExtra("openId", openid);
                            intent.putExtra("nickName", nickName);
                            intent.putExtra("unionid", unionid);
                            intent.putExtra("headimgurl", headimgurl);
                            mContext.startActivity(intent);

                        } else { // 如果返回唯一标识存在，则直接登录
                            // 保存数据到成员实体
                            final WooMember woomember = jsonBean.getData();
                            WooApplication.getInstance().setLoginUserAccount(woomember.getMemberName());
                            WooApplication.getInstance().setWxHxPassword();
                            WooApplication.getInstance().setMember(woomember);
                            WooApplication.getInstance().setMemberId(woomember.getMemberId());

                            loginHx(); // 登陆环信
                        }
                        break;

                    case "0":
                        T.showShort(mContext, jsonBean.getMsg());
                        break;

                    case "99":
                        T.showShort(mContext, jsonBean.getMsg());
                        break;
                }
            }

            @Override
            public void onFailure(String message) {
                if (message != null) {
                    System.err.println(message);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort(mContext, "服务器断开连接");
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                System.err.println(e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort(mContext, "服务器断开连接");
                    }
                });
            }
        });
    }

    /**
     * 登陆服务器和环信服务器
     *
     * @param userAccount
     * @param userPasswd
     */
    public void loginWooServer(final String userAccount, final String userPasswd) {
        // Public, and called both by btnLogin and by the auto-login in onStart. Credentials are
        // written to WooApplication only on status 1, so a rejected attempt leaves the stored ones
        // unchanged.
        LoginServer.login(mContext, userAccount, userPasswd, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {

                WooMemberJsonBean jsonBean = (WooMemberJsonBean) data;
                switch (jsonBean.getStatus()) {
                    // Statuses 4 and 5 show the same wrong-credentials message; 0 shows a generic
                    // failure.
                    case "4":
                        closeLoginProgressDialog();
                        Toast.makeText(mContext, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                        hideWelcomeView();
                        break;
                    case "5":
                        closeLoginProgressDialog();
                        Toast.makeText(mContext, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                        hideWelcomeView();
                        break;
                    case "0":
                        closeLoginProgressDialog();
                        Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                        hideWelcomeView();
                        break;
                    case "1":

                        // 保存数据到成员实体
                        final WooMember woomember = jsonBean.getData();
                        // Stored before loginHx, so the next launch's auto-login has them even if
                        // the chat login then fails.
                        WooApplication.getInstance().setLoginUserAccount(userAccount);
                        WooApplication.getInstance().setLoginPasswd(userPasswd);
                        WooApplication.getInstance().setMember(woomember);
                        WooApplication.getInstance().setMemberId(woomember.getMemberId());
                        WooApplication.getInstance().setTel(woomember.getTel());
                        WooApplication.getInstance().setSetMsg(woomember.getSetMsg());

                        loginHx();
                        break;
                    // Status 99 logs the server message with the account name but shows no toast.
                    case "99":
                        Log.e(LOG_TAG, "登录名: " + userAccount + " / " + jsonBean.getMsg());
                        closeLoginProgressDialog();
                        hideWelcomeView();
                        break;
                }
            }

            @Override
            public void onFailure(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoginProgressDialog();
                        T.showShort(mContext, "服务器断开连接");
                        Log.e(LOG_TAG, "登录链接失败：" + message);
                        hideWelcomeView();
                    }
                });
            }

            @Override
            public void onError(final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoginProgressDialog();
                        T.showShort(mContext, "服务器断开连接");
                        Log.e(LOG_TAG, "登录名: " + userAccount, e);
                        hideWelcomeView();
                    }
                });
            }
        });
    }

    /**
     * 登陆环信服务器
     *
     */
    private void loginHx() {
        // Reads the chat id and password that the calling login path has just placed in
        // WooApplication.
        final String hxId = WooApplication.getInstance().getHxId();
        final String passwd = WooApplication.getInstance().getHxPassword();

        // Both callbacks post their UI work with runOnUiThread before touching the dialog or
        // views.
        EMChatManager.getInstance().login(hxId, passwd, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        closeLoginProgressDialog();
                        // 跳转到主界面
                        Intent intent = new Intent(mContext, MainFrameworkActivity.class);
                        startActivity(intent);

                        Log.e(LOG_TAG, "环信ID：" + hxId);
                        // Finishing removes the login screen, so pressing back in the main screen
                        // does not return here.
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        closeLoginProgressDialog();
                        // On failure the form is revealed so the user can retry manually,
                        // whichever login path started this call.
                        hideWelcomeView();
                        T.showShort(mContext, "登录失败");

                        Log.e(LOG_TAG, "环信ID：" + hxId);
                        Log.e(LOG_TAG, message);
                    }
                });
            }
        });
    }

    /**
     * 登陆微信
     *
     * @param view
     */
    public void btnLoginWx(View view) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
        }
        // Stops with a toast before isWXLogin is set, so onResume will not try to fetch a profile.
        if (!wxApi.isWXAppInstalled()) {
            T.showShort(mContext, "您的手机没有安装微信，请先安装微信！");
            return;
        }

        // 将该app注册到微信
        wxApi.registerApp(WEIXIN_APP_ID);
        // Set before sendReq, so onResume starts the profile fetch when the user returns to this
        // activity.
        isWXLogin = true;
        final SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what lets the later sns/userinfo call return the nickname
        // and avatar.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);
    }

    /**
     * 获取用户微信信息
     */
    public void loadWXUserInfo() {
        // Network calls run on a new thread because Android forbids them on the main thread; the
        // result returns through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取用户access_token和openId的URL
                String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                        + WEIXIN_APP_ID + "&secret=" + APP_SECRET + "&code=" + WX_CODE
                        + "&grant_type=authorization_code";
                // http协议的get请求
                String tokenResult = HttpUtils.get(accessTokenUrl);

                // If the token request returns null, nothing is posted, so no toast appears and
                // the screen stays as it is.
                if (tokenResult != null) {
                    // 获取access_token和openId
                    JSONObject jsonObject = JSON.parseObject(tokenResult);
                    String accessToken = jsonObject.getString("access_token");
                    String openId = jsonObject.getString("openid");

                    // 获取该用户全部微信信息
                    String userUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken
                            + "&openid=" + openId;
                    // The exchange has two steps: the code yields access_token and openid, and
                    // those fetch the profile JSON that handler parses.
                    String wxUserInfo = HttpUtils.get(userUrl);
                    Message message = new Message();
                    message.what = WX_LOGIN_WHAT;
                    message.obj = wxUserInfo;
                    handler.sendMessage(message);

                }

            }
        }).start();

        // Runs right after the thread starts, not after it finishes.
        isWXLogin = false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the register screen refills the fields; other results leave them as
        // they are.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REGISTER_REQUEST_CODE:
                    if (!TextUtils.isEmpty(WooApplication.getInstance().getLoginUserAccount())) {
                        // 有保存的密码时直接显示用户名和密码，否则只显示用户名
                        mEtUserAccount.setText(WooApplication.getInstance().getLoginUserAccount());

                        if (!TextUtils.isEmpty(WooApplication.getInstance().getLoginPasswd())) {
                            mEtUserPasswd.setText(WooApplication.getInstance().getLoginPasswd());
                        }
                    }
                    break;
            }
        }
    }

    private void showLoginProgressDialog() {
        // Built once and reused on later attempts; touches outside the dialog do not dismiss it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在登录...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    private void closeLoginProgressDialog() {
        // The null and isShowing checks let every callback call this, even on the auto-login path
        // where no dialog was opened.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


}
