/*
 * Turns a timestamp string into a Chinese relative-age label, such as minutes, hours or days ago,
 * measured against the current clock.
 */
package com.evnedor.resource.api.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static String CutDate(String endTime) {
		String nowtime = "";
		try {
			endTime = endTime.replaceAll("/", "-");
			long Time = System.currentTimeMillis();

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// A null or unparsable input throws, is caught below and yields the no-date label with
			// a trailing space.
			Date date = format.parse(endTime);
			long EnTime = date.getTime();

			long diff = Time - EnTime;
			// 1day = 1000 * 60 * 60 * 24
			long temp = 118719488000L;
			// The branches run from the largest unit down, using a 30-day month and a 365-day
			// year; for example a diff of 7,200,000 ms fails the day test and gives 2小时前.
			if (diff > temp) {
				nowtime = "N+年前";
			} else if (diff > 31536000000L) { // 多少年前
				nowtime = (diff / 31536000000L) + "年前";
			} else if (diff > 2592000000L) { // 大于一个月
				nowtime = (diff / 2592000000L) + "月前";
			} else if (diff > 86400000L) {// 时间大于一天
				nowtime = (diff / 86400000L) + "天前";
			} else if (diff > 3600000L) {// 时间差大于一个小时
				nowtime = (diff / 3600000L) + "小时前";
			} else if (diff > 60000L) {// 时间差大于一分钟
				nowtime = (diff / 60000L) + "分钟前";
			} else if (diff > 1000) {// 时间差小于一分钟
				nowtime = (diff / 1000) + "秒前";
			} else if (diff < 1000) {
				nowtime = "0秒前";
			} else{
				nowtime = "无日期";
			}
		} catch (Exception e) {
			e.printStackTrace();
			nowtime = "无日期 ";
		}

		return nowtime;
	}
}
