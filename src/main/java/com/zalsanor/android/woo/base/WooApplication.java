/*
 * Holds app-wide state in a singleton that getInstance returns once onCreate has run. The saved
 * account, password and member ID are kept in preferences, while the member object, phone and
 * message setting live only in memory. onCreate sets up the image loader, the chat helper, the
 * location client and a tracker of the last resumed activity, in that order. The chat identity is
 * derived from the stored member ID and password. All three share entry points lead to one picker
 * dialog, posted to the main thread, which opens on the callback's activity or else on the tracked
 * one.
 */
package com.zalsanor.android.woo.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.bean.Member;
import com.zalsanor.android.woo.common.CommonParameters;
import com.zalsanor.android.woo.common.SharePlatformEnum;
import com.zalsanor.android.woo.common.WooSPKey;
import com.zalsanor.android.woo.entity.WooMember;
import com.zalsanor.android.woo.function.share.callback.AbstractShareCallback;
import com.zalsanor.android.woo.function.share.callback.SignShareCallback;
import com.zalsanor.android.woo.util.PreferencesUtils;
import com.zalsanor.android.woo.util.StringFunctionUtils;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;

import java.util.List;

/**
 * 应用程序类：全局单例，保存登录状态、位置等信息。
 * <p>
 * 登录账号、密码和会员ID保存在配置文件中（自动登录时读取），
 * 其余登录信息（会员实体、手机号、消息设置）只保存在内存中，每次登录后重新设置。
 */
