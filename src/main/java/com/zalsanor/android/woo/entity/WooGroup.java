/*
 * Holds one chat group as four read-only strings. mark and addDate stay text, so any check on mark
 * compares strings, not numbers.
 */
package com.zalsanor.android.woo.entity;

import java.io.Serializable;

/**
 * 蜗群（环信群组）。easemobGroupId 是环信的群组ID；mark 为 "1" 表示父群。
 */
public class WooGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String easemobGroupId;
	private String name;
	private String mark;
	private String addDate;

	public String getEasemobGroupId() {
		return easemobGroupId;
	}

	public String getName() {
		return name;
	}

	public String getMark() {
		return mark;
	}

	public String getAddDate() {
		return addDate;
	}
}
