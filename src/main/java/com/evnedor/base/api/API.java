/*
 * Adds a fixed share-logo address and setBaseUrl, which overwrites the inherited base address.
 */
package com.evnedor.base.api;

public class API extends com.evnedor.resource.api.API {

	/**
	 * 分享logo
	 */
	public static String SHARE_LOGO = "http://share.example/Share/images/20180607153901.png";
	/**
	 * 修改基础地址
	 */
	public static void setBaseUrl(String url) {
		COMMON_URL = url;
	}
}
