/*
 * Same parallel name and icon arrays as ShareConfig, differing only in the fifth entry.
 */
package com.evnedor.base.other;

import com.evnedor.base.baselibrary.R;

public class ShareConfig2 {
	public static String[] SHARE_NAME = new String[] { "朋友圈", "微信", "QQ空间",
			"QQ", "短信" };
	public static int[] SHARE_ICON = new int[] { R.drawable.friend,
			R.drawable.weixin, R.drawable.zone, R.drawable.qq, R.drawable.duanxin };

}
