/*
 * Maps each sex code (0, 1, 2) to its display label.
 */
package com.zalsanor.android.woo.function.woyou.constant;

public enum WoyouSexEnum {
	
	MALE(0, "男"), FEMALE(1, "女"), SECRECY(2, "保密");
	
	private int value;
	private String text;
	
	private WoyouSexEnum(int value, String text) {
		this.value = value;
		this.text = text;
	}
	
	/**
	 * Scans constants in declaration order and returns the first match's label, e.g. 1 gives
	 * FEMALE's text; any other code, such as 3, gets the fallback label.
	 */
	public static String getSexText(int value) {
		for (WoyouSexEnum item : values()) {
			if (value == item.getValue()) {
				return item.getText();
			}
		}
		
		return "未设置";
	}
	
	
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
