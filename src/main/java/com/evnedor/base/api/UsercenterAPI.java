/*
 * Central table of user-center identifiers: login, registration, profile, score, collections,
 * subscriptions, journalists, reading history and visit statistics. Each feature usually pairs an
 * int code with a message string, and some also have an endpoint URL built from the inherited base
 * fields at class initialization. The URL fields marked final are computed once and cannot be
 * reassigned, while the non-final String fields can be replaced at runtime. A setBaseUrl call made
 * after initialization reaches neither kind.
 */
package com.evnedor.base.api;

public class UsercenterAPI extends API {

	/**
	 * Non-final, unlike the URL constants below, so other code may reassign it; goes with
	 * ACTIVE_LIST_API 100 and ACTIVE_LIST_MESSAGE.
	 */
	public static String ACTIVE_LIST_URL = API.COMMON_URL + "Interface/ActiveAPI.ashx?action=GetActiveListShangla";
	public static String ACTIVE_LIST_MESSAGE = "com.evnedor.guangdianchenzhou.active.list.message";
	/**
	 * Although final, these URLs are not compile-time constants, because COMMON_URL is not. Each
	 * is evaluated once when UsercenterAPI initializes. If setBaseUrl runs after that,
	 * USER_LOGIN_URL still starts with the old base.
	 */
	public static final String USER_LOGIN_URL = API.COMMON_URL + "Interface/RegisterUserLoginAPI.ashx?action=RegisterUserLoginFunction";
	public static final String USER_MODIFY_PWD_URL = API.COMMON_URL + "Interface/RegisterUserupdateAPI.ashx?action=RegisterUserUpdatePSW";
	public static final String USER_SCORE_URL = API.COMMON_URL + "Interface/RegisterUserScoreAPI.ashx?action=GetScoreTaskList";
	/**
	 * USER_SCORE_URL through USER_SCORE_COUNT_URL call one handler with four actions, matching
	 * codes 22 to 25 below.
	 */
	public static final String USER_SCORE_ADD_URL = API.COMMON_URL + "Interface/RegisterUserScoreAPI.ashx?action=InsertUserScore";
	public static final String USER_SCORE_HISTORY_URL = API.COMMON_URL + "Interface/RegisterUserScoreAPI.ashx?action=GetScoreHistoryByUserGUID";
	public static final String USER_SCORE_COUNT_URL = API.COMMON_URL + "Interface/RegisterUserScoreAPI.ashx?action=GetTaskNumByUserGUID";
	/**
	 * Goes with USER_THREAD_LOGIN_API 27 and USER_THREAD_LOGIN_MESSAGE, whose names match it.
	 */
	public static final String USER_THERAD_LOGIN_URL = API.COMMON_URL + "interface/RegisterAPI.ashx?action=InsertThirdRegister";
	public static final String USER_SUGRESS_URL = API.COMMON_URL + "Interface/RegisterFeedBackAPI.ashx?action=InsertUserFeedBack";
	/**
	 * Add, delete and list collections share one handler and match codes 12, 13 and 14 below.
	 */
	public static final String ADD_COLLECTS_URL = API.COMMON_URL + "interface/RegisterUserCollectAPI.ashx?action=InsertUserCollect";
	public static final String DEL_COLLECTS_URL = API.COMMON_URL + "interface/RegisterUserCollectAPI.ashx?action=DelUserCollect";
	public static final String GET_COLLECTS_LIST_URL = API.COMMON_URL + "interface/RegisterUserCollectAPI.ashx?action=GetCollectByUserGUID";
	public static final String PHOTOS_TUJI_URL = API.COMMON_URL + "Interface/D5MTImgsApi.ashx?action=GetImgsByPhotosId";
	/**
	 * Built from THEME_URL rather than COMMON_URL, so setBaseUrl does not change it.
	 */
	public static final String GET_THEME_LIST_URL = API.THEME_URL + "Interface/ThemeAPI.ashx?action=GetNewByThemeIDAndUserGuid&UserGUID";
	// 广播接收器

