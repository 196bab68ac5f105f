/*
 * Serializable data holder for one advertisement or crowd-fund item that keeps every field as a
 * String exactly as received, counts and money included. Plain getters and setters expose the raw
 * values. A few derived getters build display text by joining a currency sign or a Chinese unit to
 * a raw value. Two boolean checks compare the like and collection markers against fixed strings.
 * No field is validated or converted, so null values pass straight through.
 */
package com.zalsanor.android.woo.entity;

import java.io.Serializable;

public class WooAdvertisement implements Serializable{
	/**
	 * Fixed version number for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 201505151411L;

	private String adId;
	private String img;
	private String favorite_class; // 是否点赞（yes_like）
	private String favorite_num; // 点赞数
	private String collection_class; // 是否收藏（yes_collected）
	private String collection_num; // 收藏数
	private String reply_num; // 评论数
	private String title;
	private String link;
	private String recommend;

	/**
	 * freezeMoney, signUp, collectNum and collectedNum hold numbers as text; the getCrowdFund
	 * getters below add units to them without parsing.
	 */
	private String name;
	private String indexImage;
	private String freezeMoney;
	private String collectNum;
	private String collectedNum;
	private String signUp;
	private String status;
	private String status_str;
	private String remain_time;
	private String descript;
	private String paySuccessSalary;
	private String downNum;
	private String platform_hide; // 是否对外显示
	private String shareIamge;  //分享图片url
	private String news;
	public String getShareIamge() {
		return shareIamge;
	}

	public void setShareIamge(String shareIamge) {
		this.shareIamge = shareIamge;
	}

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	private String btn_name; //自定义按钮名称
	
	private String appointment;	//活动成员预约情况
	
	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getIndexImage() {
		return indexImage;
	}

	public void setIndexImage(String indexImage) {
		this.indexImage = indexImage;
	}

	public String getFreezeMoney() {
		return freezeMoney;
	}

	public void setFreezeMoney(String freezeMoney) {
		this.freezeMoney = freezeMoney;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public String getCollectedNum() {
		return collectedNum;
	}

	public void setCollectedNum(String collectedNum) {
		this.collectedNum = collectedNum;
	}

	public String getSignUp() {
		return signUp;
	}

	public void setSignUp(String signUp) {
		this.signUp = signUp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_str() {
		return status_str;
	}

	public void setStatus_str(String status_str) {
		this.status_str = status_str;
	}

	public String getRemain_time() {
		return remain_time;
	}

	public void setRemain_time(String remain_time) {
		this.remain_time = remain_time;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getPaySuccessSalary() {
		return paySuccessSalary;
	}

	public void setPaySuccessSalary(String paySuccessSalary) {
		this.paySuccessSalary = paySuccessSalary;
	}

	public String getDownNum() {
		return downNum;
	}

	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBtn_name() {
		return btn_name;
	}

	public void setBtn_name(String btn_name) {
		this.btn_name = btn_name;
	}

	public String getAppointment() {
		return appointment;
	}

	public void setAppointment(String appointment) {
		this.appointment = appointment;
	}

	public String getReply_num() {
		return reply_num;
	}

	public void setReply_num(String reply_num) {
		this.reply_num = reply_num;
	}

	public String getCollection_class() {
		return collection_class;
	}

	public void setCollection_class(String collection_class) {
		this.collection_class = collection_class;
	}

	public String getFavorite_class() {
		return favorite_class;
	}

	public void setFavorite_class(String favorite_class) {
		this.favorite_class = favorite_class;
	}

	public String getCollection_num() {
		return collection_num;
	}

	public void setCollection_num(String collection_num) {
		this.collection_num = collection_num;
	}

	public String getFavorite_num() {
		return favorite_num;
	}

	public void setFavorite_num(String favorite_num) {
		this.favorite_num = favorite_num;
	}

	public String getPlatform_hide() {
		return platform_hide;
	}

	public void setPlatform_hide(String platform_hide) {
		this.platform_hide = platform_hide;
	}

	/**
	 * Puts the ￥ sign in front of the raw amount: freezeMoney 200 gives ￥200, and an unset amount
	 * gives ￥null because string concatenation prints null as that word.
	 */
	public String getCrowdFundSalary(){
		return "￥" + getFreezeMoney();
	}
	/**
	 * Appends the person counter: signUp 15 gives 15人. The next two getters do the same with 次 for
	 * counts, and none of them parses or checks the value.
	 */
	public String getCrowdFundSignUp(){
		return getSignUp() + "人";
	}
	public String getCrowdFundCollectNum(){
		return getCollectNum() + "次";
	}
	public String getCrowdFundCollectedNum(){
		return getCollectedNum() + "次";
	}
	/**
	 * Wraps the appointment count in brackets with the person counter, so appointment 5 gives
	 * （5人).
	 */
	public String getAppointmentNum(){
		return "（" + getAppointment() + "人)";
	}
	
	/**
	 * Calling equals on the literal makes this null-safe: a null favorite_class gives false, as
	 * does any value other than yes_like.
	 */
	public boolean isLiked(){
		return "yes_like".equals(getFavorite_class());
	}
	
	/**
	 * Same pattern as isLiked, matching yes_collected in collection_class.
	 */
	public boolean isCollected(){
		return "yes_collected".equals(getCollection_class());
	}
	
	
}