public class WooApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before that.
	 */
	private static WooApplication instance;

	/** 当前登录的会员 */
	private WooMember member;

	/** 手机号 */
	private String tel;

	/** 屏蔽的消息类型（逗号分隔） */
	private String setMsg;

	/** 是否开通了店铺（1：已开通） */
	private int isBusiness;

	/** 定位得到的纬度、经度和区县 */
	protected String latitude;
	protected String longitude;
	protected String district;

	private static final String LOG_TAG = WooApplication.class.getSimpleName();

	/** 微信登录（未输入密码）的账号的默认密码，与绑定页“不绑定”时使用的密码相同 */
	private static final String WX_DEFAULT_PASSWD = "111111";

	/** 首页的定位按钮，定位成功后显示所在区县 */
	public Button btnLocation;

	/** 百度定位客户端，由首页和近在咫尺首页启动定位 */
	public LocationClient mLocationClient;

	/** 环信帮助类（新消息通知） */
	private final WooHXSDKHelper hxSDKHelper = new WooHXSDKHelper();

	/** 微信登录时的环信密码，为 null 时使用登录密码 */
	private String wxHxPassword;

	/** 最近显示的界面，分享时在它上面弹出平台选择框 */
	private Activity topActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so the setup steps below can already reach the instance through
		// getInstance.
		instance = this;
		// 图片加载器必须在任何 ImageLoader 调用之前初始化
		ImageLoaderConfig.initImageLoader(this, CommonParameters.IMAGE_CACHE_PATH);
		// 环信通知、定位和前台界面记录
		hxSDKHelper.onInit(this);
		// Only builds the client and its listener. latitude, longitude and district stay null
		// until the client is started elsewhere and reports a fix.
		initLocationClient();
		// Activities resumed from now on update topActivity, which the share dialog falls back to.
		registerActivityLifecycleCallbacks(new TopActivityTracker());
	}

	public static WooApplication getInstance() {
		return instance;
	}

	/**
	 * 登录账号（手机号或会员名）
	 */
	public String getLoginUserAccount() {
		return (String) PreferencesUtils.getPfValue(this, WooSPKey.LOGIN_USER_ACCOUNT, String.class.getName());
	}

	public void setLoginUserAccount(String userAccount) {
		PreferencesUtils.setPfValue(this, WooSPKey.LOGIN_USER_ACCOUNT, userAccount, String.class.getName());
	}

	/**
	 * 保存的登录密码（明文），为 null 或空时不自动登录
	 */
	public String getLoginPasswd() {
		return (String) PreferencesUtils.getPfValue(this, WooSPKey.LOGIN_PASSWD, String.class.getName());
	}

	public void setLoginPasswd(String passwd) {
		PreferencesUtils.setPfValue(this, WooSPKey.LOGIN_PASSWD, passwd, String.class.getName());
	}

	/**
	 * 当前会员ID，未登录时为空字符串
	 */
	public String getMemberId() {
		return (String) PreferencesUtils.getPfValue(this, WooSPKey.LOGIN_MEMBER_ID, String.class.getName());
	}

	public void setMemberId(String memberId) {
		PreferencesUtils.setPfValue(this, WooSPKey.LOGIN_MEMBER_ID, memberId, String.class.getName());
	}

	/**
	 * 当前会员ID（整型，旧接口使用），未登录或无法解析时为 0
	 */
	public int getLoginMemberId() {
		// For example ' 42 ' gives 42 after trim, while 'abc' or a number beyond int range throws
		// NumberFormatException and gives 0, the same value as not logged in.
		String memberId = getMemberId();
		if (TextUtils.isEmpty(memberId)) {
			return 0;
		}
		try {
			return Integer.parseInt(memberId.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public WooMember getMember() {
		return member;
	}

	public void setMember(WooMember member) {
		this.member = member;
	}

	/**
	 * 旧接口的登录会员（会员ID、会员名、邀请码），由当前会员生成；未登录时为 null
	 */
	public Member getLoginMember() {
		// memberId comes from the saved preferences, while the name and invitation code come from
		// the in-memory member.
		if (member == null) {
			return null;
		}
		JsonObject json = new JsonObject();
		json.addProperty("memberId", getLoginMemberId());
		json.addProperty("memberName", member.getMemberName());
		json.addProperty("invitationCode", member.getWooCode());
		// Member has no setters, so the values go into a JsonObject and Gson fills the private
		// fields by matching names.
		return new Gson().fromJson(json, Member.class);
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getSetMsg() {
		return setMsg;
	}

	public void setSetMsg(String setMsg) {
		this.setMsg = setMsg;
	}

	public int getIsBusiness() {
		return isBusiness;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getDistrict() {
		return district;
	}

	/**
	 * 定位客户端：定位结果保存为经纬度和区县（连同城市存入 near_pos，供附近的列表读取），并显示在首页的定位按钮上
	 */
	private void initLocationClient() {
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				latitude = String.valueOf(location.getLatitude());
				longitude = String.valueOf(location.getLongitude());
				district = location.getDistrict();
				// commit() writes the near_pos file synchronously, so lat, lng and cityName are on
				// disk before the button is updated, and they outlast the process, unlike the
				// fields.
				getSharedPreferences("near_pos", MODE_PRIVATE).edit().putString("lat", latitude)
						.putString("lng", longitude).putString("cityName", location.getCity()).commit();
				// btnLocation is null until a screen assigns it; in that case only the fields and
				// the file are updated.
				if (btnLocation != null) {
					btnLocation.setText(district);
				}
			}
		});
	}

	/**
	 * 环信ID：会员ID的MD5（群组成员名也这样得出），未登录时为 null
	 */
	public String getHxId() {
		String memberId = getMemberId();
		// A missing ID gives null instead of a hash, so callers must check the result before
		// logging in to chat.
		return TextUtils.isEmpty(memberId) ? null : StringFunctionUtils.MD5Encode(memberId);
	}

	/**
	 * 环信密码：微信登录后为微信账号的默认密码，否则为登录密码
	 */
	public String getHxPassword() {
		// wxHxPassword wins once setWxHxPassword has run; logout clears it, so after that the
		// saved login password is used again.
		return wxHxPassword != null ? wxHxPassword : getLoginPasswd();
	}

	/**
	 * 微信登录（没有输入密码）时，用微信账号的默认密码登录环信
	 */
	public void setWxHxPassword() {
		wxHxPassword = WX_DEFAULT_PASSWD;
	}

	/**
	 * 退出环信登录，结果交给 callback
	 */
	public void logout(EMCallBack callback) {
		// Cleared before the chat logout starts, so the WeChat-login password is dropped even if
		// the logout then fails.
		wxHxPassword = null;
		EMChatManager.getInstance().logout(callback);
	}

	/**
	 * 分享：弹出平台选择框，选中后通过该平台分享，结果交给 callback（可为 null）
	 *
	 * @param title         标题
	 * @param text          正文
	 * @param imageUrl      图片地址
	 * @param url           链接
	 * @param hidePlatforms 不显示的平台名，逗号分隔，如 "QQ,QZone"；为空时显示全部
	 * @param callback      分享结果回调，选中的平台名通过 setShareTo 交给它
	 */
	public void shareToPlatform(String title, String text, String imageUrl, String url, String hidePlatforms,
			AbstractShareCallback callback) {
		showSharePlatforms(title, text, imageUrl, url, hidePlatforms, callback);
	}

	/**
	 * 签到分享，参数同 shareToPlatform
	 */
	public void shareToPlatformSign(String title, String text, String imageUrl, String url, String hidePlatforms,
			SignShareCallback callback) {
		showSharePlatforms(title, text, imageUrl, url, hidePlatforms, callback);
	}

	/**
	 * 众筹分享，参数同 shareToPlatform；hidePlatforms 为 null 时显示全部平台
	 */
	public void shareToPlatformCrowd(String title, String text, String imageUrl, String url, Object hidePlatforms,
			AbstractShareCallback callback) {
		// Any non-null object is reduced to its toString text, so a String such as "QQ" passes
		// through unchanged; null shows every platform.
		showSharePlatforms(title, text, imageUrl, url, hidePlatforms == null ? null : hidePlatforms.toString(),
				callback);
	}

	/**
	 * 在回调所属界面（没有时为最近显示的界面）上弹出平台选择框。可在任意线程调用（网页JS接口在后台线程），选择框在主线程弹出。
	 */
	private void showSharePlatforms(final String title, final String text, final String imageUrl, final String url,
			final String hidePlatforms, final AbstractShareCallback callback) {
		// Posting to the main looper lets background threads ask for the dialog. The work runs
		// later, so this method returns before the dialog exists.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// The callback's context is used only when it is an Activity. Otherwise
				// topActivity is used, which may be null or already finishing, hence the check
				// below.
				Activity activity = callback != null && callback.getContext() instanceof Activity
						? (Activity) callback.getContext() : topActivity;
				if (activity == null || activity.isFinishing()) {
					Log.w(LOG_TAG, "没有可以弹出分享框的界面");
					return;
				}

				final List<String> platforms = SharePlatformEnum.getAllPlatformName();
				if (!TextUtils.isEmpty(hidePlatforms)) {
					// Each name is trimmed and removed separately, so "QQ, QZone" drops both "QQ"
					// and "QZone"; a name that is not in the list is ignored.
					for (String hidden : hidePlatforms.split(",")) {
						platforms.remove(hidden.trim());
					}
				}
				// labels is filled index by index from platforms, so the position the dialog
				// reports as which selects the matching platform name.
				String[] labels = new String[platforms.size()];
				for (int i = 0; i < labels.length; i++) {
					labels[i] = getPlatformLabel(platforms.get(i));
				}

				new AlertDialog.Builder(activity).setTitle(R.string.share_to)
						.setItems(labels, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								share(platforms.get(which), title, text, imageUrl, url, callback);
							}
						}).show();
			}
		});
	}

	/**
	 * 通过选中的平台分享
	 */
	private void share(String platformName, String title, String text, String imageUrl, String url,
			AbstractShareCallback callback) {
		Platform platform = ShareSDK.getPlatform(platformName);
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setImageUrl(imageUrl);
		params.setUrl(url);
		// With no callback, no listener is set and the result goes nowhere. setShareTo runs before
		// share, so the callback already knows the platform when results arrive.
		if (callback != null) {
			callback.setShareTo(platformName);
			platform.setPlatformActionListener(callback);
		}
		platform.share(params);
	}

	/**
	 * 平台在选择框中的名称
	 */
	private String getPlatformLabel(String platformName) {
		if (SharePlatformEnum.isQQ(platformName)) {
			return getString(R.string.qq);
		} else if (SharePlatformEnum.isQZone(platformName)) {
			return getString(R.string.qzone);
		} else if (SharePlatformEnum.isWechat(platformName)) {
			return getString(R.string.wechat);
		} else if (SharePlatformEnum.isWechatMoments(platformName)) {
			return getString(R.string.wechatmoments);
		} else if (SharePlatformEnum.isSinaWeibo(platformName)) {
			return getString(R.string.sinaweibo);
		} else if (SharePlatformEnum.isTencentWeibo(platformName)) {
			return getString(R.string.tencentweibo);
		}
		// A name that matches no check is shown as it is.
		return platformName;
	}

	/**
	 * 记录最近显示的界面
	 */
	private class TopActivityTracker implements ActivityLifecycleCallbacks {

		@Override
		public void onActivityResumed(Activity activity) {
			// Each resume replaces the value, so it keeps pointing at the latest resumed activity
			// even after that activity pauses.
			topActivity = activity;
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// Cleared only when the destroyed activity is the tracked one, so destroying a
			// background activity leaves the current value alone.
			if (topActivity == activity) {
				topActivity = null;
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}
}
