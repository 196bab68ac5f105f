/*
 * Holds an exchange detail response: the goods details, the member's wealth, carousel images and
 * the members who applied, each in its own nested or shared type. All amounts and the applicant
 * count are kept as strings.
 */
package com.zalsanor.android.woo.function.exchange.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zalsanor.android.woo.entity.WooSimpleMember;
import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 兑换商品详情：商品信息、当前会员的财富、轮播图片和参与兑换的会员
 */
public class ExchangeGoodsDetailBean extends WooBean {

	/**
	 * 兑换总人数
	 */
	private String apply_num;
	private ExchangeDetail detail;
	/**
	 * 当前会员拥有的蜗币和分享金
	 */
	private Wealth wealth;
	/**
	 * Declared as ArrayList rather than List, so the concrete list type is part of what getImages
	 * returns.
	 */
	private ArrayList<ExchangeImages> images;
	/**
	 * 参与兑换的会员，只用到头像
	 */
	private List<WooSimpleMember> apply_list;

	public String getApply_num() {
		return apply_num;
	}

	public ExchangeDetail getDetail() {
		return detail;
	}

	public Wealth getWealth() {
		return wealth;
	}

	public ArrayList<ExchangeImages> getImages() {
		return images;
	}

	public List<WooSimpleMember> getApply_list() {
		return apply_list;
	}

	/**
	 * 商品信息
	 */
	public static class ExchangeDetail implements Serializable {

		private String name;
		private String depict;
		private String endDate;
		private String exchange_rule;
		private String currency;
		private String salary;

		public String getName() {
			return name;
		}

		public String getDepict() {
			return depict;
		}

		public String getEndDate() {
			return endDate;
		}

		public String getExchange_rule() {
			return exchange_rule;
		}

		public String getCurrency() {
			return currency;
		}

		public String getSalary() {
			return salary;
		}
	}

	/**
	 * 会员的蜗币和分享金
	 */
	public static class Wealth implements Serializable {

		private String currency;
		private String salary;

		public String getCurrency() {
			return currency;
		}

		public String getSalary() {
			return salary;
		}
	}

	/**
	 * 轮播图片
	 */
	public static class ExchangeImages implements Serializable {

		/**
		 * Each entry wraps a single img string for one carousel slide.
		 */
		private String img;

		public String getImg() {
			return img;
		}
	}
}
