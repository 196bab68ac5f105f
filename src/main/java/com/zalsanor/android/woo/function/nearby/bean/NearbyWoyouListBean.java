/*
 * Parses a JSON string with Gson into a wrapper holding the list of nearby users. parse returns
 * the parse_2 result typed as SupportBean.
 */
package com.zalsanor.android.woo.function.nearby.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.SupportBean;

import java.util.List;

/**
 * 附近WOO友列表bean<br>
 * 
 */
public class NearbyWoyouListBean extends SupportBean {

	private static final long serialVersionUID = 201412011047L;
	
	private List<NearbyWoyou> nearbyWooFriendList;
	
	public static SupportBean parse(String jsonString) throws JsonSyntaxException {
		return parse_2(jsonString);
	}

	public List<NearbyWoyou> getNearbyWooFriendList() {
		return nearbyWooFriendList;
	}

	public void setNearbyWooFriendList(List<NearbyWoyou> nearbyWooFriendList) {
		this.nearbyWooFriendList = nearbyWooFriendList;
	}
	
	public static NearbyWoyouListBean parse_2(String jsonString) {
		NearbyWoyouListBean bean = new NearbyWoyouListBean();
		Gson gson = new Gson();
		// The list must arrive under the JSON key nearbyWooFriendList; a missing key leaves it
		// null, and malformed JSON throws JsonSyntaxException.
		bean = gson.fromJson(jsonString, NearbyWoyouListBean.class);
		return bean;
	}
}
