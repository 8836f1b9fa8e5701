/*
 * Gathers app-wide values: a page size, a scan interval, host strings, a download folder and one
 * endpoint URL per server action. IP and CHANNEL can be overridden through JVM system properties,
 * and each endpoint is built by appending a path to IP. All fields are set once when the class
 * loads, in the order written, which is why IP comes before the URL fields. The non-final fields
 * can be reassigned, but assigning a new IP does not rebuild URLs that were already concatenated.
 */
package com.oblemex.wifi.base;

import android.os.Environment;

public class Constants {

	// 表示一页的数据量
	public static final int PAGESIZE = 10;
	public static final long scanTime = 60000;

	public final static String OBLEMEX_WIFI = "四信APP调试";

	/**
	 * Bare host strings without a scheme, unlike IP; DOWN_APK_IP also carries a port.
	 */
	public final static String JPUSH = "api.app.example.jpush";
	public final static String NOJPUSH = "api.app.example.nojpush";
	public final static String DOWN_APK_IP = "api.app.example:88";

	public final static String HTTP_SOURCEID = "";// SourceId
	public final static String HTTP_AUTHKEY = "";// 授权码

	/**
	 * Read once from the oblemex.server system property, or the default if unset. Every URL below
	 * is IP plus a path, so the base must end with a slash.
	 */
	public static String IP = System.getProperty("oblemex.server", "http://shop.example/");

	/**
	 * Evaluated once at class load from the external storage root; for example, a root of
	 * /storage/emulated/0 gives /storage/emulated/0/sixindownload/.
	 */
	public static final String DIR = Environment.getExternalStorageDirectory() + "/sixindownload/"; // apk下载路径
	public static String CHANNEL = System.getProperty("oblemex.router", "192.168.1.1");

	// 获取招聘列表的分类
	public static String GET_CATEGORY = IP + "other/get_recruit_category_info";
	public static String GET_CATEGORY_LEVEL_LIST = IP + "other/get_category_level_list";
	public static String GET_GET_AREA_LIST = IP + "city/get_area_list";
	// 请求商家列表
	public static String URL_MERCHANT_LIST = IP + "shop/index";
	// 请求保存商家信息
	public static String URL_SAVE_MERCHANT = IP + "shop/edit_info";
	// 商家详情
	public static String URL_MERCHANT_DETAIL = IP + "shop/detail";
	public static String URL_UPDATE_MERCHANT = IP + "Function=update_bus_width_pic";
	// 请求商品列表
	public static String URL_PRODUCT_LIST = IP + "goods/index";
	/**
	 * Goods endpoints for detail, add, edit, photo list and deletion; the shop photo entries
	 * follow the same pattern.
	 */
	public static String URL_PRODUCT_DETAIL = IP + "goods/detail";
	public static String URL_RAISE_PRODUCT = IP + "goods/add";
	public static String URL_UPDATE_PRODUCT = IP + "goods/edit";
	public static String URL_PRODUCT_PHOTO_LIST = IP + "goods/photos_list";
	public static String URL_DELETE_PRODUCT = IP + "goods/delete";
	public static String URL_DELETE_PRODUCT_PHOTO = IP + "goods/delete_photos";
	public static String URL_DELETE_MERCHANT_PHOTO = IP + "shop/delete_photos";
	public static String URL_GET_MERCHANT_PHOTO = IP + "shop/photos_list";
	// 获取应用列表
	public static String URL_APP_LIST = IP + "app/index";
	/**
	 * App favorites: listing them and marking one.
	 */
	public static String URL_USER_APP_LIST = IP + "app/fav_list";
	public static String URL_DEL_USER_APP = IP + "Function=del_my_app";
	public static String URL_RAISE_USER_APP = IP + "app/set_fav";
	// 获取首页广告信息
	public static String URL_GET_ADDS = IP + "other/get_ad_list";
	/**
	 * Editing a recruitment entry and switching the status of recruitment and job-wanted entries.
	 */
	public static String URL_SAVE_RES = IP + "recruit/edit";
	public static String URL_SET_RES = IP + "recruit/set_status";
	public static String URL_SET_JOB = IP + "job_wanted/set_status";
	// 添加招聘数据
	public static String URL_ADD_RES = IP + "recruit/add";
	// 获取招聘列表
	public static String URL_RES_LIST = IP + "recruit/index";
	// 招聘详情
	public static String URL_RES_DETAIL = IP + "recruit/detail";
	// 求职详情
	public static String URL_JOB_DETAIL = IP + "job_wanted/detail";
	// 删除招聘相关数据
	public static String DELETE_RES_DATA = IP + "Function=delete_rec";

	// 添加求职数据
	public static String URL_ADD_JOB = IP + "job_wanted/add";
	public static String URL_EDIT_JOB = IP + "job_wanted/edit";
	// 获取求职信息列表的接口
	public static String URL_JOB_LIST = IP + "job_wanted/index";
	// 删除求职相关信息的接口
	public static String URL_DELETE_JOB_DATA = IP + "Function=delete_job";

	// 用户模块====================================>

