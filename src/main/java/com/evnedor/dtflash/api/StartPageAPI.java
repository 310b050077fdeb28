/*
 * Holds the request codes and broadcast message strings for the start-screen list and compare
 * calls. The compare URL is API.COMMON_URL followed by the handler path and action query.
 */
package com.evnedor.dtflash.api;

import com.evnedor.base.api.API;

public class StartPageAPI extends API {
    public static final int OPENPIC_LIST_API = 100; // 获取开机画面
    public static String OPENPIC_LIST_MESSAGE = "com.evnedor.guangdianchenzhou.openpic.list.message";
    public static final int OPENPIC_COMPARE_API = 101; // 开机画面比较
    public static String OPENPIC_COMPARE_MESSAGE = "com.evnedor.guangdianchenzhou.openpic.compare.message";
    public static String OPENPIC_COMPARE_API_URL = API.COMMON_URL
            + "interface/CompareAPI.ashx?action=CompareOpenPicData";

}
