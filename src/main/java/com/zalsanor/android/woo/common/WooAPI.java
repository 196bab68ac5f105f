/*
 * Builds the absolute URL of every server endpoint the app calls, once during class
 * initialization, as static String constants that callers read directly. Each constant passes a
 * relative index.php query to one of ten private helpers. The helper prefixes a fixed server base
 * address and appends group=AppInterface, a version literal of its own, type=json and platform=1.
 * The helper chosen, not any version written inside the path, decides the appended version, so
 * moving a constant to another helper changes its URL. All fields are static and are set in
 * declaration order, so no URL is rebuilt per request.
 */
package com.zalsanor.android.woo.common;

import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.util.AppUtils;

/**
 * Holds only static members. The constants lacking final, such as WOO_LOGIN, can still be
 * reassigned by any code, while the final ones are fixed once initialization completes.
 */
public class WooAPI {
	/**
	 * Initialized first among the static fields, so the first access to any endpoint constant
	 * calls WooApplication.getInstance() and AppUtils.getWooDataVersion before any URL is built.
	 * If that call throws, the class fails to initialize.
	 */
	private static final String VERSION = AppUtils.getWooDataVersion(WooApplication.getInstance());
	/**
	 * TYPE_JSON and PLATFORM are compile-time constants, so the helpers see their values even
	 * though they run during the same static initialization. Making either one non-constant and
	 * declaring it after the URL fields would put null into every URL.
	 */
	private static final String TYPE_JSON = "json";
	/**
	 * Appended as platform=1 to every helper-built URL; it is a string, so it is concatenated
	 * exactly as written.
	 */
	private final static String PLATFORM = "1";

	/**
	 * 登录
	 */
	public static String WOO_LOGIN = getWooDataPath("index.php?action=Login&method=login");
	/**
	 * Trace: the path already holds key, group, action and method, and getWooDataPath then appends
	 * &group=AppInterface&version=1_3&type=json&platform=1, so the final query carries group
	 * twice. The key value is sent exactly as written in the literal.
	 */
	public static String WOO_LOGIN_SECRET = getWooDataPath("index.php?key=API_KEY&group=AppInterface&action=Login&method=loginDecrypt");
	/**
	 * A path group written in lowercase, as here, is still followed by the helper's capitalized
	 * group=AppInterface; no helper normalizes or removes parameters already in the path.
	 */
	public static String WOO_WX_BOUND_LOGIN = getWooDataPath("index.php?group=appinterface&action=wechat&method=boundaccount");
	/**
	 * Shares the wechat action with WOO_WX_BOUND_LOGIN; both go through getWooDataPath and so get
	 * version 1_3.
	 */
	public static String WOO_WX_LOGIN = getWooDataPath("index.php?group=appinterface&action=wechat&method=wechatlogin");
	/**
	 * Built like WOO_LOGIN with only the method changed, so the two URLs differ solely in
	 * method=login versus method=createSession.
	 */
	public static String WOO_LOGIN_SESSION = getWooDataPath("index.php?action=Login&method=createSession");
	/**
	 * 注册
	 */
	public static String WOO_REGISTER = getWooDataPath("index.php?action=Login&method=register");
	/**
	 * Uses the SendCoder action rather than Login but gets the same 1_3 suffix. The path starts
	 * with index.php?, which every helper relies on because it joins its parameters with & rather
	 * than ?.
	 */
	public static String WOO_REGISTER_SEND_SMS = getWooDataPath("index.php?action=SendCoder&method=sendCoder");

	/**
	 * 忘记密码
	 */
	public static String WOO_FORGET_PASSWD = getWooDataPath("index.php?action=member&method=forgotPassword");
	/**
	 * The two literals are joined at compile time into one path that already ends with
	 * version=1_3&type=json, so the version and type the helper appends repeat the same values.
	 */
	public static String WOO_FORGET_SECTET_PASSWD = getWooDataPath("index.php?key=API_KEY&group=appinterface&action=member"+
																"&method=forgotPasswordNew&version=1_3&type=json");

	/**
	 * 获取个人信息
	 */
	public static String WOO_MEMBER_INFO = getWooDataPath("index.php?action=Member&method=getMemberInfo");
	/**
	 * The helper, not the action name, fixes the appended version. This Woo2_3 action goes through
	 * getWooDataPath and so receives version=1_3, while later Woo2_3 endpoints use
	 * getWooDataPath2_3.
	 */
	public static String WOO_UNREAD_SUM = getWooDataPath("index.php?key=API_KEY&group=AppInterface&action=Woo2_3&method=unreadMsg&type=json");

