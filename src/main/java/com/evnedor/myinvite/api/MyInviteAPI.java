package com.evnedor.myinvite.api;

import com.evnedor.base.api.API;

/**
 * 我的邀请相关 API
 */
public class MyInviteAPI extends API {
    /**
     * 获取我的邀请
     */
    public static final int GET_MYINVITE = 1;
    /**
     * 获取我的邀请返回消息
     */
    public static final String GET_MYINVITE_MSG = "com.evnedor.get_myinvite_msg";
    /**
     * 获取礼品
     */
    public static final int GET_GIFT = 2;
    /**
     * 获取礼品返回消息体
     */
    public static final String GET_GIFT_MSG = "com.evnedor.get_gift_msg";
    /**
     * 获取待兑换奖励
     */
    public static final int GET_NO_EXCHANGE = 3;
    /**
     * 获取待兑换奖励消息体
     */
    public static final String GET_NO_EXCHANGE_MSG = "com.evnedor.GET_NO_EXCHANGE_MSG_msg";
    /**
     * 确认兑换
     */
    public static final int CONFIRM_EXCHANGE = 4;
    /**
     * 确认兑换消息体
     */
    public static final String CONFIRM_EXCHANGE_MSG = "com.evnedor.CONFIRM_EXCHANGE_MSG_msg";

}
