/*
 * Holds the app's shared constants as public static fields: integer status codes, base server
 * URLs, message-key strings, endpoint URLs and integer request codes, plus sharing text and a city
 * name. The class has no methods, so everything is set during class initialization. Static
 * initializers run top to bottom, so fields built by concatenation (the endpoint URLs, TUIJIAN,
 * ShareURL) copy their base field's value at that moment. Later changes to a base field do not
 * reach them. The non-final String fields can be reassigned by any class at runtime.
 */
package com.evnedor.resource.api;

/** *** 统一把接口放在这边 。每次更新接口，线上转测试和测试转线上都把IP地址和路径修改在这里就行了，
 * 不要去全局搜索，肯定会遗漏。 *** */
public class API 
{
	
	/**
	 * The status codes are compile-time int constants, so javac copies their values into every
	 * class that reads them; a change here takes effect in a caller only after that caller is
	 * recompiled. EXCEPTION and HANDLER_GETDATA_ERROR are both 0, so they cannot appear as
	 * separate case labels in one switch.
	 */
	public static final int SUCCESS = 1;
	public static final int UNSUCCESS = -1;
	public static final int EXCEPTION = 0;
	/**
	 * SUCCESS_1 is 11, the same value as VIDEO_DETAIL_API, so a single switch must not mix these
	 * status codes with the request codes below.
	 */
	public static final int SUCCESS_1 = 11;
	public static final int UNSUCCESS_1 = -11;
	public static final int ARG0 = 3;
	public static final int ARG1 = 4;
	public static final int NODATA = 5;
	public static final int RESPONSE_SUCCESS = 2;
	public static final int SUCCESS_2 = 111;
	public static final int HANDLER_GETDATA_SUCCESS			=	10000;//从网路上获取成功
	public static final int HANDLER_GETDATA_ERROR			= 	0;//无网络，获取数据失败
	
	
	/** 文件上传的储存位置 */
	public static final int UPLOAD_FILE_PORT = 8888;
	/**
	 * The port above is a final constant, but this host field is not, so it can be reassigned at
	 * runtime; code that joins the two gets whatever host value is current when it runs.
	 */
	public static String UPLOAD_FILE_IP_ADDRESS = "203.0.113.11";
	
	
	/**
	 * These base URLs are public, static and non-final, so any class can repoint them at runtime.
	 * Such a change reaches only code that reads the field when it runs, not the values already
	 * concatenated from it during class initialization further down.
	 */
	public static String THEME_URL 	= 	"http://service.example/";
	public static String COMMON_URL 	= 	"http://service.example/";
	public static String COMMON_URL_JS	=	"http://service.example/";
	public static String COMMON_URL_	=	"http://service.example/";
	public static String SHARE_URL_GUID =	"http://portal.example/Share/Shares.aspx?guid=";
	public static String SHARE_URL_PR =	"http://portal.example/";
	public static String ICON_URL =	"http://portal.example/";
	public static String COUNT_URL =	"http://203.0.113.10:82/BIReport/appimpldb/";
	public static String STID= "0";
	/**
	 * STID must stay declared above this line. Static initializers run in text order, so TUIJIAN
	 * is built while STID is "0", ending in "StID=0&AboutsType=5&sign=1". If STID were moved
	 * below, the qualified forward reference would still compile but would read the default null,
	 * giving "StID=null". Setting STID later does not rebuild TUIJIAN.
	 */
	public static String TUIJIAN =	"http://service.example/interface/VersionsAPI.ashx?action=GetAbouts&StID="+API.STID+"&AboutsType=5&sign=1";
	/** 用于虚拟域名的 */	 
	public static String PRTOCOL_URL 	= 	"http://service.example/";
	public static String TEMP_URL = "http://service.example/";
	
