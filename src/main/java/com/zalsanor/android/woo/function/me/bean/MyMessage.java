/*
 * Has no fields, only a serialVersionUID, so serialized instances carry no data.
 */
package com.zalsanor.android.woo.function.me.bean;

import java.io.Serializable;

/**
 * 我的消息（旧接口 MyMessageBean、MyMessageListBean 的数据）；没有调用方读取其中的字段
 */
public class MyMessage implements Serializable {

	private static final long serialVersionUID = 1L;

}
