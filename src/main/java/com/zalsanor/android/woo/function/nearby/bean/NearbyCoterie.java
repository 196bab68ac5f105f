/*
 * Serializable data holder for one nearby circle: ids, name, member count, description, area,
 * address, follow status, distance, out-of-range flag and business status. All accessors plainly
 * store and return their fields except two getters. The description and address getters return
 * fixed fallback text when the stored value is null or empty, so callers never get empty text from
 * them. The setters store raw values, so the fields themselves can still be empty.
 */
package com.zalsanor.android.woo.function.nearby.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 附近圈子<br>
 * 
 */
public class NearbyCoterie implements Serializable {

	/**
	 * Fixed version id; serialized instances read back only while this value matches the class.
	 */
	private static final long serialVersionUID = 201412041409L;
	
	/**
	 * The Integer fields stay null when never set, while the primitive fields default to 0 (or 0.0
	 * for distance).
	 */
	private Integer circleId; // 圈子主键
	private Integer scId;
	private Integer storeId; // 店铺ID
	private String circleName; // 圈子名称
	private Integer circleMcount; // 圈子人数
	private String circleDesc; // 圈子内容
	private String areaInfo; // 圈子地区
	private String address; // 圈子地址
	private int attentionStatus; // 关注状态
	private double circleDistance; // 距离
	private int circleOutsideRange; // 范围外
	private int businessStatus; // 营业状态
	
	public int getBusinessStatus() {
		return businessStatus;
	}
	public void setBusinessStatus(int businessStatus) {
		this.businessStatus = businessStatus;
	}
	public int getCircleOutsideRange() {
		return circleOutsideRange;
	}
	public void setCircleOutsideRange(int circleOutsideRange) {
		this.circleOutsideRange = circleOutsideRange;
	}
	public double getCircleDistance() {
		return circleDistance;
	}
	public void setCircleDistance(double circleDistance) {
		this.circleDistance = circleDistance;
	}
	public int getAttentionStatus() {
		return attentionStatus;
	}
	public void setAttentionStatus(int attentionStatus) {
		this.attentionStatus = attentionStatus;
	}
	public Integer getCircleId() {
		return circleId;
	}
	public void setCircleId(Integer circleId) {
		this.circleId = circleId;
	}
	public Integer getScId() {
		return scId;
	}
	public void setScId(Integer scId) {
		this.scId = scId;
	}
	public Integer getStoreId() {
		return storeId;
	}
	public void setStoreId(Integer storeId) {
		this.storeId = storeId;
	}
	public String getCircleName() {
		return circleName;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	public Integer getCircleMcount() {
		return circleMcount;
	}
	public void setCircleMcount(Integer circleMcount) {
		this.circleMcount = circleMcount;
	}
	public String getCircleDesc() {
		// For a null or empty description this returns a placeholder saying the circle owner left
		// nothing.
		if (TextUtils.isEmpty(circleDesc)) {
			return "圈主太懒了，什么都没有留下。";
		} else {
			return circleDesc;
		}
	}
	public void setCircleDesc(String circleDesc) {
		this.circleDesc = circleDesc;
	}
	public String getAreaInfo() {
		return areaInfo;
	}
	public void setAreaInfo(String areaInfo) {
		this.areaInfo = areaInfo;
	}
	public String getAddress() {
		// For a null or empty address this returns a placeholder meaning unknown.
		if (TextUtils.isEmpty(address)) {
			return "未知";
		} else {
			return address;
		}
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
