package com.evnedor.dtshop.uitls;

/**
 * Base64 (RFC 2045 alphabet, no line breaks) for the coupon screen, handing on to
 * android.util.Base64.
 */
public class Base64 {

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
