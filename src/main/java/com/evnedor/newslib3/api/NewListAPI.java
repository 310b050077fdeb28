/*
 * Holds shared constants for the news list calls and extends API, so they sit beside whatever that
 * class defines. Each of the seven action strings has an int request code with a matching name,
 * such as VOTE_NEWS_MESSAGE and VOTE_NEWS. Two further int flags follow the request codes.
 */
package com.evnedor.newslib3.api;

import com.evnedor.base.api.API;

public class NewListAPI extends API {
    public static String GET_CHANNEL_MESSENGER = "com.evnedor.chenzhou.GET_CHANNEL_MESSENGER.message";
    public static String NEWTOPICE_MESSAGE = "com.evnedor.huaihua.news.newtopice";
    public static String NEWTOPICE_MORE_MESSAGE = "com.evnedor.huaihua.news.newtopice.more";
    public static String INSERT_FILET_MESSENGER = "com.evnedor.chenzhou.INSERT_FILET_MESSENGER.message";
    public static String ADD_READ_NUM_MESSAGE = "com.evnedor.huaihua.activity.add_read_num.message";
    public static String REPORT_API_MESSAGE = "com.evnedor.huaihua.activity.send_report.message";
    /**
     * The follow-on topic code is one above the plain topic code, 5004 against 5003, so the two
     * stay distinct wherever they are compared.
     */
    public static final int NEWTOPICE_MORE_API = 5004;
    public static final int NEWTOPICE_API = 5003;
    public static final int GET_CHANNEL = 53; // 获取子频道列表
    public static final int INSERT_FILE = 62;
    public static final int ADD_READ_NUM_API = 63;
    public static final int REPORT_API = 65;//举报接口
    public static final String VOTE_NEWS_MESSAGE = "com.evnedor.chenzhou.VOTE_NEWS_MESSAGE.message";
    public static final int VOTE_NEWS = 70; //投票接口




    /**
     * The two flags differ by one, so a new flag needs a value that collides with neither of them
     * nor with any request code above.
     */
    public static final int NEWS_CHILDCHANNAL_FLAG = 1112121;
    public static final int NEWS_CHANNELBANNERSLOGOANDURLSTR_FLAG = 1112122;// 是否设置了banner


}
