/*
 * Holds the client's shared settings, server path fragments, request and intent key names, numeric
 * request codes, server result codes and state-to-text lookups, all as static members of one
 * class. Most members are final and are only read. Nine fields are mutable statics shared by the
 * whole process: isGZip, isDebug, the two short timeouts, BASE_URL, BASE_STATIC_URL and the three
 * NOAPI_MAIN_ paths. initURL replaces only the two prefixes, so code that reads BASE_URL or
 * BASE_STATIC_URL before it runs gets the initial values. bidState and planState turn state
 * numbers into display text and return an empty string for any number they do not list.
 */
package com.daldetro.sp2p.common;

import com.daldetro.sp2p.util.preferutil.PreferenceUtils;

/**
 * Every member is static, so callers never need an instance. The final String and int fields are
 * compile-time constants, which Java copies into each class that uses them; changing a value here
 * only reaches those classes once they are recompiled too.
 */
public class Constants {
	
	//http连接类型
	public static final String GET = "GET";
	/**
	 * These match the HTTP method tokens, which are uppercase and case-sensitive on the wire.
	 */
	public static final String POST = "POST";
	
	/**
	 * This flag is not final, so any class can flip it at runtime and every later reader sees the
	 * new value, because the field is shared by the whole process.
	 */
	public static boolean isGZip=false;//是否使用GZIP网络传输
	/**
	 * This flag is also mutable and shared, so a change made in one place takes effect for every
	 * later reader.
	 */
	public static boolean isDebug = false;
	
	
	/**
	 * 20000 ms is 20 seconds. Both short timeouts are non-final, so they can be tuned at runtime
	 * without a rebuild, unlike the two final ints below.
	 */
	public static int CONNECTION_SHORT_TIMEOUT = 20000;	//短网络超时时长(单位ms)
	public static int READ_SHORT_TIMEOUT = 20000;	//短网络读取时长(单位ms)
	public static final int CONNECTION_COUNT = 5;
	public static final int CONNECTTIMEOUT = 500;
	/**
	 * 服务器接口前缀
	 */
	public static String BASE_URL = "https://p2p-service.example";
	/**
	 * 静态资源服务器
	 */
	public static String BASE_STATIC_URL = "https://static.p2p-service.example";
	
	public static final String NOAPI_QUESTION = "/app/v2_0_0/question.c";
	public static final String NOAPI_SUPPORTEDBANKS = "/app/v2_0_0/querySupportedBanks.c";
	public static final String NOAPI_INITFORGET = "/app/v1_0_0/initforget.c";
	public static final String NOAPI_INITREGISTER = "/app/v1_0_0/initregister.c";
	public static final String NOAPI_INITLOGIN = "/app/v1_0_0/initlogin.c";
	public static final String NOAPI_UPDATE_CONFIG = "/app/v1_0_0/config.c";
	public static final String NOAPI_CAPTCHA = "/app/v1_0_0/captcha.c";
	public static final String NOAPI_DOLOGIN = "/app/v1_0_0/dologin.c";
	/**
	 * This path already ends in "?", so a caller appends the query directly. For example, adding
	 * "mobileno=..." gives ".../getmobilevcode.c?mobileno=...". Adding another "?" would make the
	 * server see it as part of the first parameter name.
	 */
	public static final String NOAPI_GETMVCODE = "/app/v1_0_0/getmobilevcode.c?";
	public static final String NOAPI_RESIGN = "/app/v1_0_0/register.c";
	public static final String NOAPI_UPDATEPWD = "/app/v1_0_0/updatepwd.c";
	public static final String NOAPI_BIDLIST = "/app/v1_0_0/bids.c";
	public static final String NOAPI_BIDDETAIL = "/app/v1_0_0/queryBidDetail.c";
	public static final String NOAPI_BIDINVESTOR = "/app/v1_0_0/queryBidInvestorList.c";
	public static final String NOAPI_LOANLIST = "/app/v1_0_0/queryTransList.c";
	public static final String NOAPI_LOANDETAIL = "/app/v1_0_0/queryTransDetail.c";
	public static final String NOAPI_INVESTBILLSEX = "/app/v1_0_0/investbillsEx.c";
	public static final String NOAPI_PLANDETAIL = "/app/v2_0_0/queryPackDetail.c";
	public static final String NOAPI_PLANPACKBID = "/app/v2_0_0/queryPackBids.c";
	public static final String NOAPI_PLANPACKUSER = "/app/v2_0_0/queryPackUsers.c";
	public static final String NOAPI_PLANPRODUCT = "/app/v2_0_0/queryPackProductDetail.c";
	/**
	 * NOAPI_PRODETAIL and NOAPI_P2CDETAIL hold the identical path, so both reach the same
	 * endpoint.
	 */
	public static final String NOAPI_PRODETAIL = "/app/v3_0_2/queryPackProductDetail.c";
	public static final String NOAPI_P2CPUBLISH="/app/v4_0_0/qnbPublish.c";
	public static final String NOAPI_P2CDETAIL = "/app/v3_0_2/queryPackProductDetail.c";
	public static final String NOAPI_QNBLIST = "/app/v4_0_0/qnb/qnbPackDataList.c";
	public static final String NOAPI_NOTICES = "/app/v4_0_0/getNyNotice.c";
	public static final String NOAPI_P2CINFO = "/app/v3_0_2/queryPackIntroduce.c";
	public static final String NOAPI_P2C_QUESTION = "/app/p2cQuestion.html";
	