	/**
	 * 用户添加订阅
	 */
	public static String ADD_BROADCAST = "add_dingyue";
	/**
	 * 开放平台上报
	 */
	public static String REPORT_BROADCAST = "report_broadcast";
	/**
	 * 用户删除订阅
	 */
	public static String DEL_BROADCAST = "del_dingyue";
	// android
	/**
	 * 活动列表
	 */
	public final static int ACTIVE_LIST_API = 100;
	/**
	 * 注册
	 */
	public static String USER_REGIST_MESSAGE = "com.evnedor.guangdianchenzhou.setting.RegisterActivity.message";

	/**
	 * Codes 4 to 8 run consecutively, each paired with the message string declared just above it.
	 */
	public final static int USER_REGIST_API = 4;
	/**
	 * 注册,登陆的状态
	 */
	public static String USER_CENTER_MESSAGE = "com.evnedor.guangdianchenzhou.setting.UserCenterModel.message";

	/**
	 * 5 is also NewsAPI.Channel_LIST_API, so these codes are only distinct within one class.
	 */
	public final static int USER_CENTER_API = 5;
	/**
	 * 修改基础信息
	 */
	public static String USER_MODIFY_MESSAGE = "com.evnedor.guangdianchenzhou.setting.UserModify.message";

	public final static int USER_MODIFY_API = 6;
	/**
	 * 登陆
	 */
	public static String USER_LOGIN_MESSAGE = "com.evnedor.guangdianchenzhou.setting.UserLogin.message";

	/**
	 * Login code 7; USER_LOGIN_URL above is the matching endpoint.
	 */
	public final static int USER_LOGIN_API = 7;
	/**
	 * 修改密码
	 */
	public static String USER_MODIFY_PWD_MESSAGE = "com.evnedor.guangdianchenzhou.setting.UserModifyPwd.message";

	/**
	 * Code 8 pairs with USER_MODIFY_PWD_MESSAGE and USER_MODIFY_PWD_URL.
	 */
	public final static int USER_MODIFY_PWD_API = 8;

	// 积分

	/**
	 * 我的积分任务列表
	 */
	public final static int USER_SCORE_API = 22;

	/**
	 * 我的积分任务列表
	 */
	public static String USER_SCORE_MESSAGE = "com.evnedor.guangdianchenzhou.setting.USERSCORE.message";

	/**
	 * 每日任务积分
	 */
	public final static int USER_SCORE_ADD = 23;

	/**
	 * 每日任务积分
	 */
	public static String USER_SCORE_ADD_MESSAGE = "com.evnedor.guangdianchenzhou.setting.USERSCOREADD.message";

	/**
	 * 我的积分流水
	 */
	public final static int USER_SCORE_HISTORY = 24;

	/**
	 * 我的积分流水
	 */
	public static String USER_SCORE_HISTORY_MESSAGE = "com.evnedor.guangdianchenzhou.setting.USERSCOREHISTORY.message";

	/**
	 * 积分总数
	 */
	public final static int USER_SCORE_COUNT = 25;

	/**
	 * 积分总数
	 */
	public static String USER_SCORE_COUNT_MESSAGE = "com.evnedor.guangdianchenzhou.setting.USERSCORECOUNT.message";
	// 第三方登陆
	/**
	 * 第三方登陆
	 */
	public final static int USER_THREAD_LOGIN_API = 27;
	/**
	 * 第三方登陆的状态
	 */
	public static String USER_THREAD_LOGIN_MESSAGE = "com.evnedor.guangdianchenzhou.setting.USERTHREADMESSAGE.message";

	// 新闻阅读中的，
	/**
	 * 用户阅读中间层，判断是否登陆
	 */
	public final static int USER_ACTION = 200;

	/**
	 * Paired with NEW_DIANZAN_MESSENGER, declared further down with the other service strings.
	 */
	public final static int NEW_DIANZAN_API = 10086;
	// 要闻定制
	public final static int ADD_USER_GENZONG_API = 101;
	/**
	 * Same endpoint and action as USER_SCORE_ADD_URL; only code 101 and its message distinguish
	 * this request.
	 */
	public static final String ADD_USER_GENZONG_URL = API.COMMON_URL + "Interface/RegisterUserScoreAPI.ashx?action=InsertUserScore";
	public static String ADD_USER_GENZONG_MESSAGE = "com.evnedor.guangdianchenzhou.addgenzong.message";