	// 注册获取验证码
	public static String URL_GET_VERIFI_CODE = IP + "user/get_smscode";
	// 登陆
	public static String URL_LOGIN = IP + "user/login";

	/**
	 * Single sign-on bind, unbind and login, paired with URL_SSO_REGISTER below.
	 */
	public static String URL_SSO_BIND = IP + "user/sso_bind";

	public static String URL_SSO_UNBIND = IP + "user/sso_unbind";

	public static String URL_SSO_LOGIN = IP + "user/sso_login";
	// 注册
	public static String URL_REGISTER = IP + "user/register";
	
	public static String URL_SSO_REGISTER = IP + "user/sso_register";

	// 找回密码
	public static String URL_FORGETPASSWORD = IP + "user/forget_password";
	// 用户修改密码
	public static String URL_EDITPASSWORD = IP + "user/edit_password";
	// 获得用户信息
	public static String URL_GET_USERINFO = IP + "user/get_user_info";
	// 保存用户信息
	public static String URL_SAVE_USERINFO = IP + "Function=save_user_info";
	public static String URL_UPDATE_USERINFO = IP + "user/edit_info";
	public static String URL_GET_MESSAGE_LIST = IP + "message/index";
	// 收藏
	public static String URL_IS_COLLECT = IP + "Function=validate_collect";

	/**
	 * Favorite toggles for job-wanted, recruitment, shop and goods entries.
	 */
	public static String URL_JOB_WANT_FAV = IP + "job_wanted/set_fav";

	public static String URL_RECRUIT_FAV = IP + "recruit/set_fav";

	public static String URL_RAISE_COLLECT = IP + "shop/set_fav";

	public static String URL_RAISEGOOD_COLLECT = IP + "goods/set_fav";
	
	/**
	 * Holds the same address as URL_DELETE_PRODUCT, since both append goods/delete to IP.
	 */
	public static String URL_DETELE_PRODUCT = IP + "goods/delete";
	
	public static String URL_DETELE_COUPON = IP + "shop_coupon/delete";

	public static String URL_DELETE_COLLECT = IP + "Function=del_collect";

	public static String URL_GET_COLLECT_LIST = IP + "recruit/fav_list";// 招聘收藏列表

	public static String URL_GET_JOBCOLLECT_LIST = IP + "job_wanted/fav_list";// 求职收藏列表

	public static String URL_GET_COLLECTGOOD_LIST = IP + "goods/fav_list";// 商品收藏列表

	public static String URL_GET_COLLECTSHOP_LIST = IP + "shop/fav_list";// 商家收藏列表

	// 用户获取总积分
	public static String URL_GET_ALL_INTEGRAL = IP + "Function=get_points_count";
	// 用户获取积分使用列表
	public static String URL_GET_INTEGRAL_LIST = IP + "user/score_list";
	// 用户兑换积分接口
	public static String URL_EXCHANGE_INTEGRAL = IP + "Function=add_point";
	// 用户获取可兑换商品列表的信息
	public static String URL_GET_EXCHANGE_LIST = IP + "Function=get_points_pro_info";
	//优惠券
	
	public static String URL_ADD_COUPON = IP+"shop_coupon/add"; 
	
	/**
	 * Coupon edit, receive, list, per-shop list, favorites and detail endpoints share the
	 * shop_coupon/ prefix.
	 */
	public static String URL_EDIT_COUPON = IP+"shop_coupon/edit"; 
	
	public static String URL_RECEIVE_COUPON = IP+"shop_coupon/receive"; 
	
	public static String URL_SHOP_SUBCOUPON_LIST = IP+"shop_coupon/index";
	
	public static String URL_SHOP_COUPON_LIST = IP+"shop_coupon/shop_coupon_list";
	
	public static String URL_SHOP_COUPON_FAV_LIST = IP+"shop_coupon/fav_list";
	
	public static String URL_SHOP_COUPON_DETAILS = IP+"shop_coupon/detail";
	
	public static String URL_FEEKBACK = IP+"feedback/submit";
	
	/**
	 * City endpoints, followed by home-page and portal URL data.
	 */
	public static String URL_CITY_IP2CITY = IP+"city/ip2city";
	
	public static String URL_GET_CITY_INFO = IP+"city/get_city_info";
	
	public static String URL_GET_HOME_LIST_INFO = IP+"other/home";
	
	public static String URL_GET_PORTAL_URL = IP+"other/get_portal_url";
	
	/**
	 * Share endpoints for shops, goods, coupons, recruitment and job-wanted entries.
	 */
	public static String URL_SHARE_SHOP = IP+"user/share_shop";
	
	public static String URL_SHARE_GOOD = IP+"user/share_goods";
	
	public static String URL_SHARE_COUPON = IP+"user/share_coupon";
	
	public static String URL_SHARE_RECRUIT = IP+"user/share_recruit";
	
	public static String URL_SHARE_JOB_WANT = IP+"user/share_jop_wanted";
	
	/**
	 * Endpoints under shop/ named for share and call counts.
	 */
	public static String URL_SHARE_UPDATE = IP+"shop/update_share_num";
	
	public static String URL_call_UPDATE = IP+"shop/update_call_num";
	
	
}
