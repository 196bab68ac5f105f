/*
 * Wraps a WooGroupInfo as data, which groups a WooGroup with a member count and a member list;
 * getData returns that inner object, whose own accessors reach each part.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooGroup;
import com.zalsanor.android.woo.entity.WooSimpleMember;

import java.util.List;

/**
 * 群详情
 * 
 */
public class WooGroupInfoJsonBean extends WooBean {
	private static final long serialVersionUID = 201507021451L;
	private WooGroupInfo data;

	public WooGroupInfo getData() {
		return data;
	}

	public void setData(WooGroupInfo data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so every instance needs an enclosing WooGroupInfoJsonBean.
	 */
	public class WooGroupInfo {
		private WooGroup groupInfo;
		/**
		 * Kept apart from memberList and not computed from its size, so the two can differ; it
		 * stays 0 if never set.
		 */
		private int memberCount;
		private List<WooSimpleMember> memberList;

		public List<WooSimpleMember> getMemberList() {
			return memberList;
		}

		public void setMemberList(List<WooSimpleMember> memberList) {
			this.memberList = memberList;
		}

		public WooGroup getGroupInfo() {
			return groupInfo;
		}

		public void setGroupInfo(WooGroup groupInfo) {
			this.groupInfo = groupInfo;
		}

		public int getMemberCount() {
			return memberCount;
		}

		public void setMemberCount(int memberCount) {
			this.memberCount = memberCount;
		}

	}
}
