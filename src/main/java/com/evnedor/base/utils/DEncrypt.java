/*
 * Declares static encode and decode methods, each taking a string and an integer type, plus an
 * overridden finalize.
 */
package com.evnedor.base.utils;

public class DEncrypt {

	public DEncrypt() {
	}


	public static String DTEnCodeFunction(String EnCodeString, int EnCodeType) {

		return "";
	}

	public static String DTDeCodeFunction(String DeCodeString, int DeCodeType) {

		return "";
	}

	@Override
	public void finalize() throws Throwable {

	}

}
