/*
 * Builds every server endpoint as a static string when the class loads. Most are made from
 * XINLE_BASE by replacing its **** marker with a path, which gives VS_BASE, then that path, then
 * .ashx. The rest are full addresses on other hosts. Some of these end in a query parameter that
 * callers append to, and some hold {name} placeholders that callers fill. The GOODS_TYPE values
 * are sort clauses, not addresses.
 */
package com.bradevio.ee.us.config;

public class Uris {

	public static final String VS_BASE = "http://open.vendor.example/";
	
	/**
	 * The marker appears once, so replace swaps exactly that one span. For example,
	 * users/checklogin makes LOGIN equal VS_BASE followed by users/checklogin.ashx.
	 */
	public static final String XINLE_BASE = VS_BASE + "****.ashx";
	
	/**
	 * XINLE_BASE is declared above these fields, as Java requires for a simple-name reference
	 * inside a static initialiser.
	 */
	public static final String LOGIN = XINLE_BASE.replace("****",
			"users/checklogin");

	public static final String UPDATE_PWD = XINLE_BASE.replace("****",
			"users/updatepassword");

	public static final String SET_PWD = XINLE_BASE.replace("****",
			"users/setpassword");

	/**
	 * Paths are sent with the letter case written here, for example users/UpdateMobile, and are
	 * not normalised.
	 */
	public static final String UPDATE_PHONE = XINLE_BASE.replace("****",
			"users/UpdateMobile");

	public static final String UPDATE_MAIL = XINLE_BASE.replace("****",
			"users/UpdateEmail");

	public static final String SEND_SMS = XINLE_BASE.replace("****",
			"sms/sendsms");

	public static final String CHECK_MEMBER = XINLE_BASE.replace("****",
			"users/CheckMember");

	public static final String ADD_MEMBER = XINLE_BASE.replace("****",
			"users/AddMember");

	public static final String CHARGE = XINLE_BASE.replace("****",
			"club/Recharge");

	public static final String XZBSTORE_GOODS_LIST = XINLE_BASE.replace("****",
			"club/GetGoods");

	public static final String XZBSTORE_GOODS_DETAIL = XINLE_BASE.replace("****",
			"club/GetGoodsInfo");

	public static final String XZBSTORE_GOODS_EXCHANGE = XINLE_BASE.replace("****",
			"club/Exchange");

	public static final String DELIVERY_LIST = XINLE_BASE.replace("****",
			"users/GetDeliveryaddress");
	
	public static final String ADD_DELIVERY = XINLE_BASE.replace("****",
			"users/AddDeliveryaddress");

	public static final String UPDATE_DELIVERY = XINLE_BASE.replace("****",
			"users/UpdateDeliveryaddress");
	
	public static final String DEL_DELIVERY = XINLE_BASE.replace("****",
			"users/DelDeliveryaddress");



	public static final String HOMAPAGE_ADS = XINLE_BASE.replace("****",
			"homepage/ads");
	
	public static final String HDLIST = XINLE_BASE.replace("****",
			"hd/hdlist");
	
	public static final String SJLIST = XINLE_BASE.replace("****",
			"hd/shoptaglist");
	
	public static final String HDXQ = XINLE_BASE.replace("****",
			"hd/hdxq");
	
	public static final String HDCY = XINLE_BASE.replace("****",
			"hd/submit");
	
	public static final String SPXQ = XINLE_BASE.replace("****",
			"xzbstore/goodsdetail");
	
	public static final String NOTIFY = XINLE_BASE.replace("****",
			"notify/list");
	public static final String CHARGE_LIST = XINLE_BASE.replace("****",
			"charge/list");

	public static final String LOTTERY_LIST = XINLE_BASE.replace("****",
			"lottery/list");

	public static final String MODIFY_USERNAME = XINLE_BASE.replace("****",
			"users/updateusername");

	public static final String HD_SEARCH = XINLE_BASE.replace("****",
			"hd/search");

	public static final String UPDATE_FAV = XINLE_BASE.replace("****",
			"favority/update");

	public static final String MY_HD = XINLE_BASE.replace("****",
			"hd/mylist");

	public static final String MY_DH = XINLE_BASE.replace("****",
			"buys/mylist");

