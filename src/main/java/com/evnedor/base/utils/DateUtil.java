/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp (slashes also accepted) into a Chinese relative-age
 * label measured against the current clock, or shortens it to a time or month-day. formatDate and
 * formatLiveDate share one ladder of years, months, days, hours and minutes, with a month taken as
 * 30 days and a year as 365 days. They differ at the boundaries and in what they show under a
 * minute. A parse failure yields a "无日期" label instead of throwing.
 */
package com.evnedor.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * 格式化时间
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDate(String time) {
		String resultTime = null;
		try {
			time = time.replaceAll("/", "-");// 必须加，防止出现：2014/03/16  8:5 :14
			long currentTime = System.currentTimeMillis();//当前系统时间
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = format.parse(time);
			long commentTime = date.getTime();//获取时间的毫秒数

			// The age in milliseconds is tested from the largest unit down and divided by that
			// unit, truncating. For example, 5,400,000 ms (90 minutes) passes the hour test and
			// gives "1小时前", and 400 days gives "1年前".
			long tempTime = currentTime - commentTime;
			if (tempTime > 118719488000L) {
				resultTime = "N+" + "年前";
			} else if (tempTime > 365 * 24 * 60 * 60 * 1000L) {
				resultTime = (tempTime / (365 * 24 * 60 * 60 * 1000L)) + "年前";
			} else if (tempTime > (30) * 24 * 60 * 60 * 1000L) {
				resultTime = (tempTime / ((30) * 24 * 60 * 60 * 1000L)) + "月前";
			} else if (tempTime > (24 * 60 * 60 * 1000L)) {
				resultTime = (tempTime / (24 * 60 * 60 * 1000L)) + "天前";
			} else if (tempTime > (60 * 60 * 1000L)) {
				resultTime = (tempTime / (60 * 60 * 1000L)) + "小时前";
			} else if (tempTime > (60 * 1000L)) {
				resultTime = (tempTime / (60 * 1000L)) + "分钟前";
			} else if (tempTime > 1000L) {
				resultTime = (tempTime / 1000) + "秒前";
			} else if (tempTime < 1000) {
				resultTime = "0秒前";
			} else
				resultTime = "无日期";
		} catch (Exception e) {
			e.printStackTrace();
			resultTime = "无日期 ";
		}
		return resultTime;
	}
	/**
	 * 直播标题时间格式化
	 * @param time
	 * @return
	 */
	public static String formatLiveDate(String time) {
		String resultTime = null;
		try {
			time = time.replaceAll("/", "-");// 必须加，防止出现：2014/03/16  8:5 :14
			long currentTime = System.currentTimeMillis();//当前系统时间
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = format.parse(time);
			long commentTime = date.getTime();//获取时间的毫秒数
			long tempTime = currentTime - commentTime;
			// Same ladder as formatDate but with >= at each unit, so exactly one hour reads "1小时前"
			// rather than "60分钟前". Anything under a minute, including future times, reads "刚刚".
			if (tempTime >= 118719488000L) {
				resultTime = "N+" + "年前";
			} else if (tempTime >= 365 * 24 * 60 * 60 * 1000L) {
				resultTime = (tempTime / (365 * 24 * 60 * 60 * 1000L)) + "年前";
			} else if (tempTime >= (30) * 24 * 60 * 60 * 1000L) {
				resultTime = (tempTime / ((30) * 24 * 60 * 60 * 1000L)) + "月前";
			} else if (tempTime >= (24 * 60 * 60 * 1000L)) {
				resultTime = (tempTime / (24 * 60 * 60 * 1000L)) + "天前";
			} else if (tempTime >= (60 * 60 * 1000L)) {
				resultTime = (tempTime / (60 * 60 * 1000L)) + "小时前";
			} else if (tempTime >= (60 * 1000L)) {
				resultTime = (tempTime / (60 * 1000L)) + "分钟前";
			} else if (tempTime > 1000L) {
				resultTime = "刚刚";
			} else {
				resultTime = "刚刚";
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultTime = "无日期";
		}
		return resultTime;
	}
	public static String CutDate(String oldDateTime)
	{
		 SimpleDateFormat SysTime = new SimpleDateFormat("MM-dd"); 
		 String date=SysTime.format(new Date());
		 String strTime=oldDateTime;
		 // The fixed offsets assume the "yyyy-MM-dd HH:mm" layout: chars 5–10 are the month-day
		 // and 11–16 the hour:minute. A string shorter than 16 chars throws
		 // StringIndexOutOfBoundsException, which is not caught. The year is not compared.
		 String resultDate=strTime.substring(5,10);
		 String resultTime=strTime.substring(11,16);
		 if(date.equals(resultDate))
		 {
			 return resultTime ;
		 }
		 return resultDate;
	}
}
