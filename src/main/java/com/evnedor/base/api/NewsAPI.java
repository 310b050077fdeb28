/*
 * Central table of news, channel, newspaper, live and search identifiers: int codes, message
 * strings and endpoint URLs. Most URLs are concatenated from the inherited COMMON_URL and other
 * base fields when the class initializes, so base changes made afterwards do not reach them. The
 * int codes are compile-time constants copied into callers, so changing one means rebuilding every
 * user. The String fields are mutable statics that any code may reassign.
 */
package com.evnedor.base.api;

public class NewsAPI extends API {

	public static String API_NEW_DOWN_URL = "";
	public static String API_NEW_UP_URL = "";
	/**
	 * API_NEW_STID and API_PARENTID_LANMU default to the string "0" and, being non-final, can be
	 * replaced by other code at runtime.
	 */
	public static String API_NEW_STID = "0";
	public static String NEWS_PARENTER = "";
	public static String API_PARENTID_LANMU = "0";
	/**
	 * Reads COMMON_URL once, at class initialization; it calls the same channel handler as
	 * Channel_LIST_API_URL but with a different action.
	 */
	public static String API_NEW_GET_LANMU_URL = API.COMMON_URL + "interface/NewsChannelAPI.ashx?action=GetNewsChannelList";
	// 新闻栏目
	public final static int NEW_LANMU_API = 1;
	//获取父栏目
	public final static int NEW_LANMU_PARENT_API = 333;
	public static String NEW_LANMU_MESSAGE = "com.evnedor.guangdianchenzhou.news.lanmu.message";
	// 新闻详情
	public final static int NEW_DETAIL_API = 2;
	public static String NEW_DETAIL_MESSAGE = "com.evnedor.guangdianchenzhou.activity.news.NewsDetailActivity.message";
	// 新闻列表
	public final static int NEW_LIST_API = 3;
	public static String NEW_LIST_MESSAGE = "com.evnedor.guangdianchenzhou.activity.news.news_activity.message";
	// 新闻列表的父栏目
	public static String NEW_LANMU_PARENT_MESSAGE = "com.evnedor.guangdianchenzhou.activity.newsPARENTRT.news_activity.message";

	/**
	 * 首页我的关注新闻
	 */
	public final static int INDEX_MYSUB_NEW_API = 1000;
	/**
	 * 首界面我的关注资讯。信息
	 */
	public static String API_INDEX_MYSUB_NEW_URL = API.COMMON_URL + "Interface/UserAndChannelMTMAPI.ashx?action=";
	/**
	 * Paired with INDEX_MYSUB_NEW_API; 1000 is also ADAPI.AD_LIST_API, so codes are only distinct
	 * within one class. The URL above ends in "action=", so the caller appends the action name.
	 */
	public static String INDEX_MYSUB_NEW_MESSAGE = "com.evnedor.guangdianchenzhou.activity.subscribe.message";

	/**
	 * 首页我的关注记者
	 */
	public final static int INDEX_MYREP_NEW_API = 5001;
	/**
	 * 首界面我的关注资讯记者信息
	 */
	public static String API_INDEX_MYREP_NEW_URL = API.COMMON_URL + "Interface/JournalistAndUserCommentAPI.ashx?action=";

	/**
	 * Paired with INDEX_MYREP_NEW_API 5001; its URL also ends in "action=" and needs an action
	 * name appended.
	 */
	public static String INDEX_MYREP_NEW_MESSAGE = "com.evnedor.guangdianchenzhou.setting.activity.subscribe.IndexMySubFragement.message";

	// 栏目频道

	/**
	 * 栏目列表channa
	 */
	public final static int Channel_LIST_API = 5;
	/**
	 * ChannelList
	 */
	public static String Channel_LIST_API_URL = API.COMMON_URL + "interface/NewsChannelAPI.ashx?action=GetNewChannelTypeList";
	/**
	 * ChannelList
	 */
	public static String Channel_LIST_MESSAGE = "com.evnedor.guangdianchenzhou.channel.list.message";

    /**
     * 推荐
     */
	public static String SETTING_TUIJIAN = "com.evnedor.guangdianchenzhou.setting.SettingActivityNew.message";
    /**
     * Code paired with the SETTING_TUIJIAN message just above.
     */
    public final static int TUIJIAN=5002;

	/**
	 * 电子报
	 */

    public static String NEWSPAPERS_MESSAGE = "com.evnedor.guangdianchenzhou.newspage";
    /**
     * These two newspaper-info URLs differ only in the action parameter and are grouped with
     * NEWSPAPERS_API and NEWSPAPERS_MESSAGE.
     */
    public static String NEWSPAPERS_XIALA_URL = API.COMMON_URL + "Interface/NewspaperInfoAPI.ashx?action=GetNewspaperInfoXiaLa";
    public static String NEWSPAPERS_SHANGLA_URL = API.COMMON_URL + "Interface/NewspaperInfoAPI.ashx?action=GetNewspaperInfoShangLa";
    /**
     * Codes 852 to 856 run consecutively through the newspaper block, one per group of URL and
     * message.
     */
    public final static int NEWSPAPERS_API = 852;

    public final static int NEWSPAGERS_BANMIAN_API = 853;
    public static String NEWSPAPERS_BANMIAN_MESSAGE = "com.evnedor.guangdianchenzhou.newspagebanmian";//版面列表信息
    public static String NEWSPAPERS_BANMIAN_URL = API.COMMON_URL + "Interface/NewspaperInfoAPI.ashx?action=GetNewspaperPagesInfo";

