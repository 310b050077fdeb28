/*
 * Decodes a Base64 string with Android's DEFAULT flags and reads the bytes as UTF-8. Null, empty
 * or undecodable input returns an empty string rather than throwing.
 */
package com.evnedor.base.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class DecodeStringUtil {
	/**
	 * 函数功能：解码base64并且转换为utf-8
	 * 
	 * 
	 * @param str
	 *            源字符串
	 * @return 目的字符串
	 */
	public static String DecodeBase64ToUTF8(String str) {
		String desStr = "";
		try {
			if (str != null && str.length() > 0) {
				byte[] bytes = Base64.decode(str, Base64.DEFAULT);
				desStr = new String(bytes, "UTF-8");//解码之后转换为UTF-8
				if (desStr == null)
					desStr = "";
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			desStr = "";
		} catch (Exception e) {
			e.printStackTrace();
			desStr = "";
		}
		return desStr;
	}
}
