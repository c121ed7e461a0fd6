/*
 * Holds the string constants used as SharedPreferences keys and as preference file names. The keys
 * in the user-info group are read and written by UserSpUtil inside a per-account file whose name
 * starts with SPCOM_USER_INFO. The SPCOM_ constants at the end name the files themselves, and the
 * other constants are keys inside them.
 */
package com.daldetro.sp2p.util.preferutil;

/**
 * sharedPreference公共配置String控制类
 */

public class SpCommon {
	//config 配置文件中存储的内容项
	/*判断是否是第一次进入应用*/
	public static final String CONFIG_FIRSTLOGIN = "config_firstLogin";
	/*判断版本是否有更新，并保存版本号*/
	public static final String CONFIG_CHEKC_VERSION = "config_check_version";
	/**首次登录是不显示账户总资产设定的字段*/
	public static final String ISFIRSTLOGIN = "isfirstlogin";
	/*判断登陆账户是否是第一次登录*/
	public static final String CONFIG_IS_OLDACCOUNT = "isOldAccount";
	
	public static final String CONFIG_NEWNAME = "config_newName";
	/**首页数据是否从网络获取的字段   */
	public static final String HOMECACHE = "homecache";
	public static final String DISCOVERCACHE="discovercache";
	/**余额显示状态*/
	public static final String MONEYVISIBLE = "moneyvisible";
	
	public static final String MVCODE = "mv_code";
	
	public static final String COOKIES = "Cookies";
	public static final String COOKIES_SID = "ny_sid";
	public static final String COOKIES_VCODE = "ny_vcode";
	public static final String COOKIES_PSALT = "ny_psalt";
	public static final String COOKIES_UID = "ny_uid";
	/** 用户信息*/
	public static final String USER_INFO_NEWUSER = "user_info_newuser";//新用户
	/**
	 * Read from the app-wide preferences by UserSpUtil.userInstance to choose the per-account
	 * file, and also written into that per-account file by setAccount.
	 */
	public static final String USER_INFO_ACOUNT = "user_info_acount";
	/**
	 * Written by both setUserHasLock and setLockInfo; its value, read through getLockInfo, decides
	 * whether isNeedShowLock compares times at all.
	 */
	public static final String USER_INFO_ISSET_LOCK = "user_info_isset_lock";
	public static final String USER_INFO_ISLOGIN = "user_info_isLogin";
	public static final String USER_IS_NEEDCREATE = "user_is_needCreate";
	public static final String USER_IS_FIRESTCREATE = "user_is_firstCreate";
	/** 登录成功 记录系统休眠时间*/
	public static final String USER_INFO_LOCK_TIME = "user_info_locktime";
	/**
	 * The four refresh timestamps below are each written by a UserSpUtil record method and removed
	 * by the matching check method as soon as it has been read.
	 */
	public static final String USER_INFO_HOME_REFRESH_TIME = "user_info_homerefresh_time";
	public static final String USER_INFO_INVESTMENT_REFRESH_TIME = "user_info_investmentrefresh_time";
	public static final String USER_INFO_TAB_HOME_TIME = "user_info_tab_home_time";
	public static final String USER_INFO_TAB_INVESTEMENT_TIME = "user_info_tabinvestement_time";
	/**是否实名认证*/
	public static final String USER_INFO_ISREAL_NAME="user_info_isreal_name";
	public static final String USER_INFO_SALE="user_info_sale";
	public static final String USER_INFO_BANK_CARD="user_info_bankCard";
	/**用户真实姓名*/
	public static final String USER_REALITY_NAME="user_reality_name";
	public static final String USER_ID_NUMBER="user_id_number";
	public static final String ISADDCARD = "isaddcard";
	//sp_url　URL配置                                              
	//url_server sp_url 对应的url为服务器的主页               
	public static final String URL_SERVER = "url_server";
	//url_static sp_url 对应的url为所有静态资源url            
	public static final String URL_STATIC = "url_static";
	/**
	 * Stored per account by UserSpUtil.setUserName and read back with an empty-string default.
	 */
	public static final String USERNAME = "username";

	public static final String CHANNEL = "channel";
	//pre_event 防止连续点击时间间隔
	public static final String PRE_EVENT = "pre_event";
	
	/**
	 * Stored per account by UserSpUtil.setMobile and read back with an empty-string default.
	 */
	public static final String MOBILE = "mobile";
	//公共变量  VERSION 保存软件版本id
	public static final String VERSION = "version";
	public static final String TK = "tk";
	//imei 软件识别码
	public static final String IMEI = "imei";
	
	public static final String CLIENT = "client";

	
	//SharePreference保存文件的名称：
	public static final String SPCOM_CONFIG = "config";
	public static final String SPCOM_URL = "sp_url";
	//sp_cookies　存储通用cookie数据
	public static final String SPCOM_COOKIES = "sp_cookies";
	/**
	 * Only a prefix: UserSpUtil appends the MD5 of the account name, giving one preferences file
	 * per account, and clearSp clears it by the same combined name.
	 */
	public static final String SPCOM_USER_INFO = "user_info";
}