	public static final String NOAPI_FLASHLIST = "/app/v4_0_0/pack/packlist.c";
	public static final String NOAPI_ZYBLIST = "/app/v4_0_0/zybList.c";
	public static final String NOAPI_DISCOVER_HOME = "/app/v4_0_0/findIndex.c";
	public static final String NOAPI_SPLASH_SCREEN = "/app/v4_0_0/startPic.c";

	
	/**
	 * These three main-page paths are not final, unlike the other NOAPI_ paths, so they can be
	 * reassigned at runtime and every later reader gets the new value.
	 */
	public static String  NOAPI_MAIN_HOME = "/app/v4_0_0/index.c";
	public static String  NOAPI_MAIN_STATIC_REIQUEST_HOME="/app/v4_0_0/indexRefresh.c";
	public static String  NOAPI_MAIN_INVESTMENT_LIST = "/app/v4_0_0/productList.c";
	
	
	/**
	 * 用户接口路径
	 */
	//查询是否登录
	public static final String API_ISLOGING = "/app/user/v1_0_0/islogin.c";
	//登陆
	public static final String API_DOLOGIN = "/app/user/v1_0_0/dologin.c";
	/**
	 * DOLOGIN holds the same string as API_DOLOGIN. It differs from NOAPI_DOLOGIN, which lacks the
	 * "/user" segment.
	 */
	public static final String DOLOGIN = "/app/user/v1_0_0/dologin.c";
	//实名认证注册
	public static final String API_REALRESIGN = "/app/user/v1_0_0/regist.c";
	//查询账户余额
	public static final String API_BALANCE = "/app/user/v1_0_0/balance.c";
	//查询账户信息
	public static final String API_ACCOUNT = "/app/user/v2_0_0/account.c";
	//投标数据
	public static final String API_INVESTLIST = "/app/user/v1_0_0/investlist.c";
	//初始化修改密码
	public static final String API_INITEDITPWD = "/app/user/v1_0_0/initeditpwd.c";
	//修改密码
	public static final String API_EDITPWD = "/app/user/v1_0_0/editpwd.c";
	//查询可转债权列表
	public static final String API_TRANSFERABLES = "/app/user/v1_0_0/transferables.c";
	//查询已回款可转债权列表
	public static final String API_TRANSFEREDS = "/app/user/v1_0_0/transfereds.c";
	//查询转让中债权
	public static final String API_TRANSFERINGLIST = "/app/user/v1_0_0/transferinglist.c";
	//查询投资记录
	public static final String API_INVESTBILLS = "/app/user/v4_0_0/investBills.c";
	//查询计划
	public static final String API_PACKINVESTBIDS = "/app/user/v2_0_0/pack/investor/packInvestBids.c";
	//查询计划
	public static final String API_PACKINVESTDATALIST = "/app/user/v4_0_0/pack/investor/packinvestdatalist.c";
	//企诺宝计划数据列表
	public static final String API_QNBPACKDATALIST = "/app/user/v4_0_0/my/qnbPackDataList.c";
	//回款记录
	public static final String API_REPAYMENTPLAN = "/app/user/v4_0_0/repaymentPlan.c";
	//分散投资计划
	public static final String API_BUYPLAN = "/app/user/v2_0_0/pack/doInvest.c";
	//绑定充值卡
	public static final String API_BINDRECHARGECARD = "/app/user/v1_0_0/bindRechargeCard.c";
	//绑定提现卡
	public static final String API_BINDWITHDRAWCARD = "/app/user/v1_0_0/bindWithDrawCard.c";
	//删除绑卡
	public static final String API_DELETECARD = "/app/user/v1_0_0/deleteCard.c";
	//提现记录
	public static final String API_CASHRECORD = "/app/user/v4_0_0/cashRecord.c";
	//购买跳转时验证密码
	public static final String API_BUYBID = "/app/user/v1_0_0/invest.c";
	//购买跳转时验证密码
	public static final String API_BUYLOAN = "/app/user/v1_0_0/tenderdebt.c";
	//充值确认
	public static final String API_RECHARGE_CONFIRM = "/app/user/v2_0_0/recharge_confirm.c";
	//短信验证码
	public static final String API_RECHAGRGE_SMS = "/app/user/v2_0_0/recharge_sms.c";
	//充值
	public static final String API_RECHARGE = "/app/user/v2_0_0/recharge.c";
	//提现
	public static final String API_WITHDRAWALS = "/app/user/v3_0_0/withdrawals.c";
	//债权转让
	public static final String API_TRANSFER = "/app/user/v1_0_0/transfer.c";
    //登出
	public static final String API_LOGOUT = "/app/user/v1_0_0/logout.c";
	//查询计划债权
	public static final String API_COMPANYPROMISE_TWO = "/app/user/v4_0_0/my/qnbDtlData.c";
	//计划债权投资记录
	public static final String API_COMPANY_MONEYLIST = "/app/user/v4_0_0/my/queryPackInvestBidPage.c";
	//计划债权投资记录
	public static final String API_CREDITOR_MONEYLIST_TWO = "/app/user/v4_0_0/pack/investor/packInvestBidsList.c";
	//计划借款详情
	public static final String API_CREDITORDETAILS = "/app/user/v4_0_0/my/loanDetail.c";
	//计划债权投资记录
	public static final String API_CREDITORDETAILS_TWO= "/app/user/v4_0_0/pack/investor/packInvestBidsDetail.c";
	//计划债权投资记录
	public static final String API_LOANDATALIST = "/app/user/v4_0_0/my/loanDataList.c";
	//升级充值卡
	public static final String API_UPDATE_RWCARD = "/app/user/v4_0_0/upgrateRechargeCard.c";
	//升级提现卡
	public static final String API_UPDATE_WITHDRAW = "/app/user/v4_0_0/upgradeWithdraw.c";
	//查询银行卡列表
	public static final String API_BANKCARDLIST = "/app/user/v4_0_0/bankcardlist.c";
	//更换银行卡(旧卡列表)
	public static final String API_CHANGE_RWCARD = "/app/user/v4_0_0/changeRWCard.c";
	//更换银行卡(新卡列表)
	public static final String API_UPDATE_BANKCARD = "/app/user/v4_0_0/updateBankCard.c";
	//充值
	public static final String API_ADDRECHARGE = "/app/user/v4_0_0/addrecharge.c";
	//贷后状态轮播接口
	public static final String API_QUERY_ANALYZE = "/app/user/v4_0_0/queryAnalyze.c";
	//账户安全接口
	public static final String API_QUERY_ACCOUNT = "/app/user/v4_0_0/queryAccount.c";
	//查看是否签订电子合同
	public static final String API_CHECKOUT_PROTOCOL = "/app/user/v4_0_0/checkEsignContractV4.c";
	//下载合同
	public static final String API_LOAD_PDF = "/app/user/v4_0_0/downContract.c";
	
