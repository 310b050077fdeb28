package com.drabetro.huaihua.api;

import com.evnedor.base.api.API;

/**
 * Keys under which the app's own screens hand IndexHttpService their reply Messenger.
 */
public class IndexAPI extends API {
    /** 获取已提交的邀请码 (api 220) */
    public static String GET_OLD_INVITE_CODE_API_MESSENGER = "com.drabetro.huaihua.GET_OLD_INVITE_CODE_API_MESSENGER";
    /** 提交邀请码 (api 219) */
    public static String INPUT_INVITE_CODE_API_MESSENGER = "com.drabetro.huaihua.INPUT_INVITE_CODE_API_MESSENGER";
    /** 服务模块列表 (api 34) */
    public static String GET_INDEX_MOKUAI_MESSENGER = "com.drabetro.huaihua.GET_INDEX_MOKUAI_MESSENGER";
}
