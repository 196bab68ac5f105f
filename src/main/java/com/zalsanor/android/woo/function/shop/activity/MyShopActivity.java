/*
 * Menu screen for the member's shop area: four text items open buyer orders, seller orders, the
 * shopping cart and store join. Whether the member has a store decides which one of seller orders
 * or store join is visible, so only one of the two is ever shown.
 */
package com.zalsanor.android.woo.function.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;

/**
 * 我的商城
 */
public class MyShopActivity extends Activity implements View.OnClickListener {

	private Context mContext;

	private TextView mTvMyOrder;
	private TextView mTvSellerOrder;
	private TextView mTvShoppingCart;
	private TextView mTvStoreJoin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_shop);

		mContext = this;

		initView();
	}

	private void initView() {

		// 买家订单
		mTvMyOrder = (TextView) findViewById(R.id.tv_my_shop_my_order);

		// 卖家订单
		mTvSellerOrder = (TextView) findViewById(R.id.tv_my_shop_seller_order);

		// 购物车
		mTvShoppingCart = (TextView) findViewById(R.id.tv_my_shop_shopping_cart);

		// 店铺入驻
		mTvStoreJoin = (TextView) findViewById(R.id.tv_my_shop_store_joinin);

		mTvMyOrder.setOnClickListener(this);
		mTvSellerOrder.setOnClickListener(this);
		mTvShoppingCart.setOnClickListener(this);
		mTvStoreJoin.setOnClickListener(this);

		// 是否开通了店铺
		if(WooApplication.getInstance().getIsBusiness() == 1){
			mTvSellerOrder.setVisibility(View.VISIBLE);
			mTvStoreJoin.setVisibility(View.GONE);
		}else{
			mTvSellerOrder.setVisibility(View.GONE);
			mTvStoreJoin.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		Intent intent = null;

		switch (v.getId()) {
		// 买家订单
		case R.id.tv_my_shop_my_order:
			intent = new Intent(mContext, OrderCenterActivity.class);
			// The extra tells OrderCenterActivity which list to load: 0 picks buyer orders, 1
			// picks store orders.
			intent.putExtra("order", 0);
			mContext.startActivity(intent);
			break;
		case R.id.tv_my_shop_seller_order:
			intent = new Intent(mContext, OrderCenterActivity.class);
			intent.putExtra("order", 1);
			mContext.startActivity(intent);
			break;
		// 购物车
		case R.id.tv_my_shop_shopping_cart:
			intent = new Intent(mContext, ShoppingCartActivity.class);
			mContext.startActivity(intent);
			break;
		// 店铺入驻
		case R.id.tv_my_shop_store_joinin:
			intent = new Intent(mContext, StoreJoinActivity.class);
			mContext.startActivity(intent);
			break;
		}
	}
	
	/**
	 * 返回按钮点击事件
	 */
	public void btnBack(View v) {
		finish();
	}

}