	//http错误
	public static final String ERROR_MESSAGE = "IO异常,请稍等!";
	
	//从登录接口返回后的类型
	public static final String CLIENT = "client";
	
	/**
	 * USER_TYPE names the key "usertype" and is separate from the "client" key above.
	 */
	public static final String USER_TYPE = "usertype";
	/**
	 * 请求参数
	 */
	public static final String CLIENT_CODE = "code";
	/**
	 * CLIENT_BODY and CLIENT both hold "client", so a request parameter and a login response field
	 * written with either constant use the same key.
	 */
	public static final String CLIENT_BODY = "client";
	public static final String VERSION = "version";
	public static final String SALT = "salt";
	public static final String PWD = "pwd";
	public static final String MOBILENO = "mobileno";
	public static final String V_CODE = "vcode";
	public static final String MV_CODE = "mvcode";
	public static final String PAGE = "page";
	public static final String MOBILE = "mobile";
	public static final String PHONE = "phone";
	public static final String MONTH = "month";
	public static final String MONEY = "money";
	public static final String RECPERSON = "recperson";
	public static final String TID = "tid";
	public static final String STATUS = "status";
	public static final String TRANSFERS_ID = "transfers_id";//转让的id
	public static final String TK = "tk";

	public static final String PN = "pn";
	public static final String PS = "ps";
	public static final String CITY = "city";
	public static final String PROVINCE = "province";
	public static final String BRANCH_BANK = "branchBank";
	public static final String SUBBANK = "subBank";
	public static final String TYPE = "type";
	public static final String BT = "bt";
	public static final String ORDER = "order";
	public static final String INCERT = "iscert";

	public static final String REALNAME = "realname";
	public static final String CARDNO = "cardNo";
	public static final String PHONENUMBER = "phoneNumber";
	public static final String IDNUMBER = "idnumber";
	//更新密码
	public static final String NEW_PWD = "newpwd";
	public static final String OLD_PWD = "oldpwd";
	public static final String NEW_SALT = "newsalt";
	public static final String OLD_SALT = "oldsalt";
	public static final String SALT_PWD = "saltpwd";
	
	public static final String BUY = "buy"; //购买标的需要的标记

	//闪赚计划定期
	public static final String INVEST_ID = "invest_id";
	public static final String ID_INVEST = "id_invest";
	public static final String ID_TYPE = "id_type";
	//闪赚计划活期
	public static final String ID_PID="id_pid";
	public static final String ID_BID="id_bid";
	
	/**
	 * bidState returns these four texts for states 1 to 6. Both 2 and 3 give BID_TWO, and both 4
	 * and 6 give BID_THR.
	 */
	public static final String BID_ONE = "购买";
	public static final String BID_TWO = "已满标";
	public static final String BID_THR = "还款中";
	public static final String BID_FOU = "已结清";
	/**
	 * bidState returns these five texts for the states 0, -1, -2, -4 and -5, in that order.
	 */
	public static final String LC_ONE = "正常";
	public static final String LC_TWO = "已转出";
	public static final String LC_THR = "流标";
	public static final String LC_FOU = "转让中";
	public static final String LC_FIV = "转让申请中/审核中";
	/**
	 * planState returns these four texts for the states 2, 3, 4 and 5.
	 */
	public static final String PLAN_ONE = "认购中";
	public static final String PLAN_TWO = "待放款";
	public static final String PLAN_THR = "回款中";
	public static final String PLAN_FOU = "已回款";
	
	//交易密码登陆  或 购买 
    public static final String ID_BUY_TYPE="type_login";
    
    //请求成功
    public static final int OK = 0;
    