	/**
	 * MY_DYQ and HD_DYQ resolve to the same address, VS_BASE followed by hd/CouponList.ashx.
	 */
	public static final String MY_DYQ = XINLE_BASE.replace("****",
			"hd/CouponList");

	public static final String HD_DYQ = XINLE_BASE.replace("****",
			"hd/CouponList");

	public static final String HD_DYQ_STOP = XINLE_BASE.replace("****",
			"hd/stopbuy");

	public static final String ALIPAY = XINLE_BASE.replace("****",
			"hd/alipay");
	public static final String ALIPAY2 = XINLE_BASE.replace("****",
			"hd/alipay2");

	public static final String XSORDER_DETAIL = XINLE_BASE.replace("****",
			"buys/orderdetail");


	public static final String HD_CATES = XINLE_BASE.replace("****",
			"hd/categorys");

	public static final String ALL_CATES_LIST = XINLE_BASE.replace("****",
			"hd/categoryslist");

	public static final String WORTH_BUY = XINLE_BASE.replace("****",
			"hd/worthlist");


	public static final String COMMENTS_LIST = XINLE_BASE.replace("****",
			"hd/commentslist");


	public static final String COMMENTS_ADD = XINLE_BASE.replace("****",
			"hd/comments_add");

	public static final String ADD_GOOD = XINLE_BASE.replace("****",
			"hd/addgood");


	public static final String SIGN_LIST = XINLE_BASE.replace("****",
			"hd/registration_xq");

	public static final String SIGN_ADD = XINLE_BASE.replace("****",
			"hd/registration");


	public static final String MEMBERINFO_ADD = XINLE_BASE.replace("****",
			"user/addprofile");

	public static final String ZT_LIST = XINLE_BASE.replace("****",
			"hd/specialsubject");

	public static final String ZT_CY = XINLE_BASE.replace("****",
			"hd/CheckFD");

	public static final String HD_SHARE = XINLE_BASE.replace("****",
			"hd/addshares");




	/**
	 * Each GOODS_TYPE value holds a column name and a direction in one string; uptime desc sorts
	 * by uptime in descending order.
	 */
	public static final String GOODS_TYPE_UPTIME = "uptime desc";

	public static final String GOODS_TYPE_VIEW = "views desc";

	public static final String GOODS_TYPE_SALES = "sales desc";

	/**
	 * The score ordering is the only one offered in both directions.
	 */
	public static final String GOODS_TYPE_SC_ASC = "scorenum asc";

	public static final String GOODS_TYPE_SC_DESC = "scorenum desc";

	public static final String ALIPAY_YXT = "http://yxt.vendor.example/datapi/acti/ticket";

	public static final String HOMAPAGE = "http://yxt.vendor.example/datapi/yxcode/actlist";

	/**
	 * MEMBERINFO3 and FAV end in uid=, so callers append the user id directly: FAV plus 42 ends in
	 * uid=42.
	 */
	public static final String MEMBERINFO3 = "http://yxt.vendor.example/datapi/user/Yxmemberinfo?uid=";

	public static final String FAV = "http://yxt.vendor.example/datapi/favority/list?uid=";

	/**
	 * The mail number is appended after mailno= in the same way.
	 */
	public static final String WULIU = "http://tb.apex100.com/TransEvent.aspx?mailno=";
	public static final String DYQ_RULE = "http://www.vendor.example/help/yxt-dyq.html";

	public static final String YHXY = "http://www.vendor.example/policy_yxt.html";

	/**
	 * Callers must replace each {name} placeholder, such as {hdid} and {uid}, before sending a
	 * request; otherwise the braces stay in the address.
	 */
	public static final String YXM_CREATE = "http://yxt.vendor.example/datapi/yxcode/create/hdid/{hdid}/uid/{uid}/iden/{iden}/sign/{sign}";

	public static final String YXM_HDXQ = "http://yxt.vendor.example/datapi/yxcode/actdetail/order/{order}";

	public static final String YXM_HDSC = "http://yxt.vendor.example/datapi/favority/update?uid={hdid}&id={id}&favority={favority}";

	/**
	 * Only {uid} needs filling here.
	 */
	public static final String YXM_MINE = "http://yxt.vendor.example/datapi/yxcode/mylist/uid/{uid}";


}
