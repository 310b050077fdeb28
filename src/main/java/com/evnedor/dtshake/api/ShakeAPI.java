/*
 * Constants for the shake module: three string message keys, each paired with an int request code,
 * for the shake list, the gift result and the user's prizes.
 */
package com.evnedor.dtshake.api;

import com.evnedor.base.api.API;

public class ShakeAPI extends API {
	/**
	 * 摇一摇获取信息
	 */
	public static final String GET_SHAKE_LIST_MSG = "com.evnedor.get_shake_list.message";
	public static final int GET_SHAKE_LIST = 0xD;
	/**
	 * 刮刮卡开奖信息
	 */
	public static String GET_GIFT_MSG = "get_gift_msg";
	public static final int GET_GIFT = 0x1;
	/**
	 * 我的奖品
	 */
	public static String GET_MY_PRIZE_MESSAGE = "com.evnedor.my.prize.message";

	public static final int GET_MY_PRIZE = 0x23;

}
