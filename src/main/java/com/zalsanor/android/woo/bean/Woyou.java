/*
 * Serializable record of one member as seen in a friend list, filled through setters from loaded
 * data. Several getters do not return the raw field: the nickname falls back to the member name,
 * signature and area fall back to a placeholder, and the friend remark turns null into an empty
 * string. The sex text is looked up in WoyouSexEnum from the stored numeric code.
 */
package com.zalsanor.android.woo.bean;

import android.text.TextUtils;

import com.zalsanor.android.woo.function.woyou.constant.WoyouSexEnum;

import java.io.Serializable;

/**
 * 我邮实体类
 */
public class Woyou implements Serializable{

    /**
     * Fixed so that earlier serialized instances remain readable; changing it breaks their
     * deserialization.
     */
    private static final long serialVersionUID = 201411242018L;


    /**
     * Primitive int fields default to 0 when the data never sets them.
     */
    private int memberId;//人员ID
    
    /**
     * Held separately from memberId; the two are set independently and neither is derived from the
     * other.
     */
    private int friendId;

    private String memberName;//人员姓名

    private String memberAvatar;//头像地址

    /**
     * Stored as given; nothing here derives it from memberName, so the caller must keep the two
     * consistent.
     */
    private String alphabetOfName;//姓名首字母
    
    // 昵称
    private String nickname;
    
    //省id
    private Integer memberProvinceid;
    
    //市id
    private Integer memberCityid;
    
    //个性签名
    private String signature;
    
    //好友备注
    private String friendRemark;
    
    // 性别
    private int memberSex;

    // 会员经验
    private Integer memberExp;

    // 经验等级
    private int expLevel;
    
    //地区信息
    private String memberAreainfo;
    
    // 好友关系
	private int friendShipStatus;

	/**
     * 获取人员ID
     * @return 人员ID
     */
    public int getMemberId() {
        return memberId;
    }

    /**
     * 设定人员ID
     * @param memberId
     */
    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }
    
    /**
     * 获取好友ID
     * 
     * @return 好友ID
     */
    public int getFriendId() {
        return friendId;
    }

    /**
     * 设定好友ID
     * @param friendId
     */
    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    /**
     * 获取人员姓名
     * @return 人员姓名
     */
    public String getMemberName() {
        return memberName;
    }

    /**
     * 设定人员姓名
     * @param memberName
     */
    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    /**
     * 获取人员头像URL
     * @return 人员头像URL
     */
    public String getMemberAvatar() {
        return memberAvatar;
    }

    /**
     * 设定人员头像URL
     * @param memberAvatar
     */
    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }
    
    /**
     * 获取姓名首字母
     * 
     * @return 姓名首字母
     */
    public String getAlphabetOfName() {
        return alphabetOfName;
    }

    /**
     * 设定姓名首字母
     * @param alphabetOfName
     */
    public void setAlphabetOfName(String alphabetOfName) {
        this.alphabetOfName = alphabetOfName;
    }
    
    /**
     * 获取昵称
     * 
     * @return 昵称
     */
    public String getNickname() {
        // A null or empty nickname yields memberName instead, which may itself be null if that was
        // never set.
        return (TextUtils.isEmpty(nickname)) ? memberName : nickname;
    }

    /**
     * 设定昵称
     * @param memberNickname
     */
    public void setNickname(String memberNickname) {
        this.nickname = memberNickname;
    }
    
    /**
     * 获取省
     * 
     * @return 省
     */
    public Integer getMemberProvinceid() {
        return memberProvinceid;
    }

    /**
     * 设置省
     * 
     * @param memberProvinceid
     */
    public void setMemberProvinceid(Integer memberProvinceid) {
        this.memberProvinceid = memberProvinceid;
    }
    
    /**
     * 获取市id
     * 
     * @return 市id
     */
    public Integer getMemberCityid() {
        return memberCityid;
    }

    /**
     * 设定市
     * @param memberCityid
     */
    public void setMemberCityid(Integer memberCityid) {
        this.memberCityid = memberCityid;
    }
    
    public String getSignature() {
        // Null or empty signatures are shown as a fixed placeholder.
        return (TextUtils.isEmpty(signature))?"未设置":signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFriendRemark() {
        // Turns null into "", so callers can append or compare the remark without a null check;
        // this getter never returns null.
        return (TextUtils.isEmpty(friendRemark))?"":friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public int getMemberSex() {
        return memberSex;
    }

    public String getMemberSexText(){
    	// The code-to-text mapping lives in WoyouSexEnum; an unset memberSex passes 0.
    	return WoyouSexEnum.getSexText(memberSex);
    }
    
    public void setMemberSex(int memberSex) {
        this.memberSex = memberSex;
    }
    
    public Integer getMemberExp() {
		return memberExp;
	}

	public void setMemberExp(Integer memberExp) {
		this.memberExp = memberExp;
	}

	public int getExpLevel() {
		return expLevel;
	}

	public void setExpLevel(int expLevel) {
		this.expLevel = expLevel;
	}

	public String getMemberAreainfo() {
		// Null or empty area text is replaced by the same placeholder used for the signature.
		return (TextUtils.isEmpty(memberAreainfo))?"未设置":memberAreainfo;
	}

	public void setMemberAreainfo(String memberAreainfo) {
		this.memberAreainfo = memberAreainfo;
	}

	public int getFriendShipStatus() {
        return friendShipStatus;
    }

    public void setFriendShipStatus(int friendShipStatus) {
        this.friendShipStatus = friendShipStatus;
    }
    
}
