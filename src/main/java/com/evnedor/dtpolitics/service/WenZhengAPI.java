/*
 * Collects the request ids, endpoint URLs and message name strings for the politics features in
 * one constant holder that extends API and has no logic of its own. Each feature is a group of an
 * int id, usually a URL, and a dotted message string. Each URL is built by appending a
 * PoliticsAPI.ashx or PoliticsCommentAPI.ashx path with an action query to the inherited
 * COMMON_URL. The ids run from 301 to 327 without gaps, plus 62 for the read count, so callers
 * must take the id, URL and message from the same group.
 */
package com.evnedor.dtpolitics.service;

import com.evnedor.base.api.API;

/**
 * 1.文政百态 服务
 * @function 文政百态 服务
 */
public class WenZhengAPI extends API{

	/**
	 * Zero lies outside every request id declared here, so it cannot be mistaken for one of them.
	 */
	public static final int WENZHENG_GET_ERROR = 0;
	
	//1.父节点领导列表获取
	public static final int WENZHENG_PROVINCE_AREA_LIST_API = 301;
	
	/**
	 * Concatenated once when the class is initialised, so the value reflects COMMON_URL as it
	 * stands at that moment; the action query parameter names the server operation.
	 */
	public static String WENZHENG_PROVINCE_AREA_LIST_API_URL = COMMON_URL + "/Interface/PoliticsAPI.ashx?action=GetLeaderInfo";
	
	/**
	 * Message names are dotted strings, not URLs; keep each one paired with the id and URL of its
	 * own group.
	 */
	public static String WENZHENG_PROVINCE_AREA_MESSAGE = "com.evnedor.jinrichenzhou.wenzheng.all_wenzheng.message";
	
	//2.文政百态-我要说一说
	public static final int WENZHENG_ADD_API = 302;
	public static String WENZHENG_ADD_API_URL = COMMON_URL + "interface/PoliticsAPI.ashx?action=InsertPolitics";
	public static String WENZHENG_ADD_MESSAGE = "com.evnedor.jinrichenzhou.wenzheng.add_wenzheng.message";
	
	
	//3.我的文政百态
	public static final int WENZHENG_MY_API = 303;
	public static String WENZHENG_MY_API_URL = COMMON_URL + "Interface/PoliticsAPI.ashx?action=GetPoliticsListByUserGUID";
	public static String WENZHENG_MY_MESSAGE = "com.evnedor.jinrichenzhou.wenzheng.my_wenzheng.message";
	
	
	//4.文政百态-下拉
	public static final int WENZHENG_LIST_DOWN_API = 304;
	/**
	 * Down and up lists come in pairs (304/305, 308/307, 309/310, 317/321, 323/322, 325/324) whose
	 * URLs differ only in the action value, each with its own id and message.
	 */
	public static String WENZHENG_LIST_DOWN_API_URL = COMMON_URL + "Interface/PoliticsAPI.ashx?action=GetPoliticsListXiaLa";
	public static String WENZHENG_LIST_DOWN_MESSAGE = "com.evnedor.jinrichenzhou.wenzheng.list_down_wenzheng.message";
	
	//5.文政百态-上拉
	public static final int WENZHENG_LIST_UP_API = 305;
	public static String WENZHENG_LIST_UP_API_URL = COMMON_URL + "Interface/PoliticsAPI.ashx?action=GetPoliticsListShangLa";
	public static String WENZHENG_LIST_UP_MESSAGE = "com.evnedor.jinrichenzhou.wenzheng.list_up_wenzheng.message";
	
	//6.文政百态-详细页
	public static final int WENZHENG_DETAIL_API = 306;
	public static String WENZHENG_DETAIL_API_URL =COMMON_URL + "interface/PoliticsAPI.ashx?action=GetPoliticsInfoByID";
	public static String WENZHENG_DETAIL_MESSAGE = "com.evnedor.jinrichenzhou.wenzheng.detail_wenzheng.message";
	
	//7.地区上拉
	public static final int WENZHENG_AREA_UP_LIST_API = 307;
	
	public static String WENZHENG_AREA_UP_LIST_URL = COMMON_URL + "Interface/PoliticsAPI.ashx?action=GetPoliticsListForAreaShangLa" ;
	
	public static String WENZHENG_AREA_UP_LIST_MESSAGE = "com.evnedor.jinrichenzhou.wenzheng.area.up.message";
	
	//8.地区下拉
	public static final int WENZHENG_AREA_DOWN_LIST_API = 308;
	
	public static String WENZHENG_AREA_DOWN_LIST_URL = COMMON_URL + "Interface/PoliticsAPI.ashx?action=GetPoliticsListForAreaXiaLa" ;
	
