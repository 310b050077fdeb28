/*
 * Groups the advertising identifiers: codes 1000 to 1002 each pair an int with an endpoint URL and
 * a message string, and code 1003 stands alone without either.
 */
package com.evnedor.base.api;

public class ADAPI extends API {
	// 获得广告列表Api
	public final static int AD_LIST_API = 1000;
	/**
	 * These URLs are concatenated from COMMON_URL when ADAPI initializes, so setBaseUrl must run
	 * before first use to affect them.
	 */
	public static String AD_LIST_API_URL = COMMON_URL + "interface/ADsAPI.ashx?action=ListAd";
	public static String AD_LIST_MESSAGE = "com.evnedor.guangdianchenzhou.ad.list.message";

	// 对比广告的版本号
	public final static int AD_COMPARE_API = 1001;
	public static String AD_COMPARE_API_URL = COMMON_URL + "interface/CompareAPI.ashx?action=CompareData";
	public static String AD_COMPARE_MESSAGE = "com.evnedor.guangdianchenzhou.ad.compare.message";

	// 广告的点击统计
	public final static int AD_CLICK_COUNT_API = 1002;
	public static String AD_CLICK_COUNT_URL = COMMON_URL + "interface/StatisticsAPI.ashx?action=InsertADStatistics";
	public static String AD_CLICK_COUNT_MESSAGE = "com.evnedor.guangdianchenzhou.ad.click.message";

	//获取报错解析api
	public final static int AD_GET_ERROR = 1003;
}
