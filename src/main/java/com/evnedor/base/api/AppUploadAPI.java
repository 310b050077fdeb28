/*
 * Holds version-check code 207, its message, and a URL embedding base, STID and sign as they stood
 * at class initialization.
 */
package com.evnedor.base.api;

public class AppUploadAPI extends API {

	public static String API_UPDATE_VERSION_URL = API.COMMON_URL + "Interface/VersionsAPI.ashx?action=GetVersion&StID=" + API.STID + "&VersionType=Android&sign=" + API.sign;

	public final static int UPDATE_VERSION__API = 207;
	public static String UPDATE_VERSION_MESSAGE = "com.evnedor.guangdianchenzhou.update.version.message";
}
