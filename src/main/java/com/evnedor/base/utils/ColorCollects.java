/*
 * Fixed palette of hex RGB strings turned into Android color ints on request.
 */
package com.evnedor.base.utils;

import android.graphics.Color;

public class ColorCollects {
	public static String[] color = {
		"79a2a0",
		"d3dcfb",
		"cba2bf",
		"a299c0",
		"edc7ff",
		"cbf9f9",
		"cd6d57",
		"a08dae"
	};
	
	/**
	 * i must be 0 to 7, or the array access throws.
	 */
	public static int getColor(int i){
		return Color.parseColor("#"+color[i]);
	}
}
