/*
 * Holds the code and phone number returned by the send-code request as two read-only strings.
 */
package com.zalsanor.android.woo.entity;

import java.io.Serializable;

/**
 * 发送短信验证码的结果：服务端回传的验证码和手机号，注册或找回密码时再发回去
 */
public class WooRegisterSendCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sendCode;
	private String tel;

	public String getSendCode() {
		return sendCode;
	}

	public String getTel() {
		return tel;
	}
}
