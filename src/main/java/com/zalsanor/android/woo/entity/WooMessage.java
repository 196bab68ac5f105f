/*
 * Holds one message entry as strings, with type and hasOpen as codes compared as text. Code that
 * shows content must cope with it being absent on list items.
 */
package com.zalsanor.android.woo.entity;

import java.io.Serializable;

/**
 * 我的消息。type："1"、"4" 系统，"2" 众筹，"3" 活动，"5" 卡券；hasOpen："0" 未读，"1" 已读。
 * 列表不带 content，详情才有（HTML）。
 */
public class WooMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String messageId;
	private String messageTitle;
	private String type;
	private String addDate;
	private String hasOpen;
	private String content;

	public String getMessageId() {
		return messageId;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public String getType() {
		return type;
	}

	public String getAddDate() {
		return addDate;
	}

	public String getHasOpen() {
		return hasOpen;
	}

	public String getContent() {
		return content;
	}
}