	//Webkey存储方式
	public static final int WEBKEY_COOKIE = -1;
	/**
	 * The two web key storage modes are -1 and 0, so a default-initialised int field already reads
	 * as WEBKEY_DEFAULT.
	 */
	public static final int WEBKEY_DEFAULT = 0;
	
	/**
	 * 数据存储方式：自定义/默认
	 */
	public static final int STORE_CUSTOM = 1;
	/**
	 * STORE_DEFAULT is 0, so an int that was never set already selects the default storage mode.
	 */
	public static final int STORE_DEFAULT = 0;
	
    /**
     * The request codes run from 2000 through 2082, and each value is used exactly once. Because
     * no two codes share a value, every one can be a case label in a single switch.
     */
    public static final int CODE_URL = 2000;
    public static final int CODE_ISLOGING = 2001;
    public static final int CODE_CAPTCHA = 2002;
    public static final int CODE_SALT = 2003;
    public static final int CODE_REALRESIGN = 2004;
    public static final int CODE_UPDATEPWD = 2005;
    public static final int CODE_EDITPWD = 2006;
    public static final int CODE_GETMVCODE = 2007;
    public static final int CODE_RESIGN = 2008;
    public static final int CODE_DOLOGIN = 2009;
    public static final int CODE_LOGOUT = 2010;
    public static final int CODE_BALANCE = 2011;
    public static final int CODE_ACCOUNT = 2012;
    public static final int CODE_TRANSFERINGLIST= 2013;
    public static final int CODE_TRANSFERABLES = 2014;
    public static final int CODE_TRANSFEREDS = 2015;
    public static final int CODE_MAININDEX = 2016;
    public static final int CODE_INVESTLIST = 2017;
    public static final int CODE_LOANLIST = 2018;
    public static final int CODE_BIDDETAIL = 2019;
    public static final int CODE_BIDINVESTOR = 2020;
    public static final int CODE_LOANDETAIL = 2021;
    public static final int CODE_BIDLIST= 2022;
    public static final int CODE_INVESTBILLS = 2023;
    public static final int CODE_QUERYBINDCARDS= 2024;
    public static final int CODE_BINDRECHARGECARD = 2025;
    public static final int CODE_BINDWITHDRAWCARD = 2026;
    public static final int CODE_DELETECARD = 2027;
    /**
     * CODE_CASHRECORD is 2029 and is listed before 2028. The numbers stay unique, so the order of
     * the lines does not matter.
     */
    public static final int CODE_CASHRECORD = 2029;
    public static final int CODE_QUERYSUPPORTEDBANKS = 2028;
    public static final int CODE_INVESTBILLSEX = 2030;
    public static final int CODE_BUYBID = 2031;
    public static final int CODE_BUYLOAN = 2032;   
    public static final int CODE_RECHARGE_CONFIRM = 2033;
    public static final int CODE_RECHAGRGE_SM = 2034;
    public static final int CODE_RECHARGE = 2035;
    public static final int CODE_WITHDRAWALS = 2036;
    public static final int CODE_TRANSFER = 2037;
    public static final int CODE_INDEXREC = 2038;
    public static final int CODE_TESTLOGIN = 2039;
    public static final int CODE_PLANLIST = 2040;
    public static final int CODE_PLANDETAIL = 2041;
    public static final int CODE_BUYPLAN = 2042;
    public static final int CODE_PLANDETAILPRO = 2043;
    public static final int CODE_PLANDETAILCST = 2044;
    public static final int CODE_PLANDETAILREC = 2045;
    public static final int CODE_PLAN_INDEX = 2046;
    public static final int CODE_PLAN_INDEX_RECOMMEND = 2047;
    public static final int CODE_PLANDETAILQST = 2048;
    public static final int CODE_PACKINVESTDATALIST= 2049;
    public static final int CODE_PACKINVESTBIDS= 2050;
    public static final int CODE_CONFIG = 2051;
    public static final int CODE_HOME_ALL = 2052;
    public static final int CODE_HOME_INDEXPACKERC = 2053;
    public static final int CODE_CHANGE_RWCARD = 2054;
    public static final int CODE_BANKCARDLIST = 2055;
    public static final int CODE_SPLASH_SCREEN = 2056;
    public static final int CODE_INVESTMENT_FLASH_LIST = 2057;
    public static final int CODE_INVESTMENT_QNB_LIST = 2058;
    public static final int CODE_INVESTMENT_ZYB_LIST = 2059;
    public static final int CODE_PRODETAIL = 2060;
    public static final int CODE_INVESTMENT_ALL_LIST = 2061;
    public static final int CODE_QUERY_ACCOUNT = 2062;
    public static final int CODE_QUERY_ANALYZE = 2063;
    public static final int CODE_DISCOVER_NOTICE_LIST = 2064;
    public static final int CODE_DISCOVER_HOME = 2065;
    public static final int CODE_BIG_HISTORY_LIST = 2066;
    public static final int CODE_ADDRECHARGE = 2067;
    public static final int CODE_UPDATE_RWCARD = 2068;
    public static final int CODE_UPDATE_BANKCARD = 2069;
    public static final int CODE_UPDATE_WITHDRAW = 2070;
    public static final int CODE_QNBPACKDATALIST = 2071;
    public static final int CODE_LOANDATALIST = 2072;
    public static final int CODE_REPAYMENTPLAN = 2073;
    public static final int CODE_CREDITORDETAILS = 2074;
    public static final int CODE_CREDITORLIST = 2075;
    public static final int CODE_P2CINFO = 2076;
    public static final int CODE_P2CDETAIL = 2077;
    public static final int CODE_CHECK_PDF = 2078;
    public static final int CODE_PDFLOAD = 2079;
    public static final int CODE_P2CPUBLISH = 2080;
    public static final int CODE_COMPANYPROMISE = 2081;
    public static final int CODE_COMPANYLIST = 2082;
    
