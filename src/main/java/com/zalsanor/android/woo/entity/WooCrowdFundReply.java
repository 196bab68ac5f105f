/*
 * Holds one crowdfunding comment as four read-only strings; addDate is kept as text, with no date
 * parsing here.
 */
package com.zalsanor.android.woo.entity;

import java.io.Serializable;

/**
 * 众筹的一条评论
 */
public class WooCrowdFundReply implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memberName;
	private String memberAvatar;
	private String addDate;
	private String commentContent;

	public String getMemberName() {
		return memberName;
	}

	public String getMemberAvatar() {
		return memberAvatar;
	}

	public String getAddDate() {
		return addDate;
	}

	public String getCommentContent() {
		return commentContent;
	}
}
