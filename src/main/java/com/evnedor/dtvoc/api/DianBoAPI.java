/*
 * Holds the constants used to reach and tag on-demand video, comment, like and bus-line requests.
 * Server addresses are built by appending an endpoint path to COMMON_URL, which is inherited from
 * API. The rest are dotted messenger name strings and integer request codes. The class has no
 * methods or state of its own, so other code reads these static values directly.
 */
package com.evnedor.dtvoc.api;

import com.evnedor.base.api.API;

public class DianBoAPI extends API {
	/**
	 * Both like addresses append a path with no leading slash, so COMMON_URL must end with a
	 * separator. Only the action query value differs: DelGoodPointMTM here and AddGoodPointMTM
	 * below.
	 */
	public final static String VIDEO_LIST_REMOVEZAN_URL = COMMON_URL
			+ "interface/MediaAPI.ashx?action=DelGoodPointMTM";
	public final static String VIDEO_LIST_ZAN_URL = COMMON_URL
			+ "interface/MediaAPI.ashx?action=AddGoodPointMTM";
	/**
	 * This address is not final, so it can be reassigned at runtime, and readers see whatever
	 * value it holds at that moment. Its query fixes id=1.
	 */
	public static String DIANBO_ALL_URL = COMMON_URL
			+ "Interface/VodAPI.ashx?action=GetProgramContent&id=1";
	public static String DIANBO_GET_ALL_MESSEGER = "com.evnedor.guangdianchenzhou.dianbo.allchannel.messeger";
	public static String TUIJIAN_PROGRAM_MESSENGER = "com.evnedor.guangdianchenzhou.dianbo.tuijian.messeger";
	public static String VIDEO_LIST_MESSENGER = "com.evnedor.guangdianchenzhou.dianbo.video.messeger";
	/**
	 * The messenger names are plain string values, and code comparing two equal values could not
	 * tell them apart, so each must stay unique.
	 */
	public static String DIANBO_ALL_COMMENT_MESSENGER = "com.evnedor.guangdianchenzhou.dianbo.ALLCOMMENT.message";
	public static String INSERT_REPLAY_MESSENGER = "com.evnedor.guangdianchenzhou.dianbo.REPLAY.message";
	public static String INSERT_COMMENT_MESSENGER = "com.evnedor.guangdianchenzhou.dianbo.COMMENT.message";
	public static String SEND_BUSLINE_MESSAGE = "com.evnedor.guangdianchenzhou.bus.SENDBUS.message";
	public static String DELETE_BUSLINE_MESSAGE = "com.evnedor.guangdianchenzhou.bus.DELETEBUSLINE.message";
	public static String GET_BUSLINE_MESSAGE = "com.evnedor.guangdianchenzhou.bus.GETBUSLINE.message";
	public static String IS_COLLECTION__BUSLINE_MESSAGE = "com.evnedor.guangdianchenzhou.bus.ISCOLLECTION.message";
	public static String VIDEO_LIST_REMOVEZAN_MESSENGER = "com.evnedor.huaihua.video.removezan.message";
	public static String VIDEO_LIST_ZAN_MESSENGER = "com.evnedor.huaihua.video.zan.message";
	/**
	 * Codes run one after another from 101 to 111, while the like codes below jump to 135 and 136
	 * and are declared out of numeric order. Any new code must avoid all of these values.
	 */
	public static final int GET_DIANBO_ALL = 101;
	public static final int GET_TUIJIAN_PROGRAM = 102;
	public static final int GET_VIDEO_LIST = 103;
	public static final int GET_DIANBO_ALL_COMMENT = 104;
	public static final int INSERT_REPLAY = 105;
	public static final int INSERT_COMMENT = 106;
	public static final int SEND_BUSCOLLECTION = 107;
	public static final int DELETE_BUSCOLLECTION = 108;
	public static final int GET_BUSCOLLECTION = 109;
	public static final int IS_COLLECTION_BUSCOLLECTION = 110;
	public static final int ADD_READ_NO = 111;
	public static final int VIDEO_LIST_REMOVEZAN_API = 136;
	public static final int VIDEO_LIST_ZAN_API = 135;
	public static final String ADD_READ_NO_MESSENGER = "com.evnedor.guangdianchenzhou.dianbo.ADD_READ_NO_MESSENGER.messeger";
}
