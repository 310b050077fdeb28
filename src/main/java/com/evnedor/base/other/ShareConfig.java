/*
 * Parallel arrays for a share menu: name i pairs with icon i, so order and length must match.
 */
package com.evnedor.base.other;

import com.evnedor.base.baselibrary.R;

public class ShareConfig {
	public static String[] SHARE_NAME = new String[] { "朋友圈", "微信", "QQ空间",
			"QQ", "新浪微博" };
	public static int[] SHARE_ICON = new int[] { R.drawable.friend,
			R.drawable.weixin, R.drawable.zone, R.drawable.qq, R.drawable.weibo };

}
