/*
 * Parses, compares and formats date strings with SimpleDateFormat, using the device's default time
 * zone and locale. parse picks a pattern by the trimmed text's exact length and parses strictly.
 * The other methods build on it and return the input, 0 or an empty string when parsing fails.
 */
package com.pelvomex.xiaoniuandroid.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与时间的转换；标准格式 yyyy-MM-dd HH:mm:ss
 */
public class DateUtils {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 解析 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm 或 yyyy-MM-dd，不能解析时为 null */
	private static Date parse(String date) {
		if (date == null) {
			return null;
		}
		String text = date.trim();
		for (String pattern : new String[] { FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			// Lengths 19, 16 and 10 select the pattern: "2015-03-12 08:30" has 16 characters, so
			// only "yyyy-MM-dd HH:mm" is tried; strict parsing rejects values such as month 13.
			if (text.length() == pattern.length()) {
				try {
					SimpleDateFormat format = new SimpleDateFormat(pattern);
					format.setLenient(false);
					return format.parse(text);
				} catch (ParseException e) {
					return null;
				}
			}
		}
		return null;
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 1：date1 晚于 date2，-1：早于，0：相同或不能解析 */
	public static int compare_date(String date1, String date2) {
		Date d1 = parse(date1);
		Date d2 = parse(date2);
		if (d1 == null || d2 == null) {
			return 0;
		}
		return d1.compareTo(d2);
	}

	/** 从 from 到 to 的毫秒数 */
	public static long dateDiff(String from, String to) {
		Date d1 = parse(from);
		Date d2 = parse(to);
		if (d1 == null || d2 == null) {
			return 0;
		}
		// The result is negative when to is earlier than from.
		return d2.getTime() - d1.getTime();
	}

	/** 倒计时的秒数显示为 时:分:秒 */
	public static String getClosingTime(int seconds) {
		// Example: 3725 gives 01:02:05; hours are not wrapped, so 360000 shows as 100:00:00.
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	/** 识别出的日期（如 20150312、2015.03.12、2015年03月12日）转为 yyyy-MM-dd，不是日期时为空串 */
	public static String getCorrectDate(String ocrDate) {
		// Example: "2015年03月12日" keeps the digits 20150312 and becomes 2015-03-12; strict parsing
		// turns 20151312 into an empty string.
		String digits = ocrDate == null ? "" : ocrDate.replaceAll("\\D", "");
		if (digits.length() != 8) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			return format(format.parse(digits), "yyyy-MM-dd");
		} catch (ParseException e) {
			return "";
		}
	}

	public static String getCurrentDateTime() {
		return format(new Date(), FORMAT);
	}

	public static String getStringByDate(Date date) {
		return format(date, FORMAT);
	}

	/** 显示为 MM-dd HH:mm，不能解析时原样返回 */
	public static String getStringByDateMMDDHHMM(String date) {
		Date d = parse(date);
		return d == null ? date : format(d, "MM-dd HH:mm");
	}

	/** 显示为 yyyy-MM-dd HH:mm，不能解析时原样返回 */
	public static String getStringByDateYYMMDDHHMM(String date) {
		Date d = parse(date);
		return d == null ? date : format(d, "yyyy-MM-dd HH:mm");
	}

	/** 毫秒时间戳（服务器时间）转为 yyyy-MM-dd HH:mm:ss */
	public static String getStringByTimestamp(String timestamp) {
		// Non-numeric text throws NumberFormatException, and null throws NullPointerException.
		return format(new Date(Long.parseLong(timestamp.trim())), FORMAT);
	}
}
