/*
 * Shows introduction pages fetched with MyMessageServer.getWooIntroduce in a horizontally flipping
 * view. onCreate builds the backing list and starts the request. It then wraps the same list in a
 * TravelAdapter on a FlipViewController, which becomes the whole content view. When a reply has
 * status "1", its entries are appended to that shared list and the adapter is told to refresh. The
 * flip view follows the activity's resume and pause.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zalsanor.android.woo.aphidmobile.flip.FlipViewController;
import com.zalsanor.android.woo.function.me.adapter.TravelAdapter;
import com.zalsanor.android.woo.function.me.bean.IntroduceBean;
import com.zalsanor.android.woo.function.me.bean.IntroduceMsgBean;
import com.zalsanor.android.woo.function.me.server.MyMessageServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 横向翻印
 */
public class FlipHorizontalLayoutActivity extends Activity {
	private FlipViewController flipView;

	/**
	 * travelAdapter is handed this same list object, so entries added here appear in the flip view
	 * once the adapter is notified.
	 */
	public List<IntroduceMsgBean> introduceMsgBeanList;

	private TravelAdapter travelAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before the adapter is built, since it creates the list the adapter receives.
		// Its onSuccess calls travelAdapter, so the adapter has to be set by the time a reply is
		// delivered.
		initView();
		flipView = new FlipViewController(this, 1);

		travelAdapter = new TravelAdapter(this, introduceMsgBeanList);
		flipView.setAdapter(travelAdapter);

		setContentView(flipView);
	}

	private void initView() {
		introduceMsgBeanList = new ArrayList<IntroduceMsgBean>();
		getData();
	}

	private void getData() {
		MyMessageServer.getWooIntroduce(this, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object object) {
				IntroduceBean bean = (IntroduceBean) object;
				// Only "1" changes the list. "99" and "2" show the server message, and "0" or any
				// other status is ignored.
				switch (bean.getStatus()) {
				case "0":
					break;
				case "1":
					introduceMsgBeanList.addAll(bean.getData());
					travelAdapter.notifyDataSetChanged();
					break;
				case "99":
					T.showShort(FlipHorizontalLayoutActivity.this, bean.getMsg());
					break;
				case "2":
					T.showShort(FlipHorizontalLayoutActivity.this, bean.getMsg());
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(String error) {
				Log.e("FlipHorizontalLayout", "getWooIntroduce failed: " + error);
				// String.valueOf turns a null error into the text "null" instead of passing null
				// on to the toast.
				T.showShort(FlipHorizontalLayoutActivity.this, String.valueOf(error));
			}

			@Override
			public void onError(Exception e) {
				Log.e("FlipHorizontalLayout", "getWooIntroduce error", e);
				T.showShort(FlipHorizontalLayoutActivity.this, String.valueOf(e));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		flipView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		flipView.onPause();
	}

	public void btnBack(View view) {
		finish();
	}
}
