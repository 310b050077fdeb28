/*
 * Formats the current time in several patterns and measures the gap between now and a given time
 * string. getTimeInterval, getTimeHour and getTimeHour2 each format the current time, parse it
 * back, subtract it from the parsed end time and split the difference into days, hours and, for
 * the first, minutes. convertStrToDate and convertStrToDate2 supply the dash and slash patterns
 * those methods rely on. The other methods read Calendar fields, compare millisecond instants by
 * local day or check phone and password strings with regular expressions; currentTime is the only
 * shared state, written by getCurrentTime.
 */
package com.evnedor.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateTool {
	/**
	 * 1000*60*60*24 is computed in int as 86,400,000, which fits, and is then widened to long.
	 */
	public final static long MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
	public final static int SECONDS_IN_DAY = 60 * 60 * 24;

	public static String getTimeInterval(String endTime) {

		String time = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			Date curDate = new Date(System.currentTimeMillis());

			java.util.Date end = convertStrToDate(endTime);


			// Formatting now and parsing it back drops the milliseconds, so the gap is measured
			// between two whole-second times.
			String str = formatter.format(curDate);
			long beginTime = convertStrToDate(str).getTime();

			// Positive when endTime lies ahead of now; for a past endTime, Java's truncating
			// division makes every part below zero or negative.
			long interval = end.getTime() - beginTime;

			// Example: an interval of 90,000,000 ms gives day 1 and a remainder of 3,600,000 ms,
			// so hour is 1.
			int day = (int) (interval / MILLIS_IN_DAY);
			int day_hour = (int) (interval % MILLIS_IN_DAY);

			int hour = day_hour / (60 * 60 * 1000);

			// Minutes come from the remainder within the current hour: 5,400,000 ms leaves
			// 1,800,000 ms, which is 30 minutes.
			int tempLeft_minute = (int) (interval % (60 * 60 * 1000));
			int minute = tempLeft_minute / (60 * 1000);

			int tempLeft_second = tempLeft_minute % (60 * 1000);
			int second = tempLeft_second / 1000;

			// Only day, hour and minute go into the text, each followed by its unit character.
			time = "" + day + "天" + hour + "时" + minute + "分";

		} catch (Exception e) {
			// A missing or unparsable endTime is caught here, and the method then returns null.
			e.printStackTrace();
		}

		return time;

	}
	
	/**
	 * Same steps as getTimeHour, but both times go through the slash pattern of convertStrToDate2.
	 */
	public static String getTimeHour2(String endTime) 
	   
	   {

	      String time = null;
	      try 
	      {
	         SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	         Date curDate = new Date(System.currentTimeMillis());

	         java.util.Date end = convertStrToDate2(endTime);


	         String str = formatter.format(curDate);
	         long beginTime = convertStrToDate2(str).getTime();

	         long interval = end.getTime() - beginTime;

	         int day = (int) (interval / MILLIS_IN_DAY);
	         int day_hour = (int) (interval % MILLIS_IN_DAY);

	         int hour = day_hour / (60 * 60 * 1000);

	         int tempLeft_minute = (int) (interval % (60 * 60 * 1000));
	         int minute = tempLeft_minute / (60 * 1000);

	         int tempLeft_second = tempLeft_minute % (60 * 1000);
	         int second = tempLeft_second / 1000;

	         time = "" + day + "天" + hour + "时";

	      } catch (Exception e) {
	         e.printStackTrace();
	      }

	      return time;

	   }

	/**
	 * parse reads from the start of the string and throws ParseException if no date can be read
	 * there; text after the seconds is ignored.
	 */
	public static Date convertStrToDate2(String dateStr) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sdf.parse(dateStr);

	}

	/**
	 * Like getTimeInterval with the dash pattern, but the text stops after the hour count.
	 */
	public static String getTimeHour(String endTime) {

		String time = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			Date curDate = new Date(System.currentTimeMillis());

			java.util.Date end = convertStrToDate(endTime);


			String str = formatter.format(curDate);
			long beginTime = convertStrToDate(str).getTime();

			long interval = end.getTime() - beginTime;

			int day = (int) (interval / MILLIS_IN_DAY);
			int day_hour = (int) (interval % MILLIS_IN_DAY);

			int hour = day_hour / (60 * 60 * 1000);

			int tempLeft_minute = (int) (interval % (60 * 60 * 1000));
			int minute = tempLeft_minute / (60 * 1000);

			int tempLeft_second = tempLeft_minute % (60 * 1000);
			int second = tempLeft_second / 1000;

			time = "" + day + "天" + hour + "时";

		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;

	}

	/**
	 * The time as yyyyMMddHHmmssSSS (the month counted from 1, the hour of the 24-hour day), then
	 * a random part and "000". The random part ranges from 100 to 1098, so the result length can vary by one digit.
	 */
	public static String getDate() {
		Calendar nowtime = new GregorianCalendar();
		// The fixed-width fields make 17 digits, so with the random part and the trailing zeros
		// the result is 23 or 24 characters.
		return String.format("%04d", nowtime.get(Calendar.YEAR))
				+ String.format("%02d", nowtime.get(Calendar.MONTH) + 1)
				+ String.format("%02d", nowtime.get(Calendar.DATE))
				+ String.format("%02d", nowtime.get(Calendar.HOUR_OF_DAY))
				+ String.format("%02d", nowtime.get(Calendar.MINUTE))
				+ String.format("%02d", nowtime.get(Calendar.SECOND))
				+ String.format("%03d", nowtime.get(Calendar.MILLISECOND))
				+ (int) (100.0 + Math.random() * 999) + "000";
	}

	/**
	 * Today as yyyyMMdd: the month and the day are padded to two digits.
	 */
	public static String getNowDate() {
		String monthText;
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		String yearText = String.valueOf(y);
		int m = cal.get(Calendar.MONTH) + 1;
		if (m < 10) {
			monthText = ("0" + String.valueOf(m));
		} else {
			monthText = String.valueOf(m);
		}
		int d = cal.get(Calendar.DATE);
		String dayText = d < 10 ? "0" + d : String.valueOf(d);
		return yearText + monthText + dayText;
	}

	/**
	 * Gives the same yyyyMMdd text as getNowDate, built by SimpleDateFormat instead of by hand.
	 */
	public static String getSignDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(new Date());
	}

	/**
	 * Day of month, 24-hour hour, minute and second, two digits each: the 5th at 09:03:07 gives
	 * 05090307.
	 */
	public static String getSingleData() {
		SimpleDateFormat sdf = new SimpleDateFormat("ddHHmmss");
		return sdf.format(new Date());
	}

	/**
	 * Calendar numbers Sunday as 1 and Saturday as 7; no label equals a digit, so at most one of
	 * the sequential checks replaces the value.
	 */
	public static String getWeekDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(day)) {
			day = "星期天";
		}
		if ("2".equals(day)) {
			day = "星期一";
		}
		if ("3".equals(day)) {
			day = "星期二";
		}
		if ("4".equals(day)) {
			day = "星期三";
		}
		if ("5".equals(day)) {
			day = "星期四";
		}
		if ("6".equals(day)) {
			day = "星期五";
		}
		if ("7".equals(day)) {
			day = "星期六";
		}
		return day;
	}

	/**
	 * Subtracting 1 yields Sunday as 0 through Saturday as 6; getDay returns the same value.
	 */
	public static String getWeekday() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		return String.valueOf((calendar.get(Calendar.DAY_OF_WEEK) - 1));
	}

	public static String getDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		return String.valueOf((calendar.get(Calendar.DAY_OF_WEEK) - 1));
	}

	/**
	 * Returns tomorrow's month and day, rolling over into the next month as needed. The month is
	 * counted from 1.
	 */
	public static String getNow() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		int d = cal.get(Calendar.DATE);
		return (cal.get(Calendar.MONTH) + 1) + "月" + d + "日";
	}

	public static Date convertStrToDate(String dateStr) throws Exception {


		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.parse(dateStr);


	}

	/**
	 * Fields the pattern lacks default to the epoch day in the default zone, so only hour and
	 * minute carry meaning; on failure the trace is printed and null returned.
	 */
	public static Date parseHourMinute(String data) {
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			date = sdf.parse(data);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Matches exactly 11 digits, a 1 followed by a digit from 2 to 9; null and empty input give
	 * false.
	 */
	public static boolean isPhone(String phonenumber) {

		boolean result = false;
		if (phonenumber != null) {
			String telRegex = "[1][23456789]\\d{9}";
			if (TextUtils.isEmpty(phonenumber)) {
				result = false;
			} else {
				result = phonenumber.matches(telRegex);
			}
		}

		return result;
	}

	public static boolean isEmpty(CharSequence str) {
		// The literal "null" counts as empty only when str is a String, since String.equals needs
		// a String argument.
		return (str == null || str.length() == 0 || "null".equals(str));
	}

	public static boolean isPwd(String pwd) {
		// Accepts 6 to 16 characters, each a word character (ASCII letter, digit, underscore) or
		// ASCII punctuation; spaces and non-ASCII letters fail.
		String regex = "(?:\\w|\\p{Punct}){6,16}";
		return pwd.matches(regex);
	}

	public static int getMinute() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * Holds the value produced by the most recent getCurrentTime call.
	 */
	public static String currentTime;

	public static String getCurrentTime() {

		Date curDate = new Date(System.currentTimeMillis());

		// hh is the 12-hour clock, so 14:05 gives 02:05.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
		currentTime = sdf.format(curDate);
		return currentTime;
	}

	public static String getWeathearDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date());
	}

	public static int getYear() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR);
	}

	public static int getMonth() {
		Calendar cal = Calendar.getInstance();
		// Calendar months start at 0, so January is 0, unlike getNowDate, which adds 1.
		return cal.get(Calendar.MONTH);
	}

	public static boolean isSameDayOfMillis(final long ms1, final long ms2) {
		final long interval = ms1 - ms2;
		// The 24-hour window test runs first and short-circuits the day-number comparison; both
		// must hold. Example: two instants one millisecond apart across local midnight pass the
		// window but land on different day numbers, giving false.
		return interval < MILLIS_IN_DAY && interval > -1L * MILLIS_IN_DAY
				&& toDay(ms1) == toDay(ms2);
	}

	// Converts to a day number in the default time zone
	private static long toDay(long millis) {
		// The offset at that instant is added before dividing, so a daylight-saving shift is taken
		// into account; with a +8 hour offset, 16:00 UTC on day 0 maps to day 1.
		return (millis + TimeZone.getDefault().getOffset(millis))
				/ MILLIS_IN_DAY;
	}
}
