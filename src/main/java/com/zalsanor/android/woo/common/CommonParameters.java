/*
 * Holds app-wide constants as static fields: server addresses, the preference file name, timeouts,
 * retry count and storage paths. All are final except SESSION_ID, which starts as null until other
 * code assigns it. SD_PATH is computed once, when the class is first initialized. The storage
 * paths are relative to the SD card, e.g. FILE_BASE_PATH plus "images/" gives
 * "/vendor_app/woo_share/images/".
 */
package com.zalsanor.android.woo.common;

import com.zalsanor.android.woo.util.SDCardUtils;

/**
 * Units differ: the session timeout is in seconds (3600 = one hour), while the others are
 * milliseconds (30000 = 30 s, 300000 = 5 min, 600000 = 10 min).
 */
public class CommonParameters {

	/** 服务器异常 **/
	public static final String WOO_SERVER_ERROR = "服务器断开连接";
	public static final String WOO_SERVER_PATH = "http://www.shop-server.example:8080/";
	/** 配置文件 **/
	public static final String WOO_SHARED_PREFERENCES = "WOO_SETTING";

	/**
	 * 服务器SESSION过期时间(秒)
	 */
	public static final int WOO_SERVER_SESSION_TIMEOUT = 3600;

	/** 网络请求超时时间(毫秒) **/
	public static final int REQUEST_TIME_OUT = 30000;
	/** 网络请求时的重连次数 **/
	public static final int REQUEST_RECONNECT_COUNT = 5;

	/** SESSION_ID **/
	public static String SESSION_ID;
	/** Session保持的时间(毫秒) **/
	public static final int KEEP_LOGIN_SESSION_TIME = 300000;

	/** SD卡路径 **/
	public static final String SD_PATH = SDCardUtils.getSDCardPath();
	/** 文件存储根目录(相对SD卡路径) **/
	public static final String FILE_BASE_PATH = "/vendor_app/woo_share/";
	/** 拍照存储的目录 **/
	public static final String TAKE_PHOTOS_PATH = FILE_BASE_PATH + "images/";
	/** 图片缓存目录 **/
	public static final String IMAGE_CACHE_PATH = FILE_BASE_PATH + "cache/images/";

	/** Android安装包下载路径 **/
	public static final String ANDROID_DOWNLOAD_PATH = "http://www.shop-server.example:8080/shop/wap/download/woo_android.apk";

	/** Android安装包 **/
	public static final String ANDROID_CLIENT_FILE = "woo_android.apk";

	/** 后台Cookie域名 **/
	public static final String WAP_COOKIE_DOMAIN = "www.shop-server.example:8080";

	/**
	 * 位置记录的时间间隔(毫秒)<br>
	 * 此时间是在应用所有界面都不在前台的时候使用的
	 */
	public static final int LOCATION_TIMER_IN_BACKGROUND = 600000;

	/**
	 * 邀請碼默認分享圖片
	 */
	public static final String INVITATION_CODE_DEF_IMAGE = "http://www.shop-server.example:8080/Public/Upload/Default/share_logo.png";

}