	// 定制专题
	public final static int ADD_USER_DINGYUE__API = 102;
	/**
	 * Also identical to USER_SCORE_ADD_URL, distinguished only by code 102 and its message.
	 */
	public static final String ADD_USER_DINGYUE_URL = API.COMMON_URL + "Interface/RegisterUserScoreAPI.ashx?action=InsertUserScore";
	public static String ADD_USER_DINGYUE__MESSAGE = "com.evnedor.guangdianchenzhou.adddingyue.message";

	// 记者浏览信息列表，获取稿件列表
	public final static int GET_UPARTICLELIST_API = 46;
	/**
	 * Message paired with GET_UPARTICLELIST_API 46.
	 */
	public static String GET_UPARTICLELIST_MESSAGE = "com.evnedor.guangdianchenzhou.activity.reporter.ReporterDetailsInfoActivity.message";

	// 判断登陆用户是否订阅
	public static String IS_USER_SUB_MESSAGE = "com.evnedor.guangdianchenzhou.activity.ReporterDetailsInfoActivity.message";
	/**
	 * Code paired with IS_USER_SUB_MESSAGE just above.
	 */
	public final static int IS_JOURNALISTINFO_API = 998;

	// 判断登陆用户是否订阅/catId/topicId
	/**
	 * 如果订阅了就跳转到订阅详情
	 */
	public static String USER_EXIST_THEME_API_MESSAGE = "com.evnedor.guangdianchenzhou.user.exist.theme.message";
	/**
	 * This URL, the message above and code 103 below form one group; the URL keeps the base seen
	 * at class initialization.
	 */
	public static String USER_EXIST_THEME_API_URL = API.COMMON_URL + "Interface/NewsChildAPI.ashx?action=ExistUserSubscribeChannelAndTheme";
	public final static int USER_EXIST_THEME_API = 103;

	// 登陆用户发表评论
	/**
	 * 用户发表评论
	 */
	public final static int SEND_USER_PINGLUN_API = 104;
	/**
	 * 测试点击新闻url
	 */
	public static String SEND_USER_PINGLUN_MESSAGE = "com.evnedor.test.TestNewsDetailActivity.message";

	// 收藏

	/**
	 * 收藏
	 */
	public final static int ADD_COLLECTS_API = 12;

	/**
	 * 收藏
	 */
	public static String ADD_COLLECTS_MESSAGE = "com.evnedor.guangdianchenzhou.userCollects.message";

	/**
	 * 删除收藏
	 */
	public final static int DEL_COLLECTS_API = 13;

	/**
	 * 删除收藏
	 */
	public static String DEL_COLLECTS_MESSAGE = "com.evnedor.guangdianchenzhou.userDelCollects.message";

	/**
	 * 收藏列表
	 */
	public final static int GET_COLLECTS_LIST_API = 14;

	/**
	 * 获得列表
	 */
	public static String GET_COLLECTS_LIST_MESSAGE = "com.evnedor.guangdianchenzhou.GetCollectsList.message";

	/**
	 * 图集
	 */
	public final static int PHOTOS_TUJI_API = 15;

	/**
	 * 图集
	 */
	public static String PHOTOS_TUJI_MESSAGE = "com.evnedor.guangdianchenzhou.PhotosTuji.message";

	/**
	 * 栏目名的列表
	 */
	public final static int GET_MYTHEME_API = 31;

	/**
	 * 获得栏目名的列表
	 */
	public static String GET_MYTHEME_MESSAGE = "com.evnedor.stabdard.GetThemeList.message";

	/**
	 * 删除订阅
	 */
	public final static int DEL_MYTHEME_API = 32;

