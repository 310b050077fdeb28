package com.evnedor.dtmutual.service;

import com.evnedor.base.api.API;

/**
 * Names under which the mutual-help screens hand MutualService their reply Messenger, one per api
 * (the service reads the same name back in sendMsgToAct).
 */
public class MutualAPI extends API {

	/** 热点_下拉 (101) */
	public static final String MUTUAL_HOTSPOT_DOWN_MESSAGE = "com.evnedor.dtmutual.hotspot_down.message";
	/** 热点_上拉 (102) */
	public static final String MUTUAL_HOTSPOT_UP_MESSAGE = "com.evnedor.dtmutual.hotspot_up.message";
	/** 全部_下拉 (103) */
	public static final String MUTUAL_COOP_DOWN_MESSAGE = "com.evnedor.dtmutual.coop_down.message";
	/** 全部_上拉 (104) */
	public static final String MUTUAL_COOP_UP_MESSAGE = "com.evnedor.dtmutual.coop_up.message";
	/** 专家列表 (105) */
	public static final String MUTUAL_PROFESSIONER_MESSAGE = "com.evnedor.dtmutual.professioner.message";
	/** 专家回答_下拉 (106) */
	public static final String MUTUAL_PROFESSIONER_HELP_DOWN_MESSAGE = "com.evnedor.dtmutual.professioner_help_down.message";
	/** 专家回答_上拉 (107) */
	public static final String MUTUAL_PROFESSIONER_HELP_UP_MESSAGE = "com.evnedor.dtmutual.professioner_help_up.message";
	/** 专家详情 (108) */
	public static final String MUTUAL_PROFESSIONER_INFO_MESSAGE = "com.evnedor.dtmutual.professioner_info.message";
	/** 发表 (109) */
	public static final String MUTUAL_PUSH_MUTUAL_MESSAGE = "com.evnedor.dtmutual.push_mutual.message";
	/** 我的关注 (201) */
	public static final String MUTUAL_MYCONCERN_MESSAGE = "com.evnedor.dtmutual.myconcern.message";
	/** 我的回答 (202) */
	public static final String MUTUAL_MYREPLY_MESSAGE = "com.evnedor.dtmutual.myreply.message";
	/** 我的求助 (203) */
	public static final String MUTUAL_MYAPPEAL_MESSAGE = "com.evnedor.dtmutual.myappeal.message";
	/** 详情 (302) */
	public static final String MUTUAL_DETAIL_MESSAGE = "com.evnedor.dtmutual.detail.message";
	/** 获取评论 (303) */
	public static final String MUTUAL_GET_COMMENT_MESSENGER = "com.evnedor.dtmutual.get_comment.messenger";
	/** 关注 (304) */
	public static final String MUTUAL_ATTENTION_API_MESSENGER = "com.evnedor.dtmutual.attention.messenger";
	/** 发表、回复 (305) */
	public static final String MUTUAL_INSERTCOMMENT_MESSENGER = "com.evnedor.dtmutual.insert_comment.messenger";
	/** 点赞 (306) */
	public static final String MUTUAL_ADD_PRAISE_MESSENGER = "com.evnedor.dtmutual.add_praise.messenger";
}