	public static String WENZHENG_AREA_DOWN_LIST_MESSAGE = "com.evnedor.jinrichenzhou.wenzheng.area.down.message";
	
	//9.文政评论-下拉
	public static final int WENZHENG_COMMENT_DOWN_LIST_API = 309;
	
	/**
	 * From here through the like action at 312 the URLs use PoliticsCommentAPI.ashx instead of
	 * PoliticsAPI.ashx.
	 */
	public static String WENZHENG_COMMENT_DOWN_LIST_URL = COMMON_URL + "Interface/PoliticsCommentAPI.ashx?action=GetCommentList" ;
	
	public static String WENZHENG_COMMENT_DOWN_LIST_MESSAGE = "com.evnedor.jinrichenzhou.wenzheng.comment.down.message";
	
	//10.文政评论-上拉
	public static final int WENZHENG_COMMENT_UP_LIST_API = 310;
	
	public static String WENZHENG_COMMENT_UP_LIST_URL = COMMON_URL + "Interface/PoliticsCommentAPI.ashx?action=GetUp" ;
	
	public static String WENZHENG_COMMENT_UP_LIST_MESSAGE = "com.evnedor.jinrichenzhou.wenzheng.comment.up.message";
	
	
	//11.文政评论-我来评论
	public static final int WENZHENG_COMMENT_ADD_API = 311;
		
	public static String WENZHENG_COMMENT_ADD_URL = COMMON_URL + "Interface/PoliticsCommentAPI.ashx?action=InsertContent" ;
	
	public static String WENZHENG_COMMENT_ADD_MESSAGE = "com.evnedor.jinrichenzhou.wenzheng.comment.add.message";
	
	
	//12.文政评论-赞
	public static final int WENZHENG_COMMENT_ZAN_API = 312;
			
	public static String WENZHENG_COMMENT_ZAN_URL = COMMON_URL + "Interface/PoliticsCommentAPI.ashx?action=DingPoliticsComment" ;
	
	public static String WENZHENG_COMMENT_ZAN_MESSAGE = "com.evnedor.jinrichenzhou.wenzheng.comment.zan.message";
	
	
	//13.HallFragment首页
	public static final int POLITICS_INDEX_API = 313;
	
	/**
	 * After the comment group, URLs return to the PoliticsAPI.ashx handler.
	 */
	public static String POLITICS_INDEX_URL = COMMON_URL +  "Interface/PoliticsAPI.ashx?action=GetPoliticsIndex" ;
	
	public static String POLITICS_INDEX_MESSAGE = "com.evnedor.jinrichenzhou.activity.wenzheng.HallFragment.message";
	
	
	//14.地区领导首页
	public static final int POLITICS_AREA_API = 314;
	
	public static String POLITICS_AREA_URL = COMMON_URL +  "Interface/PoliticsAPI.ashx?action=GetPoliticsInfoNewsArea" ;
	
	public static String POLITICS_AREA_MESSAGE = "com.evnedor.jinrichenzhou.activity.wenzheng.area.message";
	
	
	//15.领导列表
	public static final int POLITICS_LEADER_API = 315;
	
	/**
	 * The leader list here and the leader info list at 301 call separate actions, GetLeaderIndex
	 * and GetLeaderInfo, under the same handler.
	 */
	public static String POLITICS_LEADER_URL = COMMON_URL +  "/Interface/PoliticsAPI.ashx?action=GetLeaderIndex" ;
	
	public static String POLITICS_LEADER_MESSAGE = "com.evnedor.jinrichenzhou.activity.wenzheng.area.message";
	
	
	//16.我的关注、召集令
	public static final int POLITICS_MINE_API = 316;
	
	/**
	 * Holds the same URL text as WENZHENG_MY_API_URL; the two groups differ only in id (303 versus
	 * 316) and message string.
	 */
	public static String POLITICS_MINE_URL = COMMON_URL + "Interface/PoliticsAPI.ashx?action=GetPoliticsListByUserGUID" ;
	
	public static String POLITICS_MINE_MESSAGE = "com.evnedor.jinrichenzhou.activity.wenzheng.mine.message";
	
	
	//17.文政百态关注
	public static final int POLITICS_FOLLOW_API = 317;
	
	public static String POLITICS_FOLLOW_URL = COMMON_URL + "Interface/PoliticsAPI.ashx?action=MyfollowDown" ;
	
	public static String POLITICS_FOLLOW_MESSAGE = "com.evnedor.jinrichenzhou.activity.wenzheng.follow.message";
	
	
	//18.判断是否存在关注
	public static final int POLITICS_GUANZHU_API = 318;
	