	/**
	 * The message keys are mutable public strings with no link in code to the int request codes;
	 * reassigning one changes the key seen by every later reader.
	 */
	public static String VIDEO_CHANNE_MESSAGE 					= 	"com.evnedor.chenzhou.setting.VideoChanne.message";
	public static String VIDEO_LIST_MESSAGE 					= 	"com.evnedor.chenzhou.setting.VideoList.message";
	public static String VIDEO_DETAIL_MESSAGE 					= 	"com.evnedor.chenzhou.setting.VideoDetail.message";
	public static String VIDEO_CAI_MESSAGE 						= 	"com.evnedor.chenzhou.setting.VideocCai.message";
	public static String VIDEO_DING_MESSAGE 					= 	"com.evnedor.chenzhou.setting.VideoDing.message";
	public static String VIDEO_COMMENTS_XIALA_MESSAGE 			= 	"com.evnedor.chenzhou.setting.VideoCommentsXiaLa.message";
	public static String VIDEO_COMMENTS_SHANGLA_MESSAGE 		= 	"com.evnedor.chenzhou.setting.VideoCommentsShangLa.message";
	public static String VIDEO_INSERT_COMMENTS_MESSAGE 			= 	"com.evnedor.chenzhou.setting.VideoiNSERTComments.message";
	public static String VIDEO_MY_UPLOAD_MESSAGE 				= 	"com.evnedor.chenzhou.setting.MYUPLOADVIDEO.message";
	public static String VIDEO_INSERT_MESSAGE 					= 	"com.evnedor.chenzhou.setting.VIDEOINSERT.message";
	public static String VIDEO_SEARCH_MESSAGE 					= 	"com.evnedor.chenzhou.setting.VIDEOSEARCH.message";
	public static String SHAKE_GOLD_MESSAGE 					= 	"com.evnedor.chenzhou.yaoyaole.SHAKEGOLD.message";
	public static String SHAKE_PRIZE_MESSAGE 					= 	"com.evnedor.chenzhou.yaoyaole.SHAKEPRIZE.message";
	public static String SEND_EXCHANGE_MESSENGER 				= 	"com.evnedor.chenzhou.yaoyaole.SENDEXCHANGE.message";
	public static String GET_WEATHER_MESSENGER	 				= 	"com.evnedor.chenzhou.weather.GETWEATHER.message";
	public static String SHAKE_RULE_MESSAGE 					= 	"com.evnedor.chenzhou.weather.SHAKERULE.message";
	