    //关于H5页面的参数
	public static final String WEB_KEY = "web_key";
	/**
	 * WEB_KEY, WEB_TITLE and WEB_URL are key names. The WEB_ constants after them are path
	 * fragments that start with "/". These paths are joined to a prefix in the same way as the
	 * NOAPI_ paths.
	 */
	public static final String WEB_TITLE = "web_title";
	public static final String WEB_URL = "web_url";
	public static final String WEB_BRAND = "/app_static/h5/about.html";
	//客服界面的h5
	public static final String WEB_HELPCENTER = "/app_static/h5/help.html";
	public static final String WEB_SAFETY = "/app/safety.html";
	public static final String WEB_RESIGN = "/app/v1_0_0/protocol_regist.c";
	public static final String WEB_NOAPI_BORROW = "/app/v1_0_0/protocol_borrow.c";
	public static final String WEB_NOAPI_DEBT = "/app/v1_0_0/protocol_debt.c";
	/**
	 * This path ends in .c like WEB_RESIGN and the other protocol_ entries. The .html constants
	 * nearby point to page files instead.
	 */
	public static final String WEB__API_NoUserFlashEarn = "/app/v1_0_0/protocol_pkg_borrow.c";
	public static final String WEB_RISK = "/app/v1_0_0/protocol_risk.c";
	public static final String WEB_SEVICEIDEN = "/app_static/h5/seviceiden.html";
	//绑卡失败原因的h5
	public static final String WEB_NOCARD_HELP = "/app_static/h5/bindcardfailreason.html";
	//修改银行卡说明
	public static final String WEB_CHANGE_BANKCARD = "/app_static/h5/changecardnote.html";
	//没绑卡的信息界面的h5
	public static final String WEB_NOCARD_PAY = "/app_static/h5/nocardpay.html";
	//p2c的借款协议
	public static final String WEB_FIRST_P2C_LOAN_PROTOCOL = "/app/transfer_protocol_first.html";
	public static final String WEB_CONTINUE_P2C_LOAN_PROTOCOL = "/app/transfer_protocol_next.html";
	
	//投资中心服务协议----双方咨询主体确认
	public static final String WEB_TENDER_CONSULT_PROTOCOL = "/app/tender_consult_protocol.html";
	//P2C信息咨询服务协议
	public static final String WEB_FIRST_P2C_ZIXUN_PROTOCOL = "/app/p2c-xy4.html";
	public static final String WEB_CONTINUE_P2C_ZIXUN_PROTOCOL = "/app/p2c-xy3.html";

	
	public static final String SELECT_LOC = "select_loc";
	/**
	 * FLOWED and UNDO are -4 and -5. bidState also accepts these two numbers, but as its own state
	 * inputs.
	 */
	public static final int FLOWED = -4;
	public static final int UNDO = -5;
	public static final int PWD_ERROR = -10;	//密码错误
	public static final int NOT_LOGIN = -11;	//未登录
	public static final int BID_INVEST_PASSLIMIT = -14;
	
	
	/**
	 * REACH_MAX_ERROR has the same value, -4, as FLOWED. A result equal to -4 therefore matches
	 * both, and Java rejects a switch that uses both as case labels.
	 */
	public static final int REACH_MAX_ERROR = -4;
	
	//公共的状态编码
	public static final int SYS_ERR = -99;  //系统错误，提示信息：系统错误，请稍后重试。
	/**
	 * The common result codes are negative ints. OK, defined above as 0, marks success.
	 */
	public static final int PARAM_ERR = -100; //参数错误
	
	public static final int PART_SYS_ERR = -98; //部分系统繁忙，请稍后重试。
	
	public static final int RB_SYS_ERR = -101; //系统内部错误，请稍后重试。
	
	/**
	 * The RB_ERRSTATE_ codes are Strings, so compare them with equals rather than ==. Keep them as
	 * text, because parsing "0001" to an int would lose its leading zeros.
	 */
	public static final String RB_ERRSTATE_1020 = "1020";      //系统繁忙
	public static final String RB_ERRSTATE_2001 = "2001";      //手机格式填写错误
	public static final String RB_ERRSTATE_2007 = "2007";      //发送手机验证码，频率过高
	public static final String RB_ERRSTATE_2008 = "2008";
	public static final String RB_ERRSTATE_2009 = "2009";      //手机号存在。请勿重复注册
	public static final String RB_ERRSTATE_2011 = "2011";      //登录未成功
	public static final String RB_ERRSTATE_2013 = "2013";      //接受其他登录，请稍后重试。
	public static final String RB_ERRSTATE_2015 = "2015";      //用户名或密码不能为空
	public static final String RB_ERRSTATE_2016 = "2016";      //认证失败
	public static final String RB_ERRSTATE_2017 = "2017";      //用户名不存在或者密码错误
	public static final String RB_ERRSTATE_2028 = "2028";      //无更多记录。
	