	/**
	 * 修改个人信息
	 */
	public static String WOO_MODIFY_MEMBER_INFO = getWooDataPath("index.php?action=Member&method=updateMemberInfo");
	/**
	 * Final, unlike WOO_MODIFY_MEMBER_INFO just above, so it cannot be reassigned after
	 * initialization. Its lowercase action=member passes through unchanged.
	 */
	public static final String WOO_MODIFY_MEMBER_AVATAR = getWooDataPath("index.php?action=member&method=changeavatar");
	/**
	 * 修改密码
	 */
	public static String WOO_MODIFY_PASSWD = getWooDataPath("index.php?action=Member&method=changePasswd");
	/**
	 * Counterpart to WOO_MODIFY_PASSWD with a key parameter and its own in-path version=1_3. The
	 * concatenated literals form one path before getWooDataPath appends its suffix.
	 */
	public static String WOO_MODIFY_SECRET_PASSWD = getWooDataPath("index.php?key=API_KEY&group=AppInterface&action=Member&method=changePasswdNew&"+
																"version=1_3&type=json");

	/**
	 * 获取版本信息
	 */
	public static String WOO_VERSION = getWooDataPath("index.php?action=Version&method=getVersionIfo");

	/**
	 * 签到
	 */
	public static String WOO_SINGIN = getWooDataPath("index.php?action=Sign&method=sign");

	/**
	 * 社区列表
	 */
	public static String WOO_CROWD_FUND_LIST = getWooDataPath("index.php?action=Crowdfunding&method=crowdfundingList");
	/**
	 * Differs from WOO_CROWD_FUND_LIST only in method. Neither path has a key, and the helper adds
	 * group, version, type and platform but never a key.
	 */
	public static String WOO_MY_CROWD_FUND_LIST = getWooDataPath("index.php?action=Crowdfunding&method=myCrowdfundingList");
	/**
	 * 社区详情
	 */
	public static String WOO_CROWD_FUND_DETAIL = getWooDataPath("index.php?action=Crowdfunding&method=crowdfundTheme");
	/**
	 * 删除发布社区帖
	 */
	public static String WOO_MY_CROWD_FUND_DELETE = getWooDataPath1_6("index.php?key=API_KEY&group=AppInterface&action=Crowdfunding&method=delmycrowdfund&version=1_6&type=json");
	/**
	 * 预约成功列表
	 */
	public static String WOO_CROWD_FUND_APPOINTMENT_LIST = getWooDataPath("index.php?action=Crowdfunding&method=appointment");
	/**
	 * 申请众投会员
	 */
	public static String WOO_CROWD_FUND_APPLY_MEMBER = getWooDataPath("index.php?action=Crowdfunding&method=moveApplyShare");
	/**
	 * 获取分享信息
	 */
	public static String WOO_CROWD_FUND_SHARE_KEYDOWN = getWooDataPath("index.php?action=Crowdfunding&method=checkGetSalary");
	/**
	 * 分享成功
	 */
	public static String WOO_SHARE_AD_MARK_SUCCESS = getWooDataPath("index.php?action=Crowdfunding&method=share_ad_mark");
	/**
	 * 喜欢
	 */
	public static String WOO_CROWD_FUND_LIKE = getWooDataPath("index.php?action=Crowdfunding&method=ajaxLike");
	/**
	 * 收藏
	 */
	public static String WOO_CROWD_FUND_COLLECT = getWooDataPath("index.php?action=Crowdfunding&method=collect");
	
	/**
	 * 回复列表
	 */
	public static String WOO_CROWD_FUND_REPLY_LIST = getWooDataPath("index.php?action=Crowdfunding&method=replyList");
	/**
	 * 回复
	 */
	public static String WOO_CROWD_FUND_REPLY = getWooDataPath("index.php?action=Crowdfunding&method=doReply");

