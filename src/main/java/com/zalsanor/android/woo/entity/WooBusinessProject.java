/*
 * Holds one franchise project whose fields are read-only strings, except for the follow flag, plus
 * a nested holder for three list images. Both classes are Serializable, so the whole object graph
 * can be serialized.
 */
package com.zalsanor.android.woo.entity;

import java.io.Serializable;

/**
 * 加盟项目。attention 为 "0" 表示未关注；descript、advantage、demand、policy 是 HTML。
 */
public class WooBusinessProject implements Serializable {

	/**
	 * A fixed UID keeps serialized projects readable after compatible field changes; without it,
	 * Java derives a UID from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String projectId;
	private String businessId;
	private String logo;
	private String name;
	private String hometown;
	private String foundDate;
	private String area;
	private String investLimit;
	private String attention;
	private String descript;
	private String advantage;
	private String demand;
	private String policy;
	private String tel;
	/**
	 * BusinessProjectImages must itself be Serializable for a project that holds one to serialize.
	 */
	private BusinessProjectImages images;

	public String getProjectId() {
		return projectId;
	}

	public String getBusinessId() {
		return businessId;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getHometown() {
		return hometown;
	}

	public String getFoundDate() {
		return foundDate;
	}

	public String getArea() {
		return area;
	}

	public String getInvestLimit() {
		return investLimit;
	}

	public String getAttention() {
		return attention;
	}

	/**
	 * The list and the detail screen set "1" or "0" here after a follow toggle.
	 */
	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getDescript() {
		return descript;
	}

	public String getAdvantage() {
		return advantage;
	}

	public String getDemand() {
		return demand;
	}

	public String getPolicy() {
		return policy;
	}

	public String getTel() {
		return tel;
	}

	public BusinessProjectImages getImages() {
		return images;
	}

	/**
	 * 项目列表中展示的三张图片
	 */
	public static class BusinessProjectImages implements Serializable {

		private static final long serialVersionUID = 1L;

		private String img1;
		private String img2;
		private String img3;

		public String getImg1() {
			return img1;
		}

		public String getImg2() {
			return img2;
		}

		public String getImg3() {
			return img3;
		}
	}
}
