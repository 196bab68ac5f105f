/*
 * Serializable container that groups the pieces of one crowd-fund record: the member id, the
 * applicant list, the advertisement item, per-member counts and a set of links. The three helper
 * types are non-static inner classes. Each instance therefore holds a hidden reference to an
 * enclosing WooCrowdFund and can only be created through one. It also takes that outer object
 * along when it is serialized on its own.
 */
package com.zalsanor.android.woo.entity;

import java.io.Serializable;
import java.util.List;

public class WooCrowdFund implements Serializable{

	private static final long serialVersionUID = 201507041402L;
	
	/**
	 * The fields are public as well as having getters, so other code may read or write them
	 * directly without going through the accessors.
	 */
	public String memberId;
	public WooCrowdFundApplyMember apply_share;
	public WooAdvertisement ad_info;
	public WooCrowdFundMemberInfo memberInfo;
	public WooCrowdFundLink resource_info;
	
	
	
	public WooAdvertisement getAd_info() {
		return ad_info;
	}

	public void setAd_info(WooAdvertisement ad_info) {
		this.ad_info = ad_info;
	}
	
	public WooCrowdFundLink getResource_info() {
		return resource_info;
	}

	public void setResource_info(WooCrowdFundLink resource_info) {
		this.resource_info = resource_info;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public WooCrowdFundApplyMember getApply_share() {
		return apply_share;
	}

	public void setApply_share(WooCrowdFundApplyMember apply_share) {
		this.apply_share = apply_share;
	}

	public WooCrowdFundMemberInfo getMemberInfo() {
		return memberInfo;
	}

	public void setMemberInfo(WooCrowdFundMemberInfo memberInfo) {
		this.memberInfo = memberInfo;
	}

	
	
	/**
	 * Holds both the camelCase and the underscore forms of the jump and share URLs as separate
	 * fields. Each getter returns only its own field, so readers must check whichever form was
	 * filled.
	 */
	public class WooCrowdFundLink implements Serializable {
		public String jumpUrl;
		public String shareUrl;
		public String shareIamge;
		public String jump_url;
		public String share_url;
		 
		 
		 
		public String getShareIamge() {
			return shareIamge;
		}
		public void setShareIamge(String shareIamge) {
			this.shareIamge = shareIamge;
		}
		public String getJumpUrl() {
			return jumpUrl;
		}
		public void setJumpUrl(String jumpUrl) {
			this.jumpUrl = jumpUrl;
		}
		public String getShareUrl() {
			return shareUrl;
		}
		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}
		public String getJump_url() {
			return jump_url;
		}
		public void setJump_url(String jump_url) {
			this.jump_url = jump_url;
		}
		public String getShare_url() {
			return share_url;
		}
		public void setShare_url(String share_url) {
			this.share_url = share_url;
		}
	}
	
	/**
	 * apply_num and apply_list are set independently; nothing here keeps the count equal to the
	 * list size.
	 */
	public class WooCrowdFundApplyMember implements Serializable {
		public int apply_num;
		public List<WooSimpleMember> apply_list;
		
		public int getApply_num() {
			return apply_num;
		}
		public void setApply_num(int apply_num) {
			this.apply_num = apply_num;
		}
		public List<WooSimpleMember> getApply_list() {
			return apply_list;
		}
		public void setApply_list(List<WooSimpleMember> apply_list) {
			this.apply_list = apply_list;
		}
	}
	
	public class WooCrowdFundMemberInfo implements Serializable {
		private String downNum;
		private String todayNum;
		private String todaySalary;
		public String getDownNum() {
			return downNum;
		}
		/**
		 * The Text getters append a unit to the raw value: downNum 3 gives 3次, todaySalary 12.5
		 * gives 12.5元, and an unset value gives null followed by the unit.
		 */
		public String getDownNumText() {
			return getDownNum() + "次";
		}
		public void setDownNum(String downNum) {
			this.downNum = downNum;
		}
		public String getTodayNum() {
			return todayNum;
		}
		public String getTodayNumText(){
			return getTodayNum() + "次";
		}
		public void setTodayNum(String todayNum) {
			this.todayNum = todayNum;
		}
		public String getTodaySalary() {
			return todaySalary;
		}
		public String getTodaySalaryText(){
			return getTodaySalary() + "元";
		}
		public void setTodaySalary(String todaySalary) {
			this.todaySalary = todaySalary;
		}
	}
	
	
}