	/**
	 * 商家列表
	 */
	public static String WOO_BUSINESS_PROJECT_LIST = getWooDataPath("index.php?action=AllianceBusiness&method=allianceBusinessList");
	/**
	 * 商家详情
	 */
	public static String WOO_BUSINESS_PROJECT_DETAIL = getWooDataPath("index.php?action=AllianceBusiness&method=allianceBusinessDetails");
	/**
	 * 收藏
	 */
	public static String WOO_BUSINESS_ATTENTION = getWooDataPath("index.php?action=AllianceBusiness&method=attentionBusiness");
	/**
	 * 加入商家
	 */
	public static String WOO_BUSINESS_PROJECT_APPLY = getWooDataPath("index.php?action=AllianceBusiness&method=applyJoiningTrader");

	/**
	 * 附近蜗圈列表
	 */
	public static String WOO_NEARBY_COTERIE_LIST = getWooDataPath("index.php?action=Circle&method=nearbyCircleList");
	/**
	 * 关注蜗圈
	 */
	public static String WOO_COTERIE_ATTENTION = getWooDataPath("index.php?action=Circle&method=attentionCircle");
	/**
	 * 蜗圈基本信息
	 */
	public static String WOO_COTERIE_INFO = getWooDataPath("index.php?action=Circle&method=circleInfo");
	/**
	 * 蜗圈商品列表
	 */
	public static String WOO_COTERIE_GOODS_LIST = getWooDataPath("index.php?action=Circle&method=circleGoodsList");
	/**
	 * 更新会员位置
	 */
	public static String WOO_UPDATE_LOCATION = getWooDataPath("index.php?action=Member&method=updateLocation");
	
	/**
	 * 未读消息数
	 */
	public static String WOO_MESSAGE_UNREAD = getWooDataPath("index.php?action=Message&method=unreadMsg");
	/**
	 * 消息列表
	 */
	public static String WOO_MESSAGE_LIST = getWooDataPath("index.php?action=Message&method=MsgList");
	/**
	 * 删除消息
	 */
	public static String WOO_MESSAGE_DELETE = getWooDataPath1_6("index.php?key=API_KEY&group=Appinterface&action=Message&method=delMsg&version=1_6&type=json");
	/**
	 * 功能介绍
	 */
	public static String WOO_FUN_INTRODUCE = getWooDataPath1_6("index.php?key=API_KEY&group=Appinterface&action=Operation&method=descriptDetails&version=1_7&type=json");

	/**
	 * 消息详情
	 */
	public static String WOO_MESSAGE_DETAIL = getWooDataPath("index.php?action=Message&method=MsgDetails");

	/**
	 * 获取自己的邀请码
	 */
	public static final String WOO_INVITATION = getWooDataPath("index.php?action=Member&method=invitationCode");
	/**
	 * 群组列表
	 */
	public static final String WOO_GROUP_LIST = getWooDataPath("index.php?action=easemob&method=getgroup");
	/**
	 * 获取群组成员列表
	 */
	public static final String WOO_GROUP_MEMBER_LIST = getWooDataPath("index.php?action=easemob&method=getgroupmember");
	/**
	 * 获取群组群主
	 */
	public static final String WOO_GROUP_GROUP_OWNER = getWooDataPath("index.php?group=appinterface&action=easemob&method=isGroupstop");
	/**
	 * 修改群组名称
	 */
	public static final String WOO_MODIFY_GROUP_NAME = getWooDataPath("index.php?group=appinterface&action=easemob&method=editGroupName");

