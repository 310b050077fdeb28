/*
 * Collects the constants that the baoliao and live-room features use to reach the server: integer
 * request codes, endpoint URLs and dotted message identifiers. Most operations come as a triple
 * with matching name stems. For example, code 203 goes with API_BAOLIAO_DEL_BAOLIAO_URL and
 * BAOLIAO_DEL_BAOLIAO_MESSAGE. The category, accept and event-list entries (311, 312, 444) have a
 * code and a message but no URL in this class. Every URL is COMMON_URL, inherited from API,
 * followed by an ashx handler path whose action query parameter picks the server operation, so the
 * shared prefix is set in one place.
 */
package com.evnedor.dtbaoliao.api;

import com.evnedor.base.api.API;

/**
 * The int codes are static final and all distinct within this class: 201 to 214, plus 311, 312 and
 * 444. A new code therefore needs a value not already used here. The String fields are static but
 * not final. Each URL is concatenated once, when the class is initialised, so a later change to
 * COMMON_URL does not reach them, and any code can reassign them while running. The two
 * all-baoliao URLs differ only in their action value, GetRevelationListShangLa and
 * GetRevelationListXiaLa; the XiaLa one sits in the DOWN pair that goes with code 210.
 */
public class BaoLiaoAPI extends API {

	/** 爆料接口 Android接口*/
	public static final int BAOLIAO_ALL_BAOLIAO__API = 201;
	
	/** 所有爆料下拉 Android接口*/
	public static final int BAOLIAO_ALL_BAOLIAO_DOWN_API = 210;
	
	/** 我的爆料 Android接口*/
	public static final int BAOLIAO_MY_BAOLIAO__API = 202;

	/** 删除单个爆料 Android接口*/
	public static final int BAOLIAO_DEL_BAOLIAO__API = 203;
	
	/** 取得单个爆料 Android接口*/
	public static final int BAOLIAO_DETAIL_BAOLIAO__API = 204;
	
	/** 取得单个爆料评论 Android接口*/
	public static final int BAOLIAO_COMM_BAOLIAO__API = 205;
	
	/** 评论新闻（爆料） Android接口*/
	public static final int BAOLIAO_ADDCOMM_BAOLIAO__API = 206;
	
	/** 发布爆料（爆料） Android接口*/
	public static final int BAOLIAO_INSERT_BAOLIAO__API = 208;

	/** 取得分类（爆料） Android接口*/
	public static final int  BAOLIAO_CLASS_API = 311;
	
	/** 接受（爆料） Android接口*/
	public static final int  BAOLIAO_ACC_API = 312;
	
	/** 评论点赞（爆料） Android接口*/
	public static final int  BAOLIAO_GOODTOP_BAOLIAO__API = 209;

	/** 顶爆料 Android接口*/
	public static final int  BAOLIAO_GOODTOP__API = 211;

	/** 顶(取消)爆料 Android接口*/
	public static final int  BAOLIAO_DEL_GOODTOP__API = 214;

	
	/*-------------------------------------*/
	/*接口地址                              */
	/*-------------------------------------*/

	/** 所有爆料Url */
	public static String API_BAOLIAO_ALL_BAOLIAO_UP_URL = COMMON_URL
			+ "Interface/RevelationManagementAPI.ashx?action=GetRevelationListShangLa";
	/** 所有爆料Message */
	public static String BAOLIAO_ALL_BAOLIAO_MESSAGE = "com.evnedor.guangdianchenzhou.baoliao.all_baoliao.message";

	
	/** 我的爆料Url */
	public static String API_BAOLIAO_MY_BAOLIAO_URL = COMMON_URL
			+ "Interface/RevelationManagementAPI.ashx?action=GetRevelationListByUserGUID";
	/** 我的爆料Message */
	public static String BAOLIAO_MY_BAOLIAO_MESSAGE = "com.evnedor.guangdianchenzhou.baoliao.my_baoliao.message";
	