	public static final int ERR_ID_NUMBER_IS_USED = -55;  //身份证已被使用
	public static final int ERR_USERTYPE_LIMIT = -38;
	
	public static final String RB_ERRSTATE_3014 = "3014";      //显示用户的余额-余额未查询    
	public static final String RB_ERRSTATE_3023 = "3023";      //显示交易失败-银行已暂停服务
	public static final String RB_ERRSTATE_3026 = "3026";      //显示交易失败-交易报文错误 
	public static final String RB_ERRSTATE_3036 = "3036";      //显示交易失败-单次充值订单提交冲值失败
	public static final String RB_ERRSTATE_3069 = "3069";      //显示交易失败-此卡资金冻结中，请解冻后再进行交易
	public static final String RB_ERRSTATE_3074 = "3074";      //显示交易失败-单日交易超过次数，请联系您的银行
	public static final String RB_ERRSTATE_3081 = "3081";      //显示交易失败-会员余额不足 
	public static final String RB_ERRSTATE_3084 = "3084";      //显示交易失败-单日提现金额超过限额，请明天再试
	public static final String RB_ERRSTATE_4019 = "4019";      //显示交易失败-充值接口错误
	public static final String RB_ERRSTATE_500702 = "500702";      //显示交易失败-投资订单无效
	public static final String RB_ERRSTATE_6001 = "6001";      //显示交易失败-充值记录为空
	public static final String RB_ERRSTATE_6002 = "6002";      //显示交易失败-姓名或手机号错误
	
	public static final String RB_ERRSTATE_2032 = "2032";              //交易密码错误

	/**
	 * "0001", "0002" and "0003" keep their leading zeros. They only match a server value sent as
	 * the same digit string.
	 */
	public static final String RB_ERRSTATE_0001 = "0001";          //绑定手机有误
	public static final String RB_ERRSTATE_0002 = "0002";          //绑定姓名有误
    public static final String RB_ERRSTATE_0003 = "0003";          //投标账户不存在

	public static final int ERR_USER_TYPE = -33; 
	public static final int ERR_PLANCOMMIT_FAIL_BUSY = -60; 
	public static final int ERR_BILL_STATUS = -21;//验证投资记录状态
	public static final int ERR_ACCOUNT_FLAT = -19;//账户不平
	public static final int ERR_VCODE = -6;//验证码错误
	public static final int ERR_MVCODE = -7;//手机验证码错误
	public static final int ERR_MVCODE_TYPE = -40;//手机验证码类型不对
	public static final int ACCOUNT_NOTEXIST = -3;	//账号未注册
	public static final int ACCOUNT_EXIST = -9;	//账号已注册
	public static final int ACCOUNT_ISLOCK = -2;	//账号被锁定
	public static final int ERR_BUY_FAILE = -69; //购买失败
	public static final int ERR_LOAN_STATE = -78; //债权状态错误
	public static final int ERR_CREDITOR_CREATE = -68;
	public static final int ERR_FLOW_BID = -72;
	public static final int ERR_FLOW_BLOAN = -79;
	public static final int ERR_BANK_UNSUPPORT = -45; //银行暂不支持绑卡
	public static final int ERR_BID_NOT_EXIST = -27;	//标的不存在
	public static final int ERR_FAIL_CHANGECARD = -96;
	public static final int ERR_BANK_CONFIRM = -70;
	public static final int ERR_SYSTEM_FAIL = -61;
	public static final int ERR_PACKAGE_LOCK = -62;	//该计划已被锁定
	public static final int ERR_NO_TAIL_WITHDRAW_NUMBER = -85;	//银行卡尾号错误
	public static final int ERR_WITHDRAW_CARD_EXIST = -44;
	public static final int ERR_CARD_EXIST = -43;//充值卡信息已存在，请勿重复绑定
	public static final int ERR_CARD_NOTEXIST = -49;//没有绑定快捷充值银行卡
	public static final int ERR_HAD_WITHDRAW_CARD = -51;
	public static final int ERR_FLOW_Pack = -80;
	public static final int ERR_FLOW_Pack1 = -81;
	public static final int not_allow_Withdraw = -50; 	//不允许提现
	public static final int ERR_IP_LIMIT = -82;

	//借款标的流水号已存在
	public static final int ERR_BID_EXIST = -23;
	//借款标的状态不正确
	public static final int ERR_BID_STATUS = -12;
	//用户未通过实名认证
	public static final int ERR_UNREALNAME = -17;