	/**
	 * 根据环信id获取用户信息
	 */
	public static final String WOO_MEMBER_INFO_BY_HXID = getWooDataPath("index.php?action=easemob&method=getMemberInfo");
	/**
	 * 1_4签到详情
	 */
	public static final String WOO_SIGN_DETAIL = getWooDataPath1_4("index.php?group=appinterface&action=sign&method=getSignMonth&version=1_4&type=json");
	/**
	 * 2_3今天是否签到
	 */
	public static final String WOO_SIGN_TODAY = getWooDataPath2_3("index.php?group=appinterface&action=Woo2_3&method=checkinsToday&version=xxx&type=json");
	/**
	 * 1_4签到广告消息
	 */
	public static String WOO_SIGN_MSG = getWooDataPath1_4("index.php?group=appinterface&action=sign&method=signToday&type=json");
	/**
	 * 1_4第一次签订广告 记录消息
	 */
	public static final String WOO_SIGN_SHARE_ADV = getWooDataPath1_4("index.php?group=appinterface&action=sign&method=signSalary&version=1_4&type=json");
	/**
	 * 2_3某月签到天数
	 */
	public static final String WOO_SIGN_MONTH_DAYS = getWooDataPath2_3("index.php?group=appinterface&action=Woo2_3&method=signDate&type=json");
	/**
	 * 1_4first签到
	 */
	public static final String WOO_SIGN_SHARE_ADV_SEC = getWooDataPath1_4("index.php?group=appinterface&action=sign&method=signSalaryDec&version=1_4&type=json");
	/**
	 * 2_3兑换商品列表
	 */
	public static final String WOO_EXCHANGE_GOODS = getWooDataPath2_3("index.php?key=API_KEY&group=Appinterface&action=Woo2_3&method=forGoods");
	/**
	 * 1_4兑换商品过往列表
	 */
	public static final String WOO_EXCHANGE_GOODS_FUTURE = getWooDataPath1_4("index.php?group=appinterface&action=exchange&method=pastlist");
	/**
	 * 2_3兑换商品详情
	 */
	public static final String WOO_EXCHANGE_GOODS_DETAIL = getWooDataPath2_3("index.php?key=API_KEY&group=Appinterface&action=Woo2_3&method=getGoodsDetail&version=xxx&type=json");
	/**
	 * 1_4兑换商品详情图片
	 */
	public static final String WOO_EXCHANGE_GOODS_DETAIL_IMG = getWooDataPath1_4("index.php?group=appinterface&action=exchange&method=getgoodsimage");
	/**
	 * 1_4我的兑换接口
	 */
	public static final String WOO_EXCHANGE_MY_GOODS = getWooDataPath1_4("index.php?group=appinterface&action=exchange&method=myexchangelist");
	/**
	 * 1_4众投通币赠送
	 */
	public static final String WOO_EXCHANGE_SHARE_GOODS = getWooDataPath1_4("index.php?group=appinterface&action=member&method=givecurrency");
	/**
	 * 1_4点击兑换
	 */
	public static final String WOO_EXCHANGE_GOODS_SURE = getWooDataPath1_4("index.php?group=appinterface&action=exchange&method=exchangeclick");
	/**
	 * 1_4添加地址选项
	 */
	public static final String WOO_EXCHANGE_SAVE_GOODS_ADDRESS = getWooDataPath1_4("index.php?group=appinterface&action=exchange&method=payorder");
	/**
	 * 1_4获得地址选项
	 */
	public static final String WOO_EXCHANGE_GET_GOODS_ADDRESS = getWooDataPath1_4("index.php?group=appinterface&action=exchange&method=payorder");
	/**
	 * 1_4确认领取接口
	 */
	public static final String WOO_EXCHANGE_ACCEPT_GOODS = getWooDataPath1_4("index.php?group=appinterface&action=exchange&method=receivegood");
	/**
	 * 获取个人信息
	 */
	public static final String WOO_MEMBER_INFO_MSG = getWooDataPath1_4("index.php?key=API_KEY&group=AppInterface&action=Member&method=getMemberInfo&type=json");
	/**
	 * 获取个人认证信息
	 */
	public static final String WOO_MEMBER_CERTIC_MSG = getWooDataPath1_4("index.php?key=API_KEY&group=appinterface&action=member&method=certificationInfo&type=json");
	/**
	 * 保存个人认证信息
	 */
	public static final String WOO_MEMBER_SAVE_CERTIC_MSG = getWooDataPath1_4("index.php?key=API_KEY&group=appinterface&action=member&method=certification&type=json");
	/**
	 * The path's version=1_4 agrees with the one getWooDataPath1_4 appends. The 1_7 inside the
	 * method name is only part of that name and does not affect the appended version.
	 */
	public final static String WOO_MEMBER_SAVE_CERTIC_SECRET_MSG = getWooDataPath1_4("index.php?key=API_KEY&group=appinterface&action=member&method=certification1_7&version=1_4&type=json");
	/**
	 * 获取个人爱好
	 */
	public static final String WOO_MEMBER_HOBBY_MSG = getWooDataPath1_4("index.php?key=API_KEY&group=appinterface&action=member&method=hobbyInfo&type=json");
	/**
	 * 保存个人爱好
	 */
	public static final String WOO_SAVE_MEMBER_HOBBY = getWooDataPath1_4("index.php?key=API_KEY&group=appinterface&action=member&method=hobbyUpdate&type=json");
	/**
	 * 获取地区地址
	 */
	public static final String WOO_MEMBER_ADDRESS = getWooDataPath1_4("index.php?key=API_KEY&group=appinterface&action=Tool&method=area&type=json");
	/**
	 * Same Tool/area path as WOO_MEMBER_ADDRESS minus the key parameter; the helper's suffix is
	 * identical, so the two URLs differ only by that parameter.
	 */
	public static final String WOO_MEMBER_ADDRESS_CITY = getWooDataPath1_4("index.php?group=appinterface&action=Tool&method=area&type=json");
	/**
	 * 保存个人信息
	 */
	public static final String WOO_SAVE_MEMBER_MSG = getWooDataPath1_4("index.php?key=API_KEY&group=appinterface&action=member&method=update1_4MemberInfo&type");
	/**
	 * 附近接口1_5
	 */
	public final static String WOO_NEAR_NATIVE_LIST = getWooDataPath1_5("index.php?key=API_KEY&group=Appinterface&action=Activity&method=local&version=1_5&type=json");
	/**
	 * Same path as WOO_NEAR_NATIVE_LIST but built with getWooDataPath1_6, so the in-path
	 * version=1_5 is followed by an appended version=1_6. That appended value is the only
	 * difference between the two URLs.
	 */
	public final static String WOO_NEAR_NATIVE_LIST_16 = getWooDataPath1_6("index.php?key=API_KEY&group=Appinterface&action=Activity&method=local&version=1_5&type=json");
	/**
	 * 我发起的活动
	 */
	public final static String WOO_MY_NEAR_NATIVE_LIST = getWooDataPath1_5("index.php?key=API_KEY&group=Appinterface&action=Myself&method=myActivity&version=1_5&type=json");
	/**
	 * 全国活动列表
	 */
	public final static String WOO_NEAR_WHOLE_LIST = getWooDataPath1_5("index.php?key=API_KEY&group=Appinterface&action=Activity&method=national&version=1_5&type=json");
	/**
	 * 1_5获取附近活动详情
	 */
	public final static String WOO_NEAR_ADV_MSG = getWooDataPath1_5("index.php?key=API_KEY&group=Appinterface&action=Activity&method=activityDetails&version=1_5&type=json");
	/**
	 * 1_5我的附近排行
	 */
	public final static String WOO_NEAR_TOP_SELF_MSG = getWooDataPath1_5("index.php?key=API_KEY&group=Appinterface&action=Activity&method=myTopRanking&version=1_5&type=json");
	/**
	 * 1_6删除附近发帖
	 */
	public final static String WOO_MY_NEAR_DELETE = getWooDataPath1_6("index.php?key=API_KEY&group=Appinterface&action=Myself&method=delmynear&version=1_6&type=json");
	/**
	 * 1_5附近排行
	 */
	public final static String WOO_NEAR_TOP_MSG = getWooDataPath1_5("index.php?key=API_KEY&group=Appinterface&action=Activity&method=topRanking&version=1_5&type=json");
	/**
	 * 1_5提现记录列表
	 */
	public final static String WOO_EXTRACT_MONEY_LIST = getWooDataPath1_5("index.php?key=API_KEY&group=Appinterface&action=Cash&method=cashList&version=1_5&type=json");
	/**
	 * 1_5获取提现信息
	 */
	public final static String WOO_EXTRACT_MONEY_MSG = getWooDataPath1_5("index.php?key=API_KEY&group=Appinterface&action=Cash&method=cashAdd&version=1_5&type=json");
	/**
	 * 1_5提现记录保存提现记录
	 */
	public final static String WOO_EXTRACT_MONEY_SAVE = getWooDataPath1_5("index.php?key=API_KEY&group=Appinterface&action=Cash&method=doCashAdd&version=1_5&type=json");
	/**
	 * 提现记录保存提现记录
	 */
	public final static String WOO_EXTRACT_MONEY_SECRET_SAVE = getWooDataPath1_5("index.php?key=API_KEY&group=Appinterface&action=Cash&method=doCashAddNew&version=1_5&type=json");

