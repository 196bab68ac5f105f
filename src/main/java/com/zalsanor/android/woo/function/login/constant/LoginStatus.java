/*
 * Integer result codes for register, login and third-party authorization outcomes. The values 1, 2
 * and 3 appear in both groups, so compare a code only against constants from its own group.
 */
package com.zalsanor.android.woo.function.login.constant;

public class LoginStatus {
	public static final int REGISTER_TEL_ISEXIST = 1;
	public static final int REGISTER_MOBILE_CODE_ABATED = 2;
	public static final int REGISTER_MOBILE_CODE_ERROR = 3;
	public static final int LOGIN_ACCOUNT_NOTEXIST = 4;
	public static final int LOGIN_PASSWD_ERROR = 5;
	public static final int REGISTER_INVITATION_CODE_ERROR = 8;//邀请码错误
	public static final int THIRD_PLAT_AUTH_COMPLETE = 1;//第三方登录授权完成
	public static final int THIRD_PLAT_AUTH_CANCEL = 2; // 第三方登录取消授权
	public static final int THIRD_PLAT_AUTH_ERROR = 3; // 第三方登录错误
}
