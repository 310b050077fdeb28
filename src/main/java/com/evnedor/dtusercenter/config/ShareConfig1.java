/*
 * Parallel arrays of share-target labels and drawable icons. Entry i of SHARE_NAME goes with entry
 * i of SHARE_ICON, so both must keep the same length and order.
 */
package com.evnedor.dtusercenter.config;

import com.evnedor.dtusercenter.R;

public class ShareConfig1 {
	public static String[] SHARE_NAME = new String[] { "微信朋友圈", "微信好友", "QQ空间",
			"QQ好友", "短信" };
	public static int[] SHARE_ICON = new int[] { R.drawable.friend,
			R.drawable.weixin, R.drawable.zone, R.drawable.qq,
			R.drawable.duanxin };
}