	/**
	 * 2_3获取工资列表
	 */
	public final static String WOO_EXTRACT_SALARY_LIST = getWooDataPath2_3("index.php?key=API_KEY&group=Appinterface&action=Woo2_3&method=salary&version=xx&type=json");
	/**
	 * 2_3我的优惠券列表
	 */
	public final static String WOO_EXTRACT_COUPONS_LIST = getWooDataPath2_3("index.php?key=API_KEY&group=Appinterface&action=Myself&method=myVouchers&version=2_3&type=json");

	/**
	 * 1_5我的地址合集
	 */
	public final static String WOO_MY_NEAR_ADDRESS = getWooDataPath1_5("index.php?key=API_KEY&group=Appinterface&action=Myself&method=myAddress&version=1_5&type=json");
	/**
	 * 1_5我的地址单个的显示
	 */
	public final static String WOO_MY_NEAR_DISPLAY_ADDRESS = getWooDataPath1_5("index.php?key=API_KEY&group=Appinterface&action=Myself&method=myAddressInfo&version=1_5&type=json");
	/**
	 * 应用单页广告
	 */
	public final static String WOO_WELCOME_IMAGE = getWooDataPath1_7("index.php?key=API_KEY&group=appinterface&action=CoverImg&method=coverImg&type=json");
	/**
	 * 屏蔽群组
	 */
	public static final String WOO_MEMBER_BLOCK_LIST = getWooDataPath("index.php?key=API_KEY&group=appinterface&action=easemob&method=getGroupsBlocks");
	/**
	 * 临时信推接口
	 */
	public final static String WOO_PUSH_SMS = getWooDataPath1_8("index.php?key=API_KEY&group=appinterface&action=Message&method=pushMsg&version=1_8&type=json");
	/**
	 * 1_8消息列表
	 */
	public static final String WOO_MESSAGE_LIST_1_8 = getWooDataPath1_8("index.php?key=API_KEY&group=AppInterface&action=message&method=msgList&version=1_8&type=json");
	/**
	 * 1_8社区是否有新消息
	 */
	public static final String WOO_CROWD_IS_NEW = getWooDataPath1_8("index.php?key=API_KEY&group=appinterface&action=Message&method=crowdfundingMsg&version=1_8&type=json");
	/**
	 * 1_8附近是否有新消息
	 */
	public static final String WOO_NEAR_IS_NEW = getWooDataPath1_8("index.php?key=API_KEY&group=appinterface&action=Message&method=activityMsg&version=1_8&type=json");
	/**
	 * 1_8屏蔽消息接口
	 */
	public static final String WOO_CLOSE_MESSAGE = getWooDataPath1_8("index.php?key=API_KEY&group=appinterface&action=Message&method=setMsg&version=1_8&type=json");
	/**
	 * 1_9邀请数量
	 */
	public static final String WOO_INVITE_COUNT = getWooDataPath1_9("index.php?key=API_KEY&group=Appinterface&action=Level&method=invitationCount&type=json");
	/**
	 * 2_3邀请列表接口
	 */
	public static final String WOO_INVITE_LIST = getWooDataPath2_3("index.php?key=API_KEY&group=Appinterface&action=Woo2_3&method=myInvitation&version=xxx&type=json");
	/**
	 * 2_3邀请奖励排行接口
	 */
	public static final String WOO_INVITE_RANKING_LIST = getWooDataPath2_3("index.php?key=API_KEY&group=Appinterface&action=Woo2_3&method=invitationTOP");
	
