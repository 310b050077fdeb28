/*
 * Routes a hybrid-page link to a native screen. The text after "$" is looked up in a
 * token-to-suffix table, and an activity is started whose action is the package name plus that
 * suffix. Without "@", the token alone is used; with "@", the text after it becomes one extra
 * whose name comes from getParam. Unknown tokens and links without "$" start nothing.
 */
package com.evnedor.base.utils;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：截取hybrid链接字符串并跳转界面
 */
public class HybridUtils {

	/**
	 * Keys are link tokens and values are action suffixes. Two keys share ".commonActivity", and
	 * only "huodong" adds a name extra to tell them apart.
	 */
	private static Map<String, String> map;
	static {
		map = new HashMap<String, String>();
		map.put("denglu", ".login");
		map.put("gerenzhongxin", ".commonActivity");
		map.put("shouye", ".home");
		map.put("zhibolist", ".TVShowList");
		map.put("dianbolist", ".vod");
		map.put("baoliaolist", ".baoliao");
		map.put("zhibofangtanlist", ".zhiboList");
		map.put("yaoyaole", ".shake");
		map.put("gongjiao", ".bus");
		map.put("sousuo", ".newsSeach");
		map.put("bofangshipin", ".videoplay");
		map.put("zhibopindao", ".liveVideo");
		map.put("Newslist", ".newsList");
		map.put("NewsDetail", ".NewsDetail");
		map.put("huodong", ".commonActivity");
		map.put("xinshou", ".lead");
		map.put("jifen", ".ttoreActivity");
		map.put("tianqi", ".activityWeather");
		map.put("newwebview", ".NewsWeb");
	}

	/**
	 * 函数功能:根据不同字符串跳转到不同activity（加载html5界面）
	 */
	public static void HtmlEvent(String url, Context mContext) {
		if (url.contains("$") && !url.contains("@")) {

			String indexString = splitUrl(url).trim();
			// A trailing slash, as in "x/$shouye/", is dropped so the token matches "shouye".
			if (indexString.lastIndexOf("/") == (indexString.length() - 1)) {
				indexString = indexString.substring(0,
						(indexString.length() - 1));
			}
			if (map.containsKey(indexString)) {
				Intent intent = new Intent();
				intent.setAction(mContext.getPackageName()
						+ map.get(indexString));
				if ("huodong".equals(indexString)) {
					intent.putExtra("name", "活动");
				}
				if("xinshou".equals(indexString)){
					intent.putExtra("isSetting", "True");
				}
				mContext.startActivity(intent);
			}

		} else if (url.contains("$") && url.contains("@")) {

			String str = splitUrl(url);
			String[] splitStr = splitStr(str);
			// For example, "x/$NewsDetail@abc/" splits into ["NewsDetail", "abc/"]; the slash is
			// trimmed and the activity gets newsGuid="abc". Text after a second "@" is ignored,
			// and only this branch adds FLAG_ACTIVITY_NEW_TASK.
			if (splitStr.length >= 2 && map.containsKey(splitStr[0])) {

				Intent intent = new Intent();
				intent.setAction(mContext.getPackageName()
						+ map.get(splitStr[0]));
				String param = "";
				if (splitStr[1].lastIndexOf("/") == (splitStr[1].length() - 1)) {
					param = splitStr[1].substring(0, (splitStr[1].length() - 1));
				} else {
					param = splitStr[1];
				}
				intent.putExtra(getParam(splitStr[0]), param);
				if ("bofangshipin".equals(splitStr[0])) {
					intent.putExtra("isNews", true);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * Names the extra that carries the parameter; any key not listed gets an empty extra name.
	 */
	private static String getParam(String key) {
		if ("bofangshipin".equals(key)) {
			return "video_url";
		} else if ("Newslist".equals(key)) {
			return "lanmuChID";
		} else if ("zhibopindao".equals(key)) {
			return "RTMPUrl";
		} else if ("NewsDetail".equals(key)) {
			return "newsGuid";
		} else if ("newwebview".equals(key)) {
			return "PageUrl";
		} else {
			return "";
		}
	}

	/**
	 * 函数功能:截取字符串返回$符号后面 baidu.com/$dianbolist/
	 * 
	 * @param str
	 * @return
	 */
	private static String splitUrl(String str) {
		// Returns only the segment between the first and second "$".
		return str.split("\\$")[1];
	}

	/**
	 * 函数功能:按@符号分割字符串
	 * 
	 * @param str
	 * @return
	 */
	private static String[] splitStr(String str) {
		return str.split("\\@");
	}
}