	/**
	 * 删除订阅
	 */
	public static String DEL_MYTHEME_MESSAGE = "com.evnedor.stabdard.DelThemeList.message";
	/***
	 * 记者列表
	 */
	public static String GET_JOURNALISTINFO_MESSAGE = "com.evnedor.stabdard.GetJournaList.message";
	/**
	 * 订阅列表
	 */
	public static String GET_SUBSCRIBE_API_MESSAGE = "com.evnedor.stabdard.GetSubscribeList.message";
	/**
	 * 添加记者的广播
	 */
	public static String ADD_JOURNALISTINFO_MESSAGE = "com.evnedor.stabdard.GetJournabeList.message";
	/**
	 * 删除记者的广播
	 */
	public static String DEL_JOURNALISTINFO_MESSAGE = "com.evnedor.stabdard.DelJournaList.message";
	/**
	 * 删除订阅的广播
	 */
	public static String DEL_SUBSCRIBE_API_MESSAGE = "com.evnedor.stabdard.DELSubscribeList.message";

	/**
	 * 订阅列表
	 */
	public final static int GET_SUBSCRIBE_API = 42;

	/**
	 * 添加记者
	 */
	public final static int ADD_JOURNALISTINFO_API = 43;

	/**
	 * 删除记者
	 */
	public final static int DEL_JOURNALISTINFO_API = 44;

	/**
	 * 删除订阅
	 */
	public final static int DEL_SUBSCRIBE_API = 45;
	/**
	 * 获取记者
	 */
	public final static int GET_JOURNALISTINFO_API = 41;

	/**
	 * 用户阅读时长服务
	 */
	public static String USER_GROUPS = "com.evnedor.guangdianchenzhou.service.UserReadTimeService";
	// 新闻点赞
	public static String NEW_DIANZAN_MESSENGER = "com.evnedor.test.dianzan.message";

	/**
	 * Paired with GET_MY_INVITE 201, which has no URL in this class.
	 */
	public static String GET_MY_INVITE_MESSENGER = "com.evnedor.test.GET_MY_INVITE_MESSENGER.message";

	/**
	 * 获得用户的推荐人
	 */
	public final static int GET_MY_INVITE = 201;

	/**
	 * A bare value, whereas DEVICE_TYPE already includes its key.
	 */
	public static String SYSTEM_ID_API = "1";
	/**
	 * Ready to append after a separator: url + "&" + DEVICE_TYPE yields a query ending in
	 * "&deviceType=1".
	 */
	public static String DEVICE_TYPE = "deviceType=1";

	// 阅历所有分类
	/**
	 * 获得在线读者阅历的接口api
	 */
	public final static int GET_ALL_YUELI = 301;
	/**
	 * UsercenterAPI.COMMON_URL is the same inherited static field as API.COMMON_URL; this URL
	 * pairs with GET_ALL_YUELI 301 and ALL_YUELI_MSG.
	 */
	public static String YUELI = UsercenterAPI.COMMON_URL + "Interface/ReadAndUserMTMAPI.ashx?action=GetDownList";
	/**
	 * 获得在线读者阅历的接口str
	 */
	public static String ALL_YUELI_MSG = "com.evnedor.guangdianchenzhou.yueli.allchild.messeger";
	// 添加读者的积分和阅历
	public final static int YUE_LI = 305;
	/**
	 * 添加积分和日志
	 */
	public final static int INSERT_YUELI = 303;
	/**
	 * 提交阅读信息
	 */
	public static String INSERT_YUELI_MSG = "com.evnedor.guangdianchenzhou.yueli.groups.messeger";

	/**
	 * 获取token的接口
	 */
	public final static int GET_TOKEN_API = 500;

	/**
	 * 获取第一次登录的游客信息
	 */
	public final static int LOGIN_TOKEN_API = 501;


	/**
	 * 首界面APP浏览量 统计
	 */
	public final static int APP_VISIT_API = 502;

	/**
	 * 浏览量稿件统计
	 */
	public final static int REPORT_VISIT_API = 503;

	/**
	 * 浏览量稿件统计
	 */
	public final static int MANUSCRIPT_VISIT_API = 504;

	/**
	 * 浏览量栏目统计
	 */
	public final static int SECTION_VISIT_API = 505;

	/**
	 * 爆料统计
	 */
	public final static int BROKE_VISIT_API = 506;
}