	/**
	 * 1_5我的众投通币
	 */
	final public static String WOO_WOO_MONEY_LIST = getWooDataPath1_5("index.php?key=API_KEY&group=Appinterface&action=Myself&method=currency&version=1_5&type=json");
	/**
	 * 1_9分享次数
	 */
	final public static String WOO_SHARE_COUNT = getWooDataPath1_9("index.php?key=API_KEY&group=Appinterface&action=Level&method=shareNum&version=1_9&type=json");
	/**
	 * 1_9获取等级
	 */
	final public static String WOO_EXPER_MESSAGE = getWooDataPath1_9("index.php?key=API_KEY&group=Appinterface&action=Level&method=getLevel&version=1_9&type=json");
	/**
	 * The Level endpoints from here through WOO_LEVEL_MESSAGE, except WOO_LEVEL_EXPER_LIST, use
	 * getWooDataPath1_9, whose appended version matches the version=1_9 already in each path.
	 */
	final public static String WOO_LEVEL_GOODS = getWooDataPath1_9("index.php?key=API_KEY&group=Appinterface&action=Level&method=levelPrize&version=1_9&type=json");
	final public static String WOO_LEVEL_GOODS_ADDRESS = getWooDataPath1_9("index.php?key=API_KEY&group=Appinterface&action=Level&method=gradePrize&version=1_9&type=json");
	/**
	 * Sits among the Level endpoints but calls the Woo2_3 action through getWooDataPath2_3, so
	 * version 2_3, not 1_9, is appended after the path's own version value.
	 */
	final public static String WOO_LEVEL_EXPER_LIST = getWooDataPath2_3("index.php?key=API_KEY&group=Appinterface&action=Woo2_3&method=expLog&version=xxx&type=json");
	/**
	 * Same Level action and 1_9 helper as WOO_LEVEL_GOODS, differing only in method=prizeRecords.
	 */
	final public static String WOO_LEVEL_GOODS_DEFAULT_ADDRESS = getWooDataPath1_9("index.php?key=API_KEY&group=Appinterface&action=Level&method=prizeRecords&version=1_9&type=json");

