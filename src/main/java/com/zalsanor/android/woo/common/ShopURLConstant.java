/*
 * Central table of server addresses for the app's web pages and interface calls. Most entries are
 * WAP_PATH followed by an index.php query that names act and op, so changing WAP_PATH moves all of
 * those together. The rest are written out in full against the appinterface path and do not follow
 * WAP_PATH. Several values end in an open parameter such as goods_commonid=, op= or p_id=, and
 * callers finish them by appending a value; CoterieHomeActivity, for example, appends a goods
 * common id to SHOP_DETAIL_URL. All fields are static and are read without creating an instance.
 */
package com.zalsanor.android.woo.common;

/**
 * SHOP_DETAIL_URL has no host, so URLs built from it carry only a path and query. WAP_COOKIE and
 * WOO_BUSINESS_PROJECT_COMMENT are not final, so other code can reassign them at run time.
 * WAP_COOKIE is null until something assigns it.
 */
public class ShopURLConstant {

	/**
	 * WAP2.0地址
	 */
	public final static String WAP_PATH = "http://www.mall.example/wap/";
	/**
	 * 参数：浏览购物车
	 */
	public final static String SHOPPING_CART = WAP_PATH
			+ "index.php?act=cart";

	/**
	 * 参数: wap 会员账户登录
	 */
	public final static String LOGIN = WAP_PATH
			+ "index.php?act=login_app&op=login";


	/**
	 * 我的众享值
	 */
	public final static String SHARE_CURRENCY = WAP_PATH
			+ "index.php?act=member_coin&op=coin";
	/**
	 * 参数: 我的薪赏
	 */
	public final static String SHARE_SALARY = WAP_PATH
			+ "index.php?act=member_coin&op=salary";

	/**
	 * 我的蜂巢
	 */
	public final static String SHARE_ORGANIZATION_NUM = WAP_PATH
			+ "index.php?act=organization&op=organizationlist";

	/**
	 * 我的账户
	 */
	public final static String SHARE_TOTAL_DATA = WAP_PATH
			+ "index.php?act=appinterface&op=shareTotal";


	
	/**
	 * 邀请码图片地址
	 */
	public final static String INVITATION_CODE_DEF_IMAGE = "http://www.mall.example/wap/templates/default/images/theme/woo_language_39.png";
	
	/**
	 * 规则地址
	 */
	public final static String RULE_URL = WAP_PATH
			+ "index.php?act=index&op=index_rule";
	/**
	 * sign in接口
	 */
	public final static String SIGN_IN_URL = "http://www.mall.example/appinterface/index.php?act=checkins&op=checkins&method=day_sign&multiply=1";
	/** 获取邀请码 */
	public	final static String INVITATION_CODE_URL = "http://www.mall.example/appinterface/index.php?act=getmessage&op=invitationCode";
	/** 我的粉丝 */
	public  final static String ME_MY_WOFEN = WAP_PATH
			+ "index.php?act=group&op=my_business_circle_member";
	/** 我的蓝海 */
	public final static String ME_MY_COTERIE = WAP_PATH
			+ "index.php?act=group&op=my_business_circle";

	/** 我的消息详细 */
	public final static String MY_MESSAGE_DETAIL = "http://www.mall.example/appinterface/index.php?act=getmessage&op=showmsgbatch";
	/** 我的消息列表 */
	public final static String MY_MESSAGE_LIST = "http://www.mall.example/appinterface/index.php?act=getmessage&op=systemmsg";
	/** 我的消息未读数 */
	public final static String MY_MESSAGE_UNREAD = "http://www.mall.example/appinterface/index.php?act=getmessage&op=receivedSystemNewNum";
	/** 修改用户昵称、性别 */
	public final static String SELF_INFO_DETAIL_MODIFY = "http://www.mall.example/appinterface/index.php?act=updatemember&op=app_updateMember";
	/** 修改用户头像 */
	public final static String SELF_INFO_DETAIL_MODIFY_AVATAR = "http://www.mall.example/appinterface/index.php?act=updatemember&op=app_avatar";
	/** 我的资金中心url */
	public final static String FUND_CENTER = "http://www.mall.example/wap/index.php?act=predeposit";
	/** 我的购物 buyer order url */
	public final static String BUYER_ORDER = "http://www.mall.example/wap/index.php?act=member_order";
	/** 我的跟踪 store order url */
	public final static String STORE_ORDER = "http://www.mall.example/wap//index.php?act=store_order";
	/***
	 * 众享值兑换中心
	 */
	public final static String EXCHANGE_CENTER = WAP_PATH
			+ "index.php?act=currency_exchange";
	/** 申请入驻首页 */
	public final static String STORE_JOIN = WAP_PATH
			+ "index.php?act=store_joinin&op=index";
	/**
	 * 店铺商品url
	 */
	public final static String SHOP_DETAIL_URL = "index.php?act=goods&op=index&goods_commonid=";
	/**
	 * 抢salay url
	 */
	public final static String GRAB_SHARE_SALAY = "http://www.mall.example/appinterface/index.php?act=woopage&op=shareMemberMoney&get_path=1";
	
	/** 店铺入驻上传 */
	public final static String STORE_JOIN_UPLOAD = WAP_PATH
			+ "index.php?act=store_joinin&op=";

	/** 获得COOKIE */
	public static String WAP_COOKIE;
	
	/**
	 * 参数：商家项目留言
	 */
	public static String WOO_BUSINESS_PROJECT_COMMENT = WAP_PATH + "index.php?act=business_project&op=comment_list&p_id=";

	
	/**
	 * 参数：执行提交订单
	 */
	public final static String SHOP_SUMIT_ORDER = WAP_PATH + "index.php?act=buy&op=buy_step1";

}
