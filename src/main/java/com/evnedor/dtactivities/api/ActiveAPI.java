/*
 * Holds the request code and messenger extra key for the activity-list service call.
 */
package com.evnedor.dtactivities.api;

public class ActiveAPI {
    //列表
    public static final int ACTIVE_LIST_API = 100;
    public static final String ACTIVE_LIST_MESSAGE = "com.evnedor.dtactivities.ap.list.message";
}
