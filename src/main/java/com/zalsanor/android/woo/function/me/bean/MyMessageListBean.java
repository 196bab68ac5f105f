/*
 * Parses a message-list response in JSON whose data field is a list of MyMessage. parse returns
 * the result as a SupportBean, and parse_2 returns it as a MyMessageListBean.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.SupportBean;

import java.util.List;

/**
 * 我的消息列表
 */
public class MyMessageListBean extends SupportBean {

	private static final long serialVersionUID = 201503051452L;
	private List<MyMessage> data;
	
	public static SupportBean parse(String jsonString) throws JsonSyntaxException {
        return parse_2(jsonString);
    }

    public static MyMessageListBean parse_2(String jsonString) {
        MyMessageListBean bean = new MyMessageListBean();
        // Gson builds the list from the JSON array under "data". If that key is absent, getData
        // returns null rather than an empty list.
        bean = new Gson().fromJson(jsonString, MyMessageListBean.class);
        return bean;
    }

	public List<MyMessage> getData() {
		return data;
	}

	public void setData(List<MyMessage> data) {
		this.data = data;
	}
	
}
