/*
 * A single check, through Gson's JsonParser, that a string parses into an object or an array.
 */
package cn.com.torvania.network.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * JSON 工具
 */
public class JSONUtils {

	/**
	 * 是否为 JSON 对象或数组；null、空串和其它文字为 false。
	 */
	public static boolean isGoodJson(String json) {
		if (json == null || json.trim().length() == 0) {
			return false;
		}
		try {
			JsonElement element = JsonParser.parseString(json);
			// Primitives such as 42 or true parse but still return false.
			return element.isJsonObject() || element.isJsonArray();
		} catch (JsonParseException e) {
			return false;
		}
	}
}
