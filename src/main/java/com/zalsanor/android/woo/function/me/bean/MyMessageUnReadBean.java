/*
 * Parses the unread-message response in JSON, whose data field holds the unread count. parse
 * returns the result as a SupportBean, and parse_2 returns it as a MyMessageUnReadBean.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.SupportBean;

/**
 * 我的消息 - 未读消息条数
 */
public class MyMessageUnReadBean extends SupportBean {

	private static final long serialVersionUID = 201503051737L;
	/**
	 * The count is kept as a String, so callers must convert it before doing arithmetic on it.
	 */
	private String data;

	public static SupportBean parse(String jsonString) throws JsonSyntaxException {
        return parse_2(jsonString);
    }

    public static MyMessageUnReadBean parse_2(String jsonString) {
        MyMessageUnReadBean bean = new MyMessageUnReadBean();
        bean = new Gson().fromJson(jsonString, MyMessageUnReadBean.class);
        return bean;
    }
    
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}


	
}
