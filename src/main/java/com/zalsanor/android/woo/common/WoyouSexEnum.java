/*
 * Maps sex codes "0", "1" and "2" to display text. getSexText calls equals on its argument against
 * each constant's code, so a null argument throws NullPointerException and an unknown code returns
 * the not-set label.
 */
package com.zalsanor.android.woo.common;

public enum WoyouSexEnum {
	MALE("0", "男"), FEMALE("1", "女"), SECRECY("2", "保密"),;

	private String value;
	private String text;

	private WoyouSexEnum(String value, String text) {
		this.value = value;
		this.text = text;
	}

	public static String getSexText(String value) {
		for (WoyouSexEnum sex : WoyouSexEnum.values()) {
			if (value.equals(sex.getValue())) {
				return sex.getText();
			}
		}

		return "未设置";
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
