/*
 * Serializable holder for one circle's data, filled through its setters and read by display code.
 * Two getters substitute fixed placeholder text when their field is null or empty, so the raw
 * empty value cannot be read back through them. getBusinessTimeText is the only derived value: it
 * parses the stored open and close strings as "HH:mm:ss" and rebuilds them as a short "HH:mm ~
 * HH:mm" range, returning an empty string if either fails to parse.
 */
package com.zalsanor.android.woo.bean;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 圈子实体类
 */
public class Coterie implements Serializable{

    /**
     * Fixed so that instances serialized earlier still deserialize; changing it makes those
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 201412091427L;

    /**
     * The Integer fields stay null until set, so unboxing one into an int before it is set throws
     * NullPointerException.
     */
    private Integer circleId;

    private Integer storeId;

    private String circleName;

    private String circleDesc;

    private Integer circleMcount;

    private String mobPhone;

    private String address;
    
    // 类型ID
    private Integer classId;
    
    // 圈子营业时间
    private String coterieOpenTime;
    /**
     * Both opening-time strings are read by getBusinessTimeText with the pattern "HH:mm:ss", so
     * they must start in that form to display.
     */
    private String coterieCloseTime;

    // 营业状态
    private int businessStatus;
    
    // 关注状态
  	private int attentionStatus;
    
    /**
     * 获取圈子ID
     * 
     * @return 圈子ID
     */
    public Integer getCircleId() {
        return circleId;
    }

    /**
     * 设置圈子ID
     * 
     * @param circleId
     */
    public void setCircleId(Integer circleId) {
        this.circleId = circleId;
    }

    /**
     * 获取所属店铺ID
     * 
     * @return 所属店铺ID
     */
    public Integer getStoreId() {
        return storeId;
    }

    /**
     * 设置所属店铺ID
     * 
     * @param storeId
     */
    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    /**
     * 获取圈子名称
     * 
     * @return 名称
     */
    public String getCircleName() {
        return circleName;
    }

    /**
     * 设置圈子名称
     * 
     * @param circleName
     */
    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    /**
     * 获取圈子备注
     * 
     * @return 备注
     */
    public String getCircleDesc() {
        // TextUtils.isEmpty is true for both null and "", so either case returns the fixed
        // placeholder message instead of the stored value.
        return (TextUtils.isEmpty(circleDesc)) ? "圈主太懒了，什么都没有留下。" : circleDesc;
    }

    /**
     * 设置圈子备注
     * 
     * @param circleDesc
     */
    public void setCircleDesc(String circleDesc) {
        this.circleDesc = circleDesc;
    }

    /**
     * 获取圈子人数
     * 
     * @return 圈子人数
     */
    public Integer getCircleMcount() {
        return circleMcount;
    }

    /**
     * 设置圈子人数
     * 
     * @param circleMcount
     */
    public void setCircleMcount(Integer circleMcount) {
        this.circleMcount = circleMcount;
    }

    /**
     * 获取圈子联系电话
     * 
     * @return 联系电话
     */
    public String getMobPhone() {
        return mobPhone;
    }

    /**
     * 设置圈子联系电话
     * 
     * @param mobPhone
     */
    public void setMobPhone(String mobPhone) {
        this.mobPhone = mobPhone;
    }

    /**
     * 获取圈子地址
     * 
     * @return 圈子地址
     */
    public String getAddress() {
        // Same rule as the description: a null or empty address is shown as a fixed placeholder.
        return (TextUtils.isEmpty(address))?"未设置":address;
    }

    /**
     * 设置圈子地址
     * 
     * @param address
     */
    public void setAddress(String address) {
        this.address = address;
    }
    
    /**
     * 圈子类型ID
     * @return 圈子类型ID
     */
    public Integer getClassId() {
        return classId;
    }

    /**
     * 设置圈子类型ID
     * @param classId
     */
    public void setClassId(Integer classId) {
        this.classId = classId;
    }
    
    /**
     * 营业开始时间
     * @return 营业开始时间
     */
    public String getCoterieOpenTime() {
        return coterieOpenTime;
    }

    /**
     * 设置营业开始时间
     */
    public void setCoterieOpenTime(String coterieOpenTime) {
        this.coterieOpenTime = coterieOpenTime;
    }

    public String getCoterieCloseTime() {
        return coterieCloseTime;
    }

    public void setCoterieCloseTime(String coterieCloseTime) {
        this.coterieCloseTime = coterieCloseTime;
    }

    /**
     * 获取营业状态
     * @return 营业状态
     */
    public int getBusinessStatus() {
        return businessStatus;
    }

    /**
     * 设置营业状态
     * @param businessStatus
     */
    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }
    
    /**
     * 获取营业时间文字
     */
    public String getBusinessTimeText(){
        // New formatter instances are made on each call because SimpleDateFormat keeps mutable
        // state and is not safe to share across threads.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");

        Date open_time, close_time;
        // Stays empty unless both times parse, so a failure on the close time discards an already
        // parsed open time.
        String result = "";
        try {
            open_time = dateFormat1.parse(this.coterieOpenTime);
            close_time = dateFormat1.parse(this.coterieCloseTime);

            // For example, "09:30:00" and "21:00:00" give "09:30 ~ 21:00"; the seconds are
            // dropped.
            result = dateFormat2.format(open_time) + " ~ "
                    + dateFormat2.format(close_time);
        } catch (ParseException e) {
            // A parse failure is only logged; the caller gets the empty string and no exception.
            Log.e("Coterie", "转换营业时间", e);
        }
        return result;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }
    
}
