/*
 * Parses a JSON string with Gson into a wrapper holding a list of nearby circles. parse returns
 * the parse_2 result typed as SupportBean.
 */
package com.zalsanor.android.woo.function.nearby.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.SupportBean;

import java.util.List;

/**
 * 附近圈信息
 * 
 */
public class NearbyCoterieListBean extends SupportBean {

	private static final long serialVersionUID = 201412041418L;
	
	private List<NearbyCoterie> data;
	
	public static SupportBean parse(String jsonString) throws JsonSyntaxException {
		return parse_2(jsonString);
	}
	
	public List<NearbyCoterie> getData() {
		return data;
	}

	public void setData(List<NearbyCoterie> data) {
		this.data = data;
	}
	
	public static NearbyCoterieListBean parse_2(String jsonString) {
		NearbyCoterieListBean bean = new NearbyCoterieListBean();
		Gson gson = new Gson();
		// The circle list must arrive under the JSON key data; a missing key leaves the list null.
		bean = gson.fromJson(jsonString, NearbyCoterieListBean.class);
		return bean;
	}
}
