/*
 * Holds a single public string constant, EXTRA_BUNDLE, for other classes to read.
 */
package com.evnedor.base.utils;

public class Constants {
	public static final String EXTRA_BUNDLE = "launchBundle";
	public Constants() {
	}
}