	/**
	 * Same 1_9 construction as the Level lookups around it; only the method, giveExp, differs.
	 */
	final public static String WOO_EXPER_CREATE = getWooDataPath1_9("index.php?key=API_KEY&group=Appinterface&action=Level&method=giveExp&version=1_9&type=json");
	final public static String WOO_LEVEL_GOODS_DETAIL = getWooDataPath1_9("index.php?key=API_KEY&group=Appinterface&action=Level&method=prizeInfo&version=1_9&type=json");
	final public static String WOO_LEVEL_MESSAGE = getWooDataPath1_9("index.php?key=API_KEY&group=Appinterface&action=Level&method=levelInfo&version=1_9&type=json");

	/**
	 * The path has no version or type, so the URL carries only those appended by
	 * getWooDataPath2_3. It ends in
	 * method=getWechatTicket&group=AppInterface&version=2_3&type=json&platform=1.
	 */
	final public static String WOO_CARD_MESSAGE = getWooDataPath2_3("index.php?key=API_KEY&group=Appinterface&action=Woo2_3&method=getWechatTicket");
	/**
	 * Has no key in its path, unlike the Level endpoints above. Its lowercase group is followed by
	 * the helper's group=AppInterface and version=1_9.
	 */
	final public static String WOO_CARD_CALL_BACK = getWooDataPath1_9("index.php?group=appinterface&action=activity&method=shareback");
	/**
	 * 消息详情1_8
	 */
	public static String WOO_MESSAGE_DETAIL_18 = getWooDataPath1_8("index.php?action=Message&method=MsgDetails");
	/**
	 * The path's own version value is kept, and getWooDataPath2_3 adds version=2_3 after it.
	 */
	public static String WOO_NEAR_CARD_MESSAGE = getWooDataPath2_3("index.php?key=API_KEY&group=AppInterface&action=Woo2_3&method=index&version=xxx&type=json");
	/**
	 * The Vouchers endpoints here use getWooDataPath2_1 and carry version 2_1, while the Woo2_3
	 * card endpoints interleaved with them carry 2_3.
	 */
	public static String WOO_NEAR_CARD_DETAIL = getWooDataPath2_1("index.php?key=API_KEY&group=AppInterface&action=Vouchers&method=VouchersDetails&version=xxx&type=json");
	/**
	 * Its in-path version=2_1 matches the helper's, so both version parameters agree.
	 */
	public static String WOO_NEAR_CARD_TAB = getWooDataPath2_1("index.php?key=API_KEY&group=AppInterface&action=Vouchers&method=category&version=2_1&type=json");
	/**
	 * Like WOO_CARD_MESSAGE, the path has no version or type, so the only ones come from
	 * getWooDataPath2_3.
	 */
	public static String WOO_NEAR_CARD_LIST = getWooDataPath2_3("index.php?key=API_KEY&group=AppInterface&action=Woo2_3&method=VoucherSearch");
	public static String WOO_CARD_STORE_LIST = getWooDataPath2_3("index.php?key=API_KEY&group=AppInterface&action=Woo2_3&method=applyStores");
	public static String WOO_NEAR_CARD_TAB_LIST = getWooDataPath2_1("index.php?key=API_KEY&group=AppInterface&action=Vouchers&method=labelSearch&version=xxx&type=json");
	/**
	 * As with the other Woo2_3 card endpoints that have no in-path version, the final URL carries
	 * a single version=2_3.
	 */
	public static String WOO_NEAR_CARD_GET = getWooDataPath2_3("index.php?key=API_KEY&group=Appinterface&action=Woo2_3&method=getTicket");
	public static String WOO_NEAR_CARD_DETAIL_NEW = getWooDataPath2_3("index.php?key=API_KEY&group=AppInterface&action=Woo2_3&method=ticketDetails");