	/**
	 * With the insert and delete groups that follow, this forms a check, add and remove set on the
	 * Myfollow actions, with ids 318, 319 and 320.
	 */
	public static String POLITICS_GUANZHU_URL = COMMON_URL + "interface/PoliticsAPI.ashx?action=ExistMyfollow" ;
	
	public static String POLITICS_GUANZHU_MESSAGE = "com.evnedor.jinrichenzhou.activity.wenzheng.guanzhu.message";
	
						 			
	//19.添加关注
	public static final int POLITICS_ADDGUANZHU_API = 319;
		
	public static String POLITICS_ADDGUANZHU_URL = COMMON_URL  +  "Interface/PoliticsAPI.ashx?action=InserMyfollow" ;
			
	public static String POLITICS_ADDGUANZHU_MESSAGE = "com.evnedor.jinrichenzhou.activity.wenzheng.addguanzhu.message";
	
	//20.取消关注
		public static final int POLITICS_DELETEGUANZHU_API = 320;
			
		public static String POLITICS_DELETEGUANZHU_URL = COMMON_URL  +  "Interface/PoliticsAPI.ashx?action=DeleteMyfollow" ;
				
		public static String POLITICS_DELETEGUANZHU_MESSAGE = "com.evnedor.jinrichenzhou.activity.wenzheng.deleteguanzhu.message";
	
	
	//21.关注-上拉
	public static final int POLITICS_FOLLOWUP_API = 321;
	
	public static String POLITICS_FOLLOWUP_URL = COMMON_URL + "Interface/PoliticsAPI.ashx?action=MyfollowUp" ;
	
	public static String POLITICS_FOLLOWUP_MESSAGE = "com.evnedor.jinrichenzhou.activity.wenzheng.followup.message";
	
	
	//22.机构问政-问政-上拉
	public static final int POLITICS_INSITITUTION_QUESTION_UP_API = 322;
	
	public static String POLITICS_INSITITUTION_QUESTION_UPURL = COMMON_URL + "Interface/PoliticsAPI.ashx?action=GetUpQuestionList" ;
	
	public static String POLITICS_INSITITUTION_QUESTION_UP_MESSAGE = "com.evnedor.jinrichenzhou.activity.wenzheng.institutionqup.message";
	
	
	//23.机构问政-问政-下拉
	public static final int POLITICS_INSITITUTION_QUESTION_DOWN_API = 323;
	
	public static String POLITICS_INSITITUTION_QUESTION_DOWN_URL = COMMON_URL + "Interface/PoliticsAPI.ashx?action=GetDownQuestionList" ;
	
	public static String POLITICS_INSITITUTION_QUESTION_DOWN_MESSAGE = "com.evnedor.jinrichenzhou.activity.wenzheng.institutionqdown.message";
	
	
	//24.机构问政-公开-上拉
	public static final int POLITICS_INSITITUTION_NEWS_UP_API = 324;
	
	public static String POLITICS_INSITITUTION_NEWS_UP_URL = COMMON_URL + "Interface/PoliticsAPI.ashx?action=GetUpNewsByDeptID" ;
	
	public static String POLITICS_INSITITUTION_NEWS_UP_MESSAGE = "com.evnedor.jinrichenzhou.activity.wenzheng.institutionnup.message";
	
	
	//25.机构问政-公开-下拉
	public static final int POLITICS_INSITITUTION_NEWS_DOWNAPI = 325;
	
	public static String POLITICS_INSITITUTION_NEWS_DOWNURL = COMMON_URL + "Interface/PoliticsAPI.ashx?action=GetDownNewsByDeptID" ;
	
	public static String POLITICS_INSITITUTION_NEWS_DOWN_MESSAGE = "com.evnedor.jinrichenzhou.activity.wenzheng.institutionndown.message";
	
	
	//26.添加评论（栏目、专题文章）
	public static final int BAOLIAO_ADDCOMM_BAOLIAO__API = 326;

	/**
	 * Ids 326 and 327 come with a message string but no URL in this class.
	 */
	public static String BAOLIAO_ADDCOMM_BAOLIAO_MESSAGE = "com.evnedor.jinrichenzhou.baoliao.addcomm_baoliao.message";
	
	
	//27.获取评论
	public static final int BAOLIAO_COMM_BAOLIAO__API = 327;

	public static String BAOLIAO_COMM_BAOLIAO_MESSAGE = "com.evnedor.jinrichenzhou.baoliao.comm_baoliao.message";
	
	
	
	
	//阅读数增加
	public static final int AddReadNo_API = 62;
	/**
	 * Id 62 sits outside the 301 to 327 range used by the rest, and its message string uses a
	 * different package prefix than the others.
	 */
	public static String AddReadNo_MESSAGE = "com.evnedor.chenzhou.addreadno.message";
}
