/*
 * Holds constants for live comment requests: endpoint URLs built by appending a handler path and
 * an action query to the inherited COMMON_URL, dotted string keys, and integer request codes. The
 * URLs are joined once, when the class initialises, so they carry whatever COMMON_URL held at that
 * moment.
 */
package com.evnedor.base.livelib.service;

import com.evnedor.base.api.API;

/**
 * Extending API makes COMMON_URL usable unqualified in the initialisers below.
 */
public class LivesAPI extends API {

	//直播提交评论
	public static String LIVE_ADD_COMMS = COMMON_URL + "Interface/LiveAPI.ashx?action=AddNewComment";
	public static String ADD = "com.evnedor.standrd.live.add.message";
	public static String LIVE_GET_MSG = "com.evnedor.guangdianchenzhou.live.comm.message";
	// 直播获取评论列表
	public static String LIVE_API_GET_ALL_PING = COMMON_URL + "Interface/NewsLiveCommentSubAPI.ashx?action=GetLiveCommentSubDownList";
	public static String LIVE_API_MSG = "com.evnedor.guangdianchenzhou.live.comm_live.message";
	/**
	 * No two integer codes in this class are the same: they are 80, 81, 104 to 109 and 200.
	 */
	public static final int LIVE_API=105;
	
	// 直播提交评论
	public static String LIVE_API_ADD_PING = COMMON_URL + "Interface/LiveAPI.ashx?action=AddNewSubComment";
	public static String ADD_MSG = "com.evnedor.guangdianchenzhou.live.add_comm_live.message";
	public static final int ADD_API=106;
	
	//直播评论点赞
	public static String LIVE_API_ZAN = COMMON_URL + "Interface/NewsLiveCommentSubAPI.ashx?action=AddGoodPoint";
	public static String LIVE_ZAN_MSG = "com.evnedor.guangdianchenzhou.live.zan_comm_live.message";
	public static final int LIVE_ZAN_API=107;
	
	public static String BAOLIAO_COMM_BAOLIAO_MESSAGE = "com.evnedor.guangdianchenzhou.baoliao.comm_baoliao.message";

	public static final int GET_API = 104;
	public static final int LIVES_ADD_API = 108;
	public static final int LIVES_NEWADD_API = 109;
	/**
	 * Same text as ADD, so code that compares against either string matches both.
	 */
	public static String ADD_NEW = "com.evnedor.standrd.live.add.message";
	public static final int GET_LIVE_ACTIVE = 200;
	public static String GET_LIVE_ACTIVE_MESSAGE = "com.evnedor.huaihua.live.ACTIVE.message";
	public static final int ADD_LIVE_READ_NO = 80;
	public static String ADD_LIVE_READ_NO_MESSENGER = "com.evnedor.chenzhou.LIVE_READNO.message";
	public static final int GET_ANTHOLOGY = 81;
	public static String GET_ANTHOLOGY_MESSENGER = "com.evnedor.chenzhou.GET_ANTHOLOGY_MESSENGER";
}
