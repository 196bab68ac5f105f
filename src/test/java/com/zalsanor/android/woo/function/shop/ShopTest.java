/*
 * Drives the shop screens after logging in as member 1001 and checks the URL each web screen loads
 * and what its page-called methods do. Screens are reached by a click followed by follow() on the
 * started intent, or by starting them directly. page() reads back whichever WebView the screen
 * has. Every loading screen also goes through failAndReload and must come back to the same URL.
 * The store-join test ends with two photo uploads that share the same bytes and differ only in
 * file suffix.
 */
package com.zalsanor.android.woo.function.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.coterie.activity.CoterieHomeActivity;
import com.zalsanor.android.woo.function.home.OtherScreensTestCase;
import com.zalsanor.android.woo.function.shop.activity.*;

/** Goods, cart and order pages; orders, funds, store join, my shop: what they load and their pages ask. */
public class ShopTest extends OtherScreensTestCase {

	/**
	 * MALL pages take a relative path such as GOODS appended to them. SHOP ends at act=, so a test
	 * appends the action: SHOP + "cart&mids=1001" is the cart page.
	 */
	static final String MALL = "http://www.mall-site.example/wap/";
	static final String SHOP = "http://www.shop.example/wap/index.php?act=";
	static final String GOODS = "index.php?act=goods&op=index&goods_commonid=101";

	/** The page of a screen built on the shopping_order layout (or of the goods or cart page). */
	static String page(Activity screen) {
		// The goods and cart screens have their own WebView ids. Every other screen (order, order
		// center, funds, store join) is read through wv_shopping_order, so a new screen with its
		// own WebView has to be added here.
		int id = screen instanceof ShopActivity ? R.id.wv_shop
				: screen instanceof ShoppingCartActivity ? R.id.wv_shopping_cart : R.id.wv_shopping_order;
		return loaded((WebView) screen.findViewById(id));
	}

	@Test
	public void cartGoodsAndOrderPagesAnswerTheirPages() throws Exception {
		loginToMain();
		start(MyShopActivity.class).findViewById(R.id.tv_my_shop_shopping_cart).performClick();
		ShoppingCartActivity cart = follow();
		// mids carries the logged-in member's id, 1001.
		assertEquals(SHOP + "cart&mids=1001", page(cart));
		failAndReload(cart.findViewById(R.id.wv_shopping_cart), "shopping_cart");
		assertEquals(SHOP + "cart&mids=1001", page(cart));
		// Each cart_id entry becomes one cart_id[] parameter, in order, and ifcart is copied.
		// ["5|1","6|2"] with ifcart 1 gives buy_step1&ifcart=1&cart_id[]=5|1&cart_id[]=6|2.
		cart.submit("{\"ifcart\":1,\"cart_id\":[\"5|1\",\"6|2\"]}");
		assertEquals(SHOP + "buy&op=buy_step1&ifcart=1&cart_id[]=5|1&cart_id[]=6|2", page(follow()));
		cart.goods_detail(GOODS);
		ShopActivity goods = follow();
		// The goods path opened from the cart page is loaded under MALL, not SHOP.
		assertEquals(MALL + GOODS, page(goods));
		failAndReload(goods.findViewById(R.id.wv_shop), "shop");
		assertEquals(MALL + GOODS, page(goods));

		expectToast("已加入购物车", () -> goods.showText("已加入购物车"));
		// These calls only start screens, so the test checks the class of the last started intent
		// instead of following it.
		goods.goods_business(2001, 3001);
		assertEquals(CoterieHomeActivity.class.getName(), started());
		goods.goods_store_joinin();
		assertEquals(StoreJoinActivity.class.getName(), started());
		goods.buynow("{\"ifcart\":0,\"cart_id\":[\"101|2\"]}");
		ShoppingOrderActivity order = follow();
		assertEquals(SHOP + "buy&op=buy_step1&ifcart=0&cart_id[]=101|2", page(order));
		// Going to the cart starts it and also finishes the goods screen.
		goods.go_shopping_cart();
		assertEquals(ShoppingCartActivity.class.getName(), started());
		assertTrue(goods.isFinishing());

		// With a json holding only cart_id, the order screen loads no page, so page() gives null.
		assertNull(page(start(new Intent(cart, ShoppingOrderActivity.class).putExtra("json", "{\"cart_id\":[1]}"))));
	}