	/** 删除单个爆料Url */
	public static String API_BAOLIAO_DEL_BAOLIAO_URL = COMMON_URL
			+ "interface/RevelationManagementAPI.ashx?action=DelRevelation";
	/** 删除单个爆料Message */
	public static String BAOLIAO_DEL_BAOLIAO_MESSAGE = "com.evnedor.guangdianchenzhou.baoliao.del_baoliao.message";

	
	/** 取得单个爆料Url */
	public static String API_BAOLIAO_DETAIL_BAOLIAO_URL = COMMON_URL
			+ "interface/RevelationManagementAPI.ashx?action=GetRevelationInfoByID";
	/** 取得单个爆料Message */
	public static String BAOLIAO_DETAIL_BAOLIAO_MESSAGE = "com.evnedor.guangdianchenzhou.baoliao.detail_baoliao.message";

	
	/** 取得单个爆料评论Url */
	public static String API_BAOLIAO_COMM_BAOLIAO_URL_DOWN = COMMON_URL
			+ "interface/RevelationCommentAPI.ashx?action=GetUp";
	/** 取得单个爆料评论Message */
	public static String BAOLIAO_COMM_BAOLIAO_MESSAGE = "com.evnedor.guangdianchenzhou.baoliao.comm_baoliao.message";

	
	/** 评论爆料Url */
	public static String API_BAOLIAO_ADDCOMM_BAOLIAO_URL = COMMON_URL
			+ "interface/RevelationCommentAPI.ashx?action=InsertContent";
	/** 评论爆料Message */
	public static String BAOLIAO_ADDCOMM_BAOLIAO_MESSAGE = "com.evnedor.guangdianchenzhou.baoliao.addcomm_baoliao.message";

	
	
	/** 发布爆料Url */
	public static String API_BAOLIAO_INSERT_BAOLIAO_URL = COMMON_URL
			+ "interface/RevelationManagementAPI.ashx?action=InsertRevelation";
	/** 发布爆料Message */
	public static String BAOLIAO_INSERT_BAOLIAO_MESSAGE = "com.evnedor.guangdianchenzhou.baoliao.insert_baoliao.message";

	
	
	/** 所有爆料Url */
	public static String API_BAOLIAO_ALL_BAOLIAO_DOWN_URL = COMMON_URL
			+ "Interface/RevelationManagementAPI.ashx?action=GetRevelationListXiaLa";
	/** 所有爆料Message */
	public static String BAOLIAO_ALL_BAOLIAO_DOWN_MESSAGE = "com.evnedor.guangdianchenzhou.baoliao.all_baoliao_down.message";

	/** 爆料分类Message */
	public static String BAOLIAO_CLASS_MESSAGE = "com.evnedor.guangdianchenzhou.baoliao.class.message";
	
	/** 接收爆料Message */
	public static String BAOLIAO_ACC_MESSAGE = "com.evnedor.huaihua.baoliao.acc.message";

	
	
	/** 评论顶爆料Url */
	public static String API_BAOLIAO_GOODTOP_BAOLIAO_URL = COMMON_URL
			+ "interface/RevelationCommentAPI.ashx?action=DingRevelationComment";
	/** 评论顶爆料Message */
	public static String BAOLIAO_GOODTOP_BAOLIAO_MESSAGE = "com.evnedor.huaihua.baoliao.goodstop_baoliao.message";
	
	/** 顶爆料Url */
	public static String API_BAOLIAO_GOODTOP_URL = COMMON_URL
			+ "interface/RevelationManagementAPI.ashx?action=AddGoodPointMTM";
	/** 顶爆料Message */
	public static String BAOLIAO_GOODTOP_MESSAGE = "com.evnedor.huaihua.baoliao.goodstop.message";
	
	/** 顶(取消)爆料Url */
	public static String API_BAOLIAO_DEL_GOODTOP_URL = COMMON_URL
			+ "interface/RevelationManagementAPI.ashx?action=DelGoodPointMTM";
	/** 顶(取消)爆料Message */
	public static String BAOLIAO_DEL_GOODTOP_MESSAGE = "com.evnedor.huaihua.baoliao.delgoodstop.message";

	
	
	/** 发布直播室 Android接口*/
	public static final int  LIVEROOM_INSERT_API = 212;
	
	/** 发布直播室Url */
	public static String API_LIVEROOM_INSERT_URL = COMMON_URL
			+ "interface/NewsLiveEventsAPI.ashx?action=InserNewsContent";
	/** 发布直播室Message */
	public static String LIVEROOM_INSERT_MESSAGE = "com.evnedor.huaihua.liveroom.insert.message";

	
	/** 444 直播室分类接口 Android接口*/
	public static final int  ZHIBO_EVENT_LIST_API = 444;
	
	/** 直播室分类Message */
	public static String ZHIBO_EVENT_LIST_MESSAGE = "com.evnedor.huaihua.zhiboevent.message";
	
	
	
	
	
}
