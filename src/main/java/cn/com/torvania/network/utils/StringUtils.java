/*
 * Null-safe string checks: null counts as empty and blank but is never legal.
 */
package cn.com.torvania.network.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 可接受的昵称、密码：字母、数字、下划线和汉字 */
	private static final Pattern LEGAL_PATTERN = Pattern.compile("^[A-Za-z0-9_\\u4e00-\\u9fa5]+$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、空串或只含空白时为 true
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 文字可以接受时返回 true（只含字母、数字、下划线和汉字），调用方在 false 时提示非法字符。
	 */
	public static boolean isLegal(String str) {
		// matches() needs the whole string to fit, so "ab c" fails on the space and "" fails on
		// the + quantifier.
		return str != null && LEGAL_PATTERN.matcher(str).matches();
	}
}
