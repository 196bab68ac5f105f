/*
 * Parses a "my message" response in JSON whose data field is one MyMessage. parse returns the
 * result as a SupportBean, and parse_2 returns it as a MyMessageBean.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.SupportBean;

/**
 * 我的消息
 */
public class MyMessageBean extends SupportBean {

	private static final long serialVersionUID = 201503051627L;
	private MyMessage data;
	
	public static SupportBean parse(String jsonString) throws JsonSyntaxException {
        return parse_2(jsonString);
    }

    public static MyMessageBean parse_2(String jsonString) {
        MyMessageBean bean = new MyMessageBean();
        // Gson fills fields by name, so the JSON key must be "data". A key that is absent leaves
        // data null.
        bean = new Gson().fromJson(jsonString, MyMessageBean.class);
        return bean;
    }

	public MyMessage getData() {
		return data;
	}

	public void setData(MyMessage data) {
		this.data = data;
	}

}