	/** 视频模块URL*/
	public static final String VIDEO_CHANNE_URL 				=	COMMON_URL+"interface/MediaChannels.ashx?action=GetMediaChannelsList";
	public static final String VIDEO_LIST_SHANGLA_URL 			=	COMMON_URL+"interface/MediaAPI.ashx?action=GetDataByChannelIDShangLa";
	public static final String VIDEO_LIST_XIALA_URL 			=	COMMON_URL+"interface/MediaAPI.ashx?action=GetDataByChannelIDXiaLa";
	public static final String VIDEO_DETAIL_URL 				=	COMMON_URL+"interface/MediaAPI.ashx?action=GetVideoInfobyId";
	public static final String VIDEO_CAI_URL 					=	COMMON_URL+"interface/MediaAPI.ashx?action=CaiMedia";
	public static final String VIDEO_DING_URL 					=	COMMON_URL+"interface/MediaAPI.ashx?action=DingMedia";
	public static final String VIDEO_COMMENTS_XIALA_URL 		= 	COMMON_URL+"interface/MediaCommentAPI.ashx?action=GetMediaCommentList";
	public static final String VIDEO_COMMENTS_SHANGLA_URL 		= 	COMMON_URL+"interface/MediaCommentAPI.ashx?action=GetMediaCommentListShangla";
	public static final String VIDEO_COMMENTS_INSERT_URL 		= 	COMMON_URL+"interface/MediaCommentAPI.ashx?action=InsertMediaComment";
	public static final String VIDEO_MY_UPLOAD_URL 				= 	COMMON_URL+"interface/MediaAPI.ashx?action=GetVideoListbyUserGUID";
	public static final String VIDEO_INSERT_URL 				= 	COMMON_URL+"interface/MediaAPI.ashx?action=InsertMediaInfo";
	public static final String VIDEO_SEARCH_URL 				= 	COMMON_URL+"interface/MediaAPI.ashx?action=GetVideoListbySearch";
	public static final String YUE_LI_URL	 					= 	COMMON_URL+"Interface/ReadAndUserMTMAPI.ashx?action=GetDownList";
	public static final String VIDEO_DELETE_URL 				= 	COMMON_URL+"interface/MediaAPI.ashx?action=DelMedia";
	/**
	 * The phone registration and password URLs are built the same way from COMMON_URL, so the same
	 * rule applies: they hold the base value that was current when the class was initialized.
	 */
	public static final String GET_TEL_CODE 					= 	COMMON_URL+"Interface/PhoneRegisterAPI.ashx?action=PhoneRegisterAd";
	public static final String SEND_REGISTER 					= 	COMMON_URL+"Interface/PhoneRegisterAPI.ashx?action=PhoneInsertRegister";
	public static final String FORGET_PASSWORD_SETNEW 			= 	COMMON_URL+"Interface/PhoneRegisterAPI.ashx?action=PhoneUserUpdateWjPSW";
	public static final String FORGET_GET_TEL_CODE 				= 	COMMON_URL+"Interface/PhoneRegisterNewAPI.ashx?action=PhoneRegisterWdAd";
	
	
	/**
	 * The request codes are distinct from one another, in the ranges 9 to 33, 35 to 60 and 70 to
	 * 80 with gaps. A new code should avoid every int already defined in this class, including the
	 * status codes at the top, where 11 is already shared.
	 */
	public static final int VIDEO_CHANNE_API 					=	9;
	public static final int VIDEO_LIST_API 						=	10;
	public static final int VIDEO_DETAIL_API 					=	11;
	public static final int VIDEO_CAI_API 						=	16;
	public static final int VIDEO_DING_API 						=	17;
	public static final int VIDEO_COMMENTS_SHANGLA_API 			=	18;
	public static final int VIDEO_COMMENTS_XIALA_API 			=	19;
	public static final int VIDEO_INSERT_COMMENTS_API 			=	20;
	public static final int VIDEO_MY_UPLOAD_API 				=	21;
	public static final int VIDEO_INSERT_API 					=	26;
	public static final int VIDEO_SEARCH_API 					=	28;
	public static final int SHAKE_GOLD 							= 	29;
	public static final int SHAKE_PRIZE 						= 	30;
	public static final int SEND_EXCHANGE 						= 	31;
	public static final int GET_WEATHER 						= 	32;
	public static final int SHAKE_RULE 							= 	33;
	
	/** 视频模块上下拉*/
	public static String UP 		 							= 	"UP";
	public static String DOWN 		 							= 	"DOWN";
	
	/**
	 * sign holds "1", the same text TUIJIAN hardcodes as "sign=1"; the two are independent, so
	 * changing this field does not alter TUIJIAN.
	 */
	public static String sign 		 							= 	"1";
	
