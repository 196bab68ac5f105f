/*
 * Shows province, city and area spinners. On creation it loads the province list from
 * SelfInfoServer into the province spinner. The server callback turns each returned entry into a
 * Dict and appends it to dictPreviences. That list also backs the spinner's adapter, so the
 * callback then notifies the adapter. A status of "1" means data, "99" shows a disconnect toast,
 * and any other status is ignored.
 */
package com.zalsanor.android.woo.function.self_info.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.self_info.bean.Dict;
import com.zalsanor.android.woo.function.self_info.bean.SelfInfoAddressBean;
import com.zalsanor.android.woo.function.self_info.bean.SelfInfoAddressMsgBean;
import com.zalsanor.android.woo.function.self_info.server.SelfInfoServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfInfoAddressActivity extends Activity {

	private static final String LOG_TAG = SelfInfoAddressActivity.class.getSimpleName();

	private Context context;

	// 省、市、区三个下拉列表
	private Spinner spinnerPrevience, spinnerCity, spinnerArea;

	private List<SelfInfoAddressMsgBean> addressPrevienceList;
	private List<SelfInfoAddressMsgBean> addressCityList;
	private List<SelfInfoAddressMsgBean> addressAreaList;
	private Map<String, String> param;
	
	private List<Dict> dictPreviences;
	private ArrayAdapter<Dict> arrayAdapter;
	
	private List<Dict> dictCities;
	@SuppressWarnings("unused")
	private ArrayAdapter<Dict> arrayAdapterCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_info_address);
		context = this;
		
		// initView must run first: initAddress needs the spinner and the dictPreviences list that
		// it creates.
		initView();
		initAddress();
	}
	
	/**
	 * Binds the province list to the province spinner; loadAddress fills it when the server answers.
	 */
	private void initAddress(){
		loadAddress();
		
		// The adapter keeps dictPreviences as its backing list. It must be assigned before the
		// province response arrives, because the callback calls notifyDataSetChanged on it.
		arrayAdapter = new ArrayAdapter<Dict>(context, android.R.layout.simple_spinner_item, dictPreviences);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerPrevience.setAdapter(arrayAdapter);
	}

	private void initView() {
		// 初始化三个spinner下拉列表
		spinnerPrevience = (Spinner) findViewById(R.id.sp_provinces);
		spinnerCity = (Spinner) findViewById(R.id.sp_city);
		spinnerArea = (Spinner) findViewById(R.id.sp_area);

		// 初始化列表
		addressCityList = new ArrayList<SelfInfoAddressMsgBean>();
		addressPrevienceList = new ArrayList<SelfInfoAddressMsgBean>();
		dictPreviences = new ArrayList<Dict>();
		dictCities = new ArrayList<Dict>();		
		
	}

	/**
	 * 从服务器加载省份列表数据
	 */
	private void loadAddress() {// 初始化地址
		// The province request is sent with an empty parameter map.
		param = new HashMap<String, String>();
		SelfInfoServer.getMemberAddress(context, param, new HttpUtils.IClientCallback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data) {
				SelfInfoAddressBean bean = (SelfInfoAddressBean) data;

				switch (bean.getStatus()) {
				case "1" :
					
					
					// Replaces the list with the server's data; this list is kept only as the
					// source for building Dicts.
					addressPrevienceList = bean.getData();
					// Each province becomes a Dict of id and name.
					for (SelfInfoAddressMsgBean msgAdd : addressPrevienceList) {
						Dict dict = new Dict(msgAdd.getId(), msgAdd.getName());
						dictPreviences.add(dict);
					}
					// The spinner only redraws after this call, since the list was changed behind
					// the adapter.
					arrayAdapter.notifyDataSetChanged();
					break;
				case "99" :
					
					T.showShort(context, "服务器断开连接");
					break;
				default:
				}

			}
			
			@Override
			public void onFailure(String message) {
				// Failures are only logged; the spinner keeps whatever entries it already had.
				Log.e(LOG_TAG, "取得地址：" + message);
			}
			
			@Override
			public void onError(Exception e) {
				Log.e(LOG_TAG, "取得地址：", e);
			}
			
		});
	}
	
	/**
	 * Requests the cities of one province id. On status "1" it only stores them in
	 * addressCityList, leaving dictCities and the city spinner unchanged.
	 */
	private void loadAddressCity(final String id){
		
		SelfInfoServer.getMemberAddressCity(context, id, new HttpUtils.IClientCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data) {
				SelfInfoAddressBean bean = (SelfInfoAddressBean) data;

				switch (bean.getStatus()) {
				case "1" :
					addressCityList = bean.getData();
					
					break;
				case "99" :
					T.showShort(context, "服务器断开连接");
					break;
				default:
				}

			}
			
			@Override
			public void onFailure(String message) {
				Log.e(LOG_TAG, "取得地址：" + message);
			}
			
			@Override
			public void onError(Exception e) {
				Log.e(LOG_TAG, "取得地址：", e);
			}
		});
		// This reads addressCityList outside the callback, so it prints whatever list the field
		// holds when getMemberAddressCity returns.
		System.out.println("load外addressCityListSize===:"+addressCityList.size());
	}
}
