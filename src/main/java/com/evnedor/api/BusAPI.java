/*
 * Holds the broadcast action strings and numeric request codes for sending, deleting, fetching and
 * checking bus-line favourites, on top of the shared API constants.
 */
package com.evnedor.api;

import com.evnedor.base.api.API;

public class BusAPI extends API {
	public static String SEND_BUSLINE_MESSAGE = "com.evnedor.guangdianchenzhou.bus.SENDBUS.message";
	public static String DELETE_BUSLINE_MESSAGE = "com.evnedor.guangdianchenzhou.bus.DELETEBUSLINE.message";
	public static String GET_BUSLINE_MESSAGE = "com.evnedor.guangdianchenzhou.bus.GETBUSLINE.message";
	public static String IS_COLLECTION__BUSLINE_MESSAGE = "com.evnedor.guangdianchenzhou.bus.ISCOLLECTION.message";
	/**
	 * The four codes run from 107 to 110 in the same order as the four action strings above.
	 */
	public static final int SEND_BUSCOLLECTION = 107;
	/**
	 * 删除收藏
	 */
	public static final int DELETE_BUSCOLLECTION = 108;
	/**
	 * 获得收藏
	 */
	public static final int GET_BUSCOLLECTION = 109;
	/**
	 * 判断是否收藏
	 */
	public static final int IS_COLLECTION_BUSCOLLECTION = 110;

}