	/**
	 * IntentExtraKey
	 */
	public static final String ISNEW = "isNew";
	public static final String ACT_TAG = "login_tag";
	public static final String ISOUTCARD = "IsOutCard";
	public static final String ISSALE = "isSale";
	public static final String HOME_PRODUCTION_INDEX = "home_production_index";
	public static final String PACK_INVEST_ID = "pack_invest_id";
	public static final String BID = "bid";
	public static final String BIDID = "bidId";
	public static final String PID = "pid";
	public static final String FG_INFO_TV_TAG = "fg_info_tv_tag";
//投资中心 头部信息 0 左，1 中，2 右
	public static final String FG_INFO_TV_LEFT = "0";
	/**
	 * The header position tags are the Strings "0", "1" and "2", not ints. Compare them with
	 * equals against the value stored under FG_INFO_TV_TAG.
	 */
	public static final String FG_INFO_TV_MID = "1";
	public static final String FG_INFO_TV_RINGHT = "2";

	
	/**********************************************/
	public static final String CARD_POWER = "card_power";
	/**
	 * Several PDF key names differ from their values. PDF_NAME holds "pdf_dir", PDF_LOADURL holds
	 * "pdf_url" and PDF_URL holds "download_url". Writer and reader must use the same constant,
	 * not a literal guessed from the name.
	 */
	public static final String PDF_ID="pdf_id";
	public static final String PDF_TITLE="pdf_title";
	public static final String PDF_LOADURL="pdf_url";
	public static final String PDF_TYPE="pdf_type";
	public static final String PDF_NAME="pdf_dir";
	public static final String PDF_URL="download_url";
	//绑卡错误返回
	public static final int ERR_LOCK_LOSE_MONEY = -41;			//帐户有余额或解冻金额，不能解锁
	//证件类型有误(身份/军官证)
	public static final int ERR_RB_ID_TYPE = -36;
	public static final int ERR_RB_USER_INFO = -34;
	public static final int ERR_SMS_CANNOTSEND = -35;
	//账户余额大于0,请先提现
	public static final int ERR_MORETHEN_BALANCE  = -91;
	//当前用户未绑定银行卡	
	public static final int ERR_NO_TAILCARD  = -84;
	/**
	 * This has the same value, -99, as SYS_ERR, so it matches the same result code, and the two
	 * cannot both be case labels in one switch.
	 */
	public static final int ERR_FAIL_SYSTEM_FAIL  = -99;
	//不支持多张充值卡		
	public static final int ERR_NO_MULTI_CARD  = -86;
	//暂未认证		
	public static final int ERR_NOTEST_POWWER  = -63;
	//银行卡信息不存在	
	public static final int ERR_NO_TAIL_RECHARGE_CARD  = -87;
	//交易金额不是整数	
	public static final int ERR_PLAN_NOINTEGER  = -65;
	public static final int ERR_PLAN_BLOCKING = -64;
	public static final int ERR_PLAN_LESSTHEN = -66;
	public static final int  ERR_RB_BANK_INFO= -31;
	/**********************************************/
	
	
	public static final  String ACOUNT="name";
	public static final  String PASSWORD="password";
	public static final  String USER_MONEY="user_money";
	public static final  String INTENT_CACHE="intent_cache";
	public static final  String PRODUCTION_LIST="production_list";
	/**
	 * The buy-result sources are BID 1, PID 2 and LOAN 3, and all three values are distinct.
	 */
	public static final int PID_TO_BUYRESULT = 2 ;
	public static final int BID_TO_BUYRESULT = 1 ;
	public static final int LOAN_TO_BUYRESULT = 3 ;
	
	public static final  String IMEI="imei";
	/**
	 * Each display name pairs with the int TYPE_ constant of the same prefix below. JXZQ through
	 * ZYB run 1 to 5, in the same order as these texts.
	 */
	public static final  String TYPE_JXZQ_VALUE="精选债券";
	public static final  String TYPE_SZJH_VALUE="闪赚计划";
	public static final  String TYPE_XSZX_VALUE="新手专享";
	public static final  String TYPE_QNB_VALUE="企诺宝";
	public static final  String TYPE_ZYB_VALUE="债盈宝";
	
	/**
	 * The product type numbers are consecutive from 1, so 0 matches none of them.
	 */
	public static final  int TYPE_JXZQ=1;
	public static final  int TYPE_SZJH=2;
	public static final  int TYPE_XSZX=3;
	public static final  int TYPE_QNB=4;
	public static final  int TYPE_ZYB=5;
	
	
	/**
	 * These state numbers run from -3 to 6. bidState has text for every one except -3, which falls
	 * to its default and gives an empty string.
	 */
	public static final int CHECK_UNPASS = -1 ;//审核未通过
	public static final int CHECKING = 0 ;//审核中
	public static final int BORROWING_UNPASS = -2 ;//(审核通过)等待借款金额 未满标过期而流标
	public static final int BORROWING = 1 ;//待借款(募集金额中)
	public static final int FULL_WAIT_FOR_CHECK = 2 ;//已满标待审核
	public static final int WAITING_FOR_MONEY = 3 ;//待放款
	public static final int WAITING_FOR_BORROW_MONEY_UNPASS = -3 ;//(满标审核通过)等待借款金额(等待放款)  满标审核未通过而流标
	public static final int PAYING_BACK = 4 ;//还款中
	public static final int PAYED_BACK = 5 ;//已还款(已结清)
	public static final int WITH_DRAW = 6;//提现中

	public static final  String CARDID="cardId";
	/**
	 * CARDID and CARDID2 differ only in letter case ("cardId" and "cardid"). Map and JSON keys are
	 * case-sensitive, so these are two distinct keys.
	 */
	public static final  String CARDID2="cardid";
	public static final  String BANKCARDINFO="bankcardinfo";

	public static final  String CARDTAIL="cardTail";
	public static final  String INVEST_TYPE="invest_type";
	public static final  String AMOUNT="amount";
	
	public static final  String ACOUNT_TYPE="accounttype";
	public static final  String PLAT="plat";
	
	/**
	 * The values use underscores ("old_cardTail", "old_bankType") while the field names do not, so
	 * always use the constant.
	 */
	public static final  String oldCardTail="old_cardTail";
	public static final  String oldBankType="old_bankType";
	public static final  String ISFROMLOGIN="isFromLogin";
	public static final  String CHANNEL="channel";
	public static final  String NEED_RECHARGE="need_recharge";

