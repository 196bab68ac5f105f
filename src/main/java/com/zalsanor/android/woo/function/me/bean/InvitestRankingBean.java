/*
 * Wraps one page of the invite ranking: data is a list of nested entries, each holding a plain
 * nickname and an invite count.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

/**
 * 邀请排行榜的一页
 */
public class InvitestRankingBean extends WooBean {

	private List<InviteRankingListBean> data;

	public List<InviteRankingListBean> getData() {
		return data;
	}

	/**
	 * 排行榜中的一位会员：昵称和邀请人数
	 */
	public static class InviteRankingListBean {

		private String nickName;
		/**
		 * The count is a string, so parse it before sorting or summing.
		 */
		private String num;

		public String getNickName() {
			return nickName;
		}

		public String getNum() {
			return num;
		}
	}
}
