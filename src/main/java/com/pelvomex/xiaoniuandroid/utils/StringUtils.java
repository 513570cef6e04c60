/*
 * Pulls numbers out of free text and treats null or blank strings as empty, with optional
 * defaults.
 */
package com.pelvomex.xiaoniuandroid.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串
 */
public class StringUtils {

	private static final Pattern DECIMAL = Pattern.compile("-?\\d+(\\.\\d+)?");
	private static final Pattern DIGITS = Pattern.compile("\\d+");

	/** 文字中的第一个数（如 "12.5吨" 为 "12.5"），没有时为 "0" */
	public static String getDecimal(String text) {
		// The first match anywhere in the text is taken: "abc-3.5kg" gives "-3.5", and "12." gives
		// "12" because a point needs a digit after it.
		Matcher matcher = DECIMAL.matcher(text == null ? "" : text);
		return matcher.find() ? matcher.group() : "0";
	}

	/** 文字中的第一段数字（如 "10件" 为 "10"），没有时为空串 */
	public static String getNumbers(String text) {
		Matcher matcher = DIGITS.matcher(text == null ? "" : text);
		return matcher.find() ? matcher.group() : "";
	}

	/** 为空时为空串 */
	public static String getString(String value) {
		return getString(value, "");
	}

	/** 为空时用默认值 */
	public static String getString(String value, String defValue) {
		return isEmpty(value) ? defValue : value;
	}

	public static boolean isEmpty(String value) {
		// Whitespace-only text counts as empty, so getString("  ") returns the default.
		return value == null || value.trim().length() == 0;
	}
}