	public final static int NEWSPAGERS_NEWSLIST_API = 854;
    public static String NEWSPAPERS_NEWSLIST_MESSAGE = "com.evnedor.guangdianchenzhou.NEWSLIST";
    /**
     * Like the newspaper-info pair, these two differ only in action and sit with code 854.
     */
    public static String NEWSPAPERS_NEWSLIST_XIALA_URL = API.COMMON_URL + "Interface/NewspaperInfoAPI.ashx?action=GetNewsContentInfoXiaLa";
    public static String NEWSPAPERS_NEWSLIST_SHANGLA_URL = API.COMMON_URL + "Interface/NewspaperInfoAPI.ashx?action=GetNewsContentInfoShangLa";

	public final static int NEWSPAGERS_NEWSDETAIL_API = 855;
    public static String NEWSPAPERS_NEWSDETAIL_MESSAGE = "com.evnedor.guangdianchenzhou.NEWSDETAIL";//报刊详情
    public static String NEWSPAPERS_NEWSDETAIL_URL = API.COMMON_URL + "Interface/NewspaperInfoAPI.ashx?action=GetNewsContentInfo";

	public final static int NEWSPAGERSINFO_API =856;
    /**
     * Appends STID as it stood when NewsAPI initialized; a later STID change leaves this URL
     * unchanged.
     */
    public static String NEWSPAGERSINFO_URL = API.COMMON_URL + "Interface/NewspaperInfoAPI.ashx?action=GetNewspaperKindInfo&StID="+API.STID;
    public static String NEWSPAGERSINFO_MESSAGE = "com.evnedor.guangdianchenzhou.NEWSPAGERSINFO";//报刊信息

    // 电台列表
	public final static int LIVE_VIDEO_LIST_API = 60;
	public static String LIVE_VIDEO_LIST_MESSAGE= "com.evnedor.guangdianchenzhou.activity.livevideo.message";

    // 电台详情all today
	public final static int LIVE_TODAY_LIST_API = 61;
    /**
     * Holds exactly the same string as LIVE_VIDEO_LIST_MESSAGE, so the two cannot be told apart by
     * this string alone.
     */
    public static String LIVE_TODAY_LIST_MESSAGE= "com.evnedor.guangdianchenzhou.activity.livevideo.message";

    // 点播精品
	public final static int DIAOBO_JINGPIN = 62;

	public static String DIAOBO_JINGPIN_MESSAGE ="com.evnedor.guangdianchenzhou.activity.dianbo.message";
	
	// 首界面直播展示

	/**
	 * 首页直播列表
	 */
	public final static int ZHIBO_LIST_API = 700;
	/**
	 * 首页直播列表
	 */
	public static String ZHIBO_LIST_MESSAGE = "com.evnedor.guangdianchenzhou.activity.zhibo.ActivityZhiboList.message";

	// 直播详情

	/**
	 * 直播详情余下评论
	 */
	public final static int ZHIBODETAIL_LIST_API = 701;
	/**
	 * 直播详情普通列表
	 */
	public static String ZHIBODETAIL_LIST_MESSAGE = "com.evnedor.guangdianchenzhou.activity.zhibo.FragmentZhiboList.message";

	// 直播互动

	/**
	 * 直播互动 3条后留言
	 */
	public final static int ZHIBOHUDONG_LIST_API = 702;
	/**
	 * 直播互动 普通列表
	 */
	public static String ZHIBOHUDONG_LIST_MESSAGE = "com.evnedor.guangdianchenzhou.activity.zhibo.FragmentHUDONGList.message";

	/**
	 * 直播详情评论
	 */
	public final static int ZHIBOHUDONG_ADDPINGLUN_API = 703;

	/**
	 * 点赞
	 */
	public final static int ZHIBOHUDONG_AddGoodPoint_API = 704;

	/**
	 * 搜索页面
	 */
	public final static int SEARCH_LIST_API = 705;

	/**
	 * 搜索页面
	 */
	public static String SEARCH_LIST_MESSAGE = "com.evnedor.guangdianchenzhou.setting.activitySearch.FragmentHUDONGList.message";

	// 搜索页面
	public static String SEARCH_API_XIALA = "http://search.example:82/BIReport/solrweb/querysolrnews?";

	/**
	 * This URL and SEARCH_API_XIALA use their own host and end in "?". setBaseUrl never moves
	 * them, and the caller appends the query.
	 */
	public static String SEARCH_API_SHANGLA = "http://search.example:82/BIReport/solrweb/querysolrnewsla?";

	// 获取验证码

	/**
	 * 获得手机验证码
	 */
	public static String GET_TEL_CODE = "com.evnedor.guangdianchenzhou.setting.ActivityMsgYanzheng.message";

	/**
	 * 获得手机验证码
	 */
	public final static int GET_TEL_CODE_API = 6001;

	// 发送注册

	/**
	 * 发送注册
	 */
	public final static int SEND_REGISTER_API = 6002;

	// 忘记密码

	/**
	 * 忘记密码
	 */
	public static String FORGET_PASSWORD = "com.evnedor.guangdianchenzhou.setting.ActivityForgetPwd.message";

	/**
	 * 忘记密码
	 */
	public final static int FORGET_PASSWORD_API = 6003;

	// 获取忘记密码验证码

	/**
	 * 获得忘记密码的验证码
	 */
	public final static int FORGET_GET_TEL_CODE_API = 6005;

	/**
	 * 直播互动的评论api
	 */
	public static String ZHIBOHUDONG_HUDONG_TEST = NewsAPI.COMMON_URL + "Interface/NewsLiveCommentSubAPI.ashx?action=";

	/**
	 * Identical to ZHIBOHUDONG_HUDONG_TEST and also ending in "action=". Reading COMMON_URL
	 * through NewsAPI still gets the single field declared in a superclass.
	 */
	public static String ZHIBOHUDONG_HUDONG = NewsAPI.COMMON_URL + "Interface/NewsLiveCommentSubAPI.ashx?action=";

}
