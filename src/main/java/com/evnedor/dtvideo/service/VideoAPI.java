/*
 * Holds the server addresses the video feature calls. Each address is the inherited COMMON_URL
 * prefix joined with a handler path and an action query parameter, so all of them share one base
 * address. They cover channel lists, video lists and comment lists in pull-up and pull-down
 * variants, video details, voting up and down, posting comments, a user's uploads, adding,
 * searching and deleting videos, and a read count list. Because they are static final strings
 * built from COMMON_URL, their values are fixed once the class initializes.
 */
package com.evnedor.dtvideo.service;

import com.evnedor.base.api.API;

/**
 * 视频接口类
 */
public class VideoAPI extends API {

    /**
     * A fixed string holding zero; unlike the addresses below, it does not depend on COMMON_URL.
     */
    public static final String STID="0";

    /**
     * 栏目列表
     */
    public static final String VIDEO_CHANNE_URL = COMMON_URL
            + "interface/MediaChannels.ashx?action=GetMediaChannelsList";

    /**
     * 视频列表(上拉)
     */
    public static final String VIDEO_LIST_SHANGLA_URL = COMMON_URL
            + "interface/MediaAPI.ashx?action=GetDataByChannelIDShangLa";

    /**
     * 视频列表(下拉)
     */
    public static final String VIDEO_LIST_XIALA_URL = COMMON_URL
            + "interface/MediaAPI.ashx?action=GetDataByChannelIDXiaLa";

    /**
     * 视频详情
     */
    public static final String VIDEO_DETAIL_URL = COMMON_URL
            + "interface/MediaAPI.ashx?action=GetVideoInfobyId";

    /**
     * 踩
     */
    public static final String VIDEO_CAI_URL = COMMON_URL
            + "interface/MediaAPI.ashx?action=CaiMedia";

    /**
     * 顶
     */
    public static final String VIDEO_DING_URL = COMMON_URL
            + "interface/MediaAPI.ashx?action=DingMedia";

    /**
     * 视频评论列表(下拉)
     */
    public static final String VIDEO_COMMENTS_XIALA_URL = COMMON_URL
            + "interface/MediaCommentAPI.ashx?action=GetMediaCommentList";

    /**
     * 视频评论列表(上拉)
     */
    public static final String VIDEO_COMMENTS_SHANGLA_URL = COMMON_URL
            + "interface/MediaCommentAPI.ashx?action=GetMediaCommentListShangla";

    /**
     * 视频评论发表
     */
    public static final String VIDEO_COMMENTS_INSERT_URL = COMMON_URL
            + "interface/MediaCommentAPI.ashx?action=InsertMediaComment";

    /**
     * 用户的视频列表
     */
    public static final String VIDEO_MY_UPLOAD_URL = COMMON_URL
            + "interface/MediaAPI.ashx?action=GetVideoListbyUserGUID";

    /**
     * 添加视频
     */
    public static final String VIDEO_INSERT_URL = COMMON_URL
            + "interface/MediaAPI.ashx?action=InsertMediaInfo";

    /**
     * 视频搜索
     */
    public static final String VIDEO_SEARCH_URL = COMMON_URL
            + "interface/MediaAPI.ashx?action=GetVideoListbySearch";

    /**
     * 阅历数
     */
    public static final String YUE_LI_URL = COMMON_URL
            + "Interface/ReadAndUserMTMAPI.ashx?action=GetDownList";

    /**
     * 删除视频
     */
    public static final String VIDEO_DELETE_URL = COMMON_URL
            + "interface/MediaAPI.ashx?action=DelMedia";
}