	public static final int  ERR_WITHDRAW_CARD_STATUS= -52;//充值卡状态错误
	public static final int ERR_ORDER_STATUS_UNKNOWN = -20;	//订单状态未知
	public static final int ERR_OVER_AMOUT = -24;	//交易金额超过最大投标金额
	public static final int ERR_LAST_MIN_INVEST = -25;	//剩余金额小于起投金额
	public static final int ERR_MIN_INVEST = -26;	//交易金额小于起投金额
	public static final int ERR_BID_FULL_FREEZE_TIME = -22;	//冻结期已满
	public static final int ERR_BID_TIME = -15;	//交易时间不正确
	public static final int ERR_MONEY_FORMAT = -32;	//交易金额不是整数
	public static final int ERR_DATA_EMPTY = -54;	// 查询无结果
	public static final int ERR_MONEY_NOT_ENOUGH = -16;	//交易金额大于账户余额
	public static final int SALT_ERROR = -58;
	public static final int ERR_BID_LOAN_STATUS_ERR = -28;
	public static final int ERR_INVEST_STATUS = -30;
	public static final int ERR_PACKAGE_STATE = -59;
	/**
	 * "public final static" means the same as "public static final". Modifier order has no effect.
	 */
	public final static int ERR_DEL_WITHDRAW_CARD = -48;//有提现任务或提现账户不能删除卡

	public static final int ERR_TK_FAIL = -39;//TK校验未通过
	public static final int ERR_TRANSFER_TIME = -29;//不在交易时间区间内
	public static final int ERR_TRANSFER_STATUS = -37;
	public static final int ERR_TRANSFER_STATUS_BUYMINE = -57;
	public static final int ERR_NEED_MVCODE = -42;
	public static final int ERR_MOBILE_NO = -5;	//手机号不存在
	public static final int ERR_TOOFAST = -8;	//验证码发送过于频繁
	public static final int ERR_DB = -18;
	public static final int ERR_REALNAME_REPEAT = -46;	//重复绑定实名
	public static final int ERR_REALNAME_PARAM = -47;	//姓名身份证号码不匹配
	public static final int ERR_CARD_CHECKING = -53;

	/**
	 * URL is BASE_URL's initial value followed by NOAPI_UPDATE_CONFIG. It is final and fixed, so
	 * it does not follow a prefix that initURL loads from storage.
	 */
	public static final String URL = "https://p2p-service.example/app/v1_0_0/config.c";
	
	/**
	 * 从本地配置读取服务器接口前缀
	 */
	public static void initURL(PreferenceUtils utils) {
		// The stored keys "url_server" and "url_static" override the prefixes. When nothing is
		// stored, the fallbacks equal the initial values. Nothing is written back here. A null
		// utils throws NullPointerException.
		BASE_URL = utils.getString("url_server", "https://p2p-service.example");
		// The static prefix is looked up separately, so a stored "url_server" with no stored
		// "url_static" replaces BASE_URL and still gives BASE_STATIC_URL its fallback.
		BASE_STATIC_URL = utils.getString("url_static", "https://static.p2p-service.example");
	}
	
	/**
	 * 标的/债权状态对应的显示文字
	 */
	public static String bidState(int state) {
		// bidState always assigns s before it returns, and every branch gives a non-null String.
		String s;
		// The switch compares the int directly, so a state number outside the listed cases falls
		// through to default.
		switch (state) {
		case -5:
			s = LC_FIV;
			break;
		// For state -4, bidState returns LC_FOU.
		case -4:
			s = LC_FOU;
			break;
		// There is no case for -3, so bidState(-3) goes to default.
		case -2:
			s = LC_THR;
			break;
		case -1:
			s = LC_TWO;
			break;
		case 0:
			s = LC_ONE;
			break;
		case 1:
			s = BID_ONE;
			break;
		// Case 2 has no body and no break, so it falls into case 3. bidState(2) and bidState(3)
		// both return BID_TWO.
		case 2:
		case 3:
			s = BID_TWO;
			break;
		case 4:
			s = BID_THR;
			break;
		case 5:
			s = BID_FOU;
			break;
		// State 6 returns the same text as state 4.
		case 6:
			s = BID_THR;
			break;
		// Any number not listed, such as -3, 7 or Integer.MIN_VALUE, gives an empty string rather
		// than null, so callers can show the result without a null check.
		default:
			s = "";
			break;
		}
		// A single return after the switch keeps one exit. Each case only picks the text.
		return s;
	}
	
	/**
	 * 计划状态对应的显示文字
	 */
	public static String planState(int state) {
		// planState has no case for 0, 1, 6 or any negative number, so these all give an empty
		// string.
		String s;
		// For example, planState(4) matches case 4 and returns PLAN_THR, while planState(1) goes
		// to default and returns "".
		switch (state) {
		case 2:
			s = PLAN_ONE;
			break;
		case 3:
			s = PLAN_TWO;
			break;
		case 4:
			s = PLAN_THR;
			break;
		case 5:
			s = PLAN_FOU;
			break;
		// The default gives an empty string rather than null, the same as in bidState, so a caller
		// can use the result without checking it.
		default:
			s = "";
			break;
		}
		// s is always set before this line, so the method never returns null.
		return s;
	}
	
}
