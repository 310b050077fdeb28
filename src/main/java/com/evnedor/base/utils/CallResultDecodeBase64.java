/*
 * Builds a new JSON tree in which every leaf value is Base64-decoded into a UTF-8 string, while
 * keys and nesting stay the same. The object and array overloads recurse into each other for
 * nested containers, and parse(Object) decodes each leaf through its toString text.
 */
package com.evnedor.base.utils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallResultDecodeBase64 {

	/**
	 * Base64-decodes every value of the json object, recursively.
	 * 
	 * @param obj
	 * @return
	 */
	public static JSONObject parse(JSONObject obj) throws Exception {
		// The input object is not modified; a new object is returned.
		Iterator<String> it = obj.keys();
		JSONObject jsonObject = new JSONObject();

		String key = "";
		while (it.hasNext()) {
			key = it.next();
			Object value = obj.get(key);
			if (value instanceof JSONArray) {
				jsonObject.put(key, CallResultDecodeBase64.parse((JSONArray) value));
			} else if (value instanceof JSONObject) {
				jsonObject.put(key, CallResultDecodeBase64.parse((JSONObject) value));
			} else {
				// Numbers, booleans and JSONObject.NULL also go through toString and come back as
				// decoded strings.
				jsonObject.put(key, parse(value));
			}
		}

		return jsonObject;
	}

	/**
	 * Base64-decodes every value of the json array, recursively.
	 * 
	 * @param array
	 * @return
	 */
	public static JSONArray parse(JSONArray array) throws Exception {
		JSONArray jsonArray = new JSONArray();
		int length = array.length();

		Object value = null;
		for (int index = 0; index < length; index++) {
			value = array.get(index);
			if (value instanceof JSONArray) {
				// Each value is put at its original index, so the output array has the same length
				// as the input.
				jsonArray.put(index, CallResultDecodeBase64.parse((JSONArray) value));
			} else if (value instanceof JSONObject) {
				jsonArray.put(index, CallResultDecodeBase64.parse((JSONObject) value));
			} else {
				jsonArray.put(index, parse(value));
			}
		}

		return jsonArray;
	}

	public static String parse(Object object) {
		return DecodeStringUtil.DecodeBase64ToUTF8(object.toString());
	}
}
