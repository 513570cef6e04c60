/*
 * Validates a mainland resident ID number. A 15-digit number is checked only for a real birth
 * date; an 18-digit one is also checked against a weighted checksum over its first 17 digits.
 */
package com.pelvomex.xiaoniuandroid.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验：18 位（出生日期与校验码）或 15 位（出生日期）
 */
public class IDCardUtil {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public static boolean isIDCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		String id = idCard.trim().toUpperCase();
		if (id.matches("^\\d{15}$")) {
			// The 15-digit form carries a two-digit year, so "19" is prefixed before the date
			// check.
			return isBirthday("19" + id.substring(6, 12));
		}
		if (!id.matches("^\\d{17}[0-9X]$") || !isBirthday(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// Each digit is multiplied by its weight and the products are summed; the sum mod 11
		// indexes CHECK_CODES. A remainder of 2, for example, requires a final 'X', which the
		// earlier upper-casing lets a lowercase 'x' match.
		return CHECK_CODES[sum % 11] == id.charAt(17);
	}

	/** yyyyMMdd 是否为 1900 年以后、不晚于今天的日期 */
	private static boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return !date.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
		} catch (ParseException e) {
			return false;
		}
	}
}