	/**
	 * This second group of message keys is named alongside the second block of request codes (35
	 * to 80). As with the first group, nothing in code ties a key to its code.
	 */
	public static String GET_INDEX_MESSENGER 					= 	"com.evnedor.chenzhou.GET.INDEX.message";
	public static String GET_POLITICSAREA_MESSENGER 			= 	"com.evnedor.chenzhou.GET.POLITICSAREA.MESSENGER.message";
	public static String GET_LEADER_MESSENGER 					= 	"com.evnedor.chenzhou.GET.LEADER.MESSENGER.message";
	public static String GET_LEADER_YEAR_BOOK_MESSENGER 		= 	"com.evnedor.chenzhou.GET.LEADER.YEAR.BOOK.MESSENGER.message";
	public static String GET_ACTIVE_LIST_MESSENGER 				= 	"com.evnedor.chenzhou.GET_ACTIVE_LIST_MESSENGER.message";
	public static String GET_LIVECOMMENT_MESSENGER 				= 	"com.evnedor.chenzhou.GET_LIVECOMMENT_MESSENGER.message";
	public static String INSERT_COMMENT_MESSENGER 				= 	"com.evnedor.chenzhou.INSERT_COMMENT_MESSENGER.message";
	public static String GET_INDEX_NEWS_MESSENGER 				= 	"com.evnedor.chenzhou.GET_INDEX_NEWS_MESSENGER.message";
	public static String GET_SEP_RANK_MESSENGER 				= 	"com.evnedor.chenzhou.GET_SEP_RANK_MESSENGER.message";
	public static String INSERT_PRAISE_MESSENGER 				= 	"com.evnedor.chenzhou.INSERT_PRAISE_MESSENGER.message";
	public static String INSERT_STEP_MESSENGER 					= 	"com.evnedor.chenzhou.INSERT_STEP_MESSENGER.message";
	public static String GET_ACTIVITY_PEDOMETER_MESSENGER 		= 	"com.evnedor.chenzhou.GET_ACTIVITY_PEDOMETER_MESSENGER.message";
	public static String GET_ACTIVITY_DETAIL_MESSENGER 			= 	"com.evnedor.chenzhou.GET_ACTIVITY_DETAIL_MESSENGER.message";
	public static String JOIN_ACTIVITY_MESSENGER 				= 	"com.evnedor.chenzhou.JOIN_ACTIVITY_MESSENGER.message";
	public static String GET_WEEK_STEP_MESSENGER 				= 	"com.evnedor.chenzhou.GET_WEEK_STEP_MESSENGER.message";
	public static String GET_REDNUM_MESSENGER 					= 	"com.evnedor.chenzhou.GET_REDNUM_MESSENGER.message";
	public static String GET_REDNUM_MESSENGER1 					= 	"com.evnedor.chenzhou.GET_REDNUM_MESSENGER1.message";
	public static String SEAR_USER_MESSENGER 					= 	"com.evnedor.chenzhou.SEAR_USER_MESSENGER.message";
	public static String SEAR_PAYINFO_MESSENGER 				= 	"com.evnedor.chenzhou.SEAR_PAYINFO_MESSENGER.message";
	public static String SEAR_BILL_INFO_MESSENGER 				= 	"com.evnedor.chenzhou.SEAR_BILL_INFO_MESSENGER.message";
	public static String GET_TRAFFIC_LIST_MESSENGER 			= 	"com.evnedor.chenzhou.GET_TRAFFIC_LIST_MESSENGER.message";
	public static String GET_TRAFFIC_COMMENT_MESSENGER 			= 	"com.evnedor.chenzhou.GET_TRAFFIC_COMMENT.message";
	public static String ADD_TRAFFIC_COMMENT_ZAN_MESSENGER 		= 	"com.evnedor.chenzhou.ADD_TRAFFIC_COMMENT_ZAN_MESSENGER.message";
	public static String TRAFFIC_COMMENT_REPLAY_MESSENGER 		= 	"com.evnedor.chenzhou.TRAFFIC_COMMENT_REPLAY_MESSENGER.message";
	public static String GET_PRODUCT_INFO_MESSENGER 			= 	"com.evnedor.chenzhou.GET_PRODUCT_INFO_MESSENGER.message";
	public static String SUBMIT_ORDER_MESSENGER 				= 	"com.evnedor.chenzhou.SUBMIT_ORDER_MESSENGER.message";
	public static String GET_NEWS_KEYWORD_MESSENGER 			= 	"com.evnedor.chenzhou.GET_NEWS_KEYWORD_MESSENGER.message";
	public static String GET_NEWS_COMMENT_MESSENGER 			= 	"com.evnedor.chenzhou.GET_NEWS_COMMENT_MESSENGER.message";
	public static String LIVE_GAME_MESSENGER 					= 	"com.evnedor.chenzhou.LIVE_GAME.message";
	public static String GET_LIVE_LINE_MESSENGER 				= 	"com.evnedor.chenzhou.GET_LIVE_LINE_MESSENGER.message";
	public static String GET_LIVE_COMMENT_MESSENGER 			= 	"com.evnedor.chenzhou.GET_LIVE_COMMENT.message";
	public static String GET_LIVE_PIC_TEXT_MESSENGER 			= 	"com.evnedor.chenzhou.GET_LIVE_PIC_TEXT_MESSENGER.message";
	public static String GET_ACTIVITY_LIST_MESSENGER 			= 	"com.evnedor.chenzhou.GET_ACTIVITY_LIST_MESSENGER.message";
	public static String GET_RELATIVE_NEWS_MESSENGER 			= 	"com.evnedor.chenzhou.GET_RELATIVE_NEWS_MESSENGER.message";
	public static String GET_TEL_PHONE_MESSENGER 				= 	"com.evnedor.chenzhou.GET_TEL_PHONE_MESSENGER.message";
	public static String GET_TEL_INDEXPHONE_MESSENGER 			= 	"com.evnedor.chenzhou.GET_TEL_INDEXPHONE_MESSENGER.message";
	public static String GET_TELDETAIL_PHONE_MESSENGER 			= 	"com.evnedor.chenzhou.GET_TELDETAIL_PHONE_MESSENGER.message";
	
	
	/**
	 * These are compile-time constants, so they are inlined into callers like the status codes.
	 * Values 61 to 69 are not used by any field in this class.
	 */
	public static final int 	GET_INDEX 					= 	35;
	public static final int 	GET_POLITICSAREA 			= 	36;
	public static final int 	GET_LEADER 					= 	37;
	public static final int 	GET_LEADER_YEAR_BOOK 		= 	38;
	public static final int 	GET_ACTIVE_LIST 			= 	39;
	public static final int 	GET_LIVECOMMENT_LIST 		= 	40;
	public static final int 	INSERT_COMMENT 				= 	41;
	public static final int 	GET_INDEX_NEWS 				= 	42;
	public static final int 	GET_SEP_RANK 				= 	43;
	public static final int 	INSERT_PRAISE 				= 	44;
	public static final int 	INSERT_STEP 				= 	45;
	public static final int 	GET_ACTIVITY_PEDOMETER 		= 	46;
	public static final int 	GET_ACTIVITY_DETAIL 		= 	47;
	public static final int 	JOIN_ACTIVITY 				= 	48;
	public static final int 	GET_WEEK_STEP 				= 	49;
	public static final int 	GET_REDNUM 					= 	50;
	public static final int 	GET_REDNUM1 				= 	51;
	public static final int 	SEAR_USER 					= 	52;
	public static final int 	SEAR_PAYINFO 				= 	53;
	public static final int 	SEAR_BILL_INFO 				= 	54;
	public static final int 	GET_TRAFFIC_LIST 			= 	55;
	public static final int 	GET_TRAFFIC_COMMENT 		= 	56;
	public static final int 	ADD_TRAFFIC_COMMENT_ZAN 	= 	57;
	public static final int 	TRAFFIC_COMMENT_REPLAY 		= 	58;
	public static final int 	GET_PRODUCT_INFO 			= 	59;
	public static final int 	SUBMIT_ORDER 				= 	60;
	public static final int 	GET_NEWS_KEYWORD 			= 	70;
	public static final int 	GET_NEWS_COMMENT 			= 	71;
	public static final int 	LIVE_GAME 					= 	72;
	public static final int 	GET_LIVE_LINE 				= 	73;
	public static final int 	GET_LIVE_COMMENT 			= 	74;
	public static final int 	GET_LIVE_PIC_TEXT 			= 	75;
	public static final int 	GET_ACTIVITY_LIST 			= 	76;
	public static final int 	GET_RELATIVE_NEWS 			= 	77;
	public static final int 	GET_TEL_PHONE 				= 	78;
	public static final int 	GET_TEL_INDEXPHONE 			= 	79;
	public static final int 	GET_TELDETAIL_PHONE 		= 	80;
	
	
	// 分享的内容
	public static String ShareName = "掌上怀化";
	/**
	 * ShareURL is computed once from ICON_URL during initialization, giving ICON_URL followed by
	 * "APP/hmyDown.html". It must stay below ICON_URL for the same ordering reason as TUIJIAN, and
	 * a later change to ICON_URL does not reach it.
	 */
	public static String ShareURL =	ICON_URL+"APP/hmyDown.html"; 
	public static String shareContent = "我的邀请码是:";//邀请码
	
	/**
	 * The default city id and name are private, so only code inside API can read them. city, by
	 * contrast, is a public non-final field that any class can overwrite.
	 */
	private static final String DEFAULT_CITY_ID = "450";
	private static final String DEFAULT_CITY_NAME = "鹤城";
	public static String city = "怀化市";
	
}
