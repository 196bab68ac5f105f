/*
 * Parses a sign-in response in JSON into a SignInBean whose data field is the nested SignIn
 * object. SignIn carries status, consecutive days and currency. parse returns the result typed as
 * SupportBean, and parse_2 returns it typed as SignInBean.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.SupportBean;

/**
 * 签到接口
 */
public class SignInBean extends SupportBean {

	private static final long serialVersionUID = 201503071144L;
	private SignIn data;
	
	public static SupportBean parse(String jsonString) throws JsonSyntaxException {
        return parse_2(jsonString);
    }

    public static SignInBean parse_2(String jsonString) {
    	SignInBean bean = new SignInBean();
        // Gson creates the object and fills data from the "data" key. A missing key leaves data
        // null, and malformed JSON throws JsonSyntaxException.
        bean = new Gson().fromJson(jsonString, SignInBean.class);
        return bean;
    }

	public SignIn getData() {
		return data;
	}

	public void setData(SignIn data) {
		this.data = data;
	}

	/**
	 * Inner class filled by Gson from the nested "data" object.
	 */
	public class SignIn {
		
		private int status;
		/**
		 * The underscore in the field name matches the JSON key, because Gson maps keys by field
		 * name.
		 */
		private int continue_days;
		private int currency;
	
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public int getContinue_days() {
			return continue_days;
		}
		public void setContinue_days(int continue_days) {
			this.continue_days = continue_days;
		}
		public int getCurrency() {
			return currency;
		}
		public void setCurrency(int currency) {
			this.currency = currency;
		}
	}
	
}