	@Test
	public void myShopOrdersFundsAndStoreJoinWithAPictureUpload() throws Exception {
		loginToMain();
		MyShopActivity myShop = start(MyShopActivity.class);
		// Member 1001 is not shown the seller-order entry.
		assertEquals(View.GONE, myShop.findViewById(R.id.tv_my_shop_seller_order).getVisibility());
		myShop.findViewById(R.id.tv_my_shop_my_order).performClick();
		OrderCenterActivity orders = follow();
		assertEquals(MALL + "index.php?act=member_order&mids=1001", page(orders));
		failAndReload(orders.findViewById(R.id.wv_shopping_order), "order_center");
		assertEquals(MALL + "index.php?act=member_order&mids=1001", page(orders));
		expectToast("该功能暂未推出", () -> orders.goods_contact_seller(2001, 3001));
		orders.goods_detail(GOODS);
		assertEquals(ShopActivity.class.getName(), started());
		// With "order" set to 1, the same screen loads the store_order page instead of
		// member_order.
		Intent sellerOrders = new Intent(myShop, OrderCenterActivity.class).putExtra("order", 1);
		assertEquals(MALL + "/index.php?act=store_order&mids=1001", page(start(sellerOrders)));
		FundCenterActivity funds = start(FundCenterActivity.class);
		assertEquals(MALL + "index.php?act=predeposit&mids=1001", page(funds));
		failAndReload(funds.findViewById(R.id.wv_shopping_order), "fund_center");
		assertEquals(MALL + "index.php?act=predeposit&mids=1001", page(funds));

		myShop.findViewById(R.id.tv_my_shop_store_joinin).performClick();
		StoreJoinActivity join = follow();
		assertEquals(SHOP + "store_joinin&op=index", page(join));
		failAndReload(join.findViewById(R.id.wv_shopping_order), "store_joinin");
		assertEquals(SHOP + "store_joinin&op=index", page(join));
		// Arbitrary content; the backend's copy must match it byte for byte.
		byte[] logo = {(byte) 0x89, 'P', 'N', 'G', 13, 10};
		choosePhoto(join, file(".png", logo));
		// The upload finishes asynchronously, so the wait covers both the success toast and the
		// page being sent the javascript: callback.
		waitUntil(() -> "上传成功！".equals(lastToast()) && page(join).startsWith("javascript:"));
		// call_back gets the stored file name, the small version's name and the field that was
		// passed to choose_photo.
		assertEquals("javascript:call_back(\"store_logo_1.png\", \"store_logo_1_small.png\", \"store_logo\")", page(join));
		assertArrayEquals(logo, backend.store().file("/data/upload/shop/store_joinin/store_logo_1.png"));
		// Same bytes with a .txt suffix are refused, so the check rests on the file name, not the
		// content.
		choosePhoto(join, file(".txt", logo));
		assertEquals("上传文件格式错误，请重新选择图片", lastToast());
	}

	/** The page's choose_photo("store_logo"), then the photo chooser answers with the file. */
	static void choosePhoto(StoreJoinActivity join, File photo) {
		// choose_photo must start SelectPhotoActivity; its answer is then fed back as RESULT_OK
		// with photo_path, as the chooser would return it.
		join.choose_photo("store_logo");
		Intent chooser = nextStarted();
		assertEquals(SelectPhotoActivity.class.getName(), chooser.getComponent().getClassName());
		shadowOf(join).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
	}

	/**
	 * A temp file whose suffix the join screen checks.
	 */
	static File file(String suffix, byte[] bytes) throws Exception {
		return Files.write(Files.createTempFile("photo", suffix), bytes).toFile();
	}
}