	/**
	 * Prefixes the fixed server base address and appends group, version 1_3, type json and
	 * platform 1 with & separators, so path must already contain index.php? and at least one
	 * parameter. Example: index.php?action=Sign&method=sign becomes the base address followed by
	 * index.php?action=Sign&method=sign&group=AppInterface&version=1_3&type=json&platform=1.
	 * Nothing is encoded or checked, and a null path is concatenated as the text null.
	 */
	private static String getWooDataPath(String path) {
		return "http://www.appserver.example:8080/" + path + "&group=AppInterface" + "&version=" + "1_3" + "&type=" +TYPE_JSON +"&platform=" + PLATFORM;
	}

	/**
	 * Same concatenation as getWooDataPath but with version 1_4. Every helper below follows this
	 * pattern and differs only in that literal.
	 */
	private static String getWooDataPath1_4(String path) {
		return "http://www.appserver.example:8080/" + path + "&group=AppInterface" + "&version=" + "1_4" + "&type=" +TYPE_JSON +"&platform=" + PLATFORM;
	}

	/**
	 * Version 1_5, used by the activity, cash, address and coin endpoints.
	 */
	private static String getWooDataPath1_5(String path) {
		return "http://www.appserver.example:8080/" + path + "&group=AppInterface" + "&version=" + "1_5" + "&type=" +TYPE_JSON +"&platform=" + PLATFORM;
	}

	/**
	 * Version 1_6, used by the delete endpoints, the function introduction and
	 * WOO_NEAR_NATIVE_LIST_16.
	 */
	private static String getWooDataPath1_6(String path) {
		return "http://www.appserver.example:8080/" + path + "&group=AppInterface" + "&version=" + "1_6" + "&type=" +TYPE_JSON +"&platform=" + PLATFORM;
	}

	/**
	 * Version 1_7; only WOO_WELCOME_IMAGE is built with it.
	 */
	private static String getWooDataPath1_7(String path) {
		return "http://www.appserver.example:8080/" + path + "&group=AppInterface" + "&version=" + "1_7" + "&type=" +TYPE_JSON +"&platform=" + PLATFORM;
	}

	/**
	 * Version 1_8, used by the message and push endpoints.
	 */
	private static String getWooDataPath1_8(String path) {
		return "http://www.appserver.example:8080/" + path + "&group=AppInterface" + "&version=" + "1_8" + "&type=" +TYPE_JSON +"&platform=" + PLATFORM;
	}

	/**
	 * Version 1_9, used by the Level endpoints, the invite and share counts and the card callback.
	 */
	private static String getWooDataPath1_9(String path) {
		return "http://www.appserver.example:8080/" + path + "&group=AppInterface" + "&version=" + "1_9" + "&type=" +TYPE_JSON +"&platform=" + PLATFORM;
	}

	/**
	 * Version 2_1, used by the Vouchers detail, category and label search endpoints.
	 */
	private static String getWooDataPath2_1(String path) {
		return "http://www.appserver.example:8080/" + path + "&group=AppInterface" + "&version=" + "2_1" + "&type=" +TYPE_JSON +"&platform=" + PLATFORM;
	}

	/**
	 * Version 2_2; identical to the other helpers apart from that literal.
	 */
	private static String getWooDataPath2_2(String path) {
		return "http://www.appserver.example:8080/" + path + "&group=AppInterface" + "&version=" + "2_2" + "&type=" +TYPE_JSON +"&platform=" + PLATFORM;
	}

	/**
	 * Version 2_3, used by the Woo2_3 endpoints for sign, exchange, invitation, salary and card
	 * calls, and by the coupons list.
	 */
	private static String getWooDataPath2_3(String path) {
		return "http://www.appserver.example:8080/" + path + "&group=AppInterface" + "&version=" + "2_3" + "&type=" +TYPE_JSON +"&platform=" + PLATFORM;
	}
}
