package com.evnedor.base.utils;

/**
 * Settings of the app's usage statistics ("埋点").
 */
public class MaiDianUtils {

    /** The institution id the statistics are filed under; set by the app at start. */
    public static String MECHANISM_ID;
}
