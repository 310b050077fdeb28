/*
 * Converts bytes to megabytes with two decimals: 1572864 gives "1.50" and 0 gives "0.00".
 */
package com.evnedor.base.utils;

import java.text.DecimalFormat;

public class DoubleUtils {

	private static DecimalFormat df = new DecimalFormat("#0.00");

	/**
	 * 格式化小数点后两位，bytes转M
	 * 
	 * @param d
	 * @return
	 */
	public static String get2Double(double d) {
		return df.format(d / (1024 * 1024));
	}

}
