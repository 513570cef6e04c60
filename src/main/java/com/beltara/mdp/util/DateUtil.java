/*
 * Converts between Date and String with two shared formatters chosen by an int code: 1 means the
 * space-separated "yyyy-MM-dd HH:mm:ss" pattern and any other value means the pattern with a
 * literal 'T'. It also computes millisecond differences between dates. Parse failures are logged
 * through LogUtil and become a null result instead of an exception.
 */
package com.beltara.mdp.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    private static final SimpleDateFormat SPACE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 将字符串转化为指定格式Date
     *
     * @param dateString 要转换为date的字符串
     * @return date
     */
    public static Date parseDate(String dateString) {
        // Defaults to code 1, the space-separated pattern.
        return parseDate(dateString, 1);
    }

    /**
     * 将字符串转化为指定格式Date
     *
     * @param dateString 要转换为date的字符串
     * @param format     格式
     * @return date
     */
    public static Date parseDate(String dateString, int format) {
        Date date = null;
        if (dateString != null) {
            try {
                if (format == 1) {
                    date = SPACE_FORMAT.parse(dateString);
                } else {
                    date = ISO_FORMAT.parse(dateString);
                }
            } catch (ParseException e) {
                // A string that does not match the chosen pattern is logged and null is returned.
                LogUtil.e("ALCT", "DateUtil------string2Date failed. The error message is " + e.getMessage());
            }
        }
        return date;
    }

    /**
     * 获取当前时间
     *
     * @return date
     */
    public static Date now() {
        return new Date();
    }

    /**
     * 格式化日期
     *
     * @param date   date
     * @param format 格式
     * @return String
     */
    public static String formatDate(Date date, int format) {
        if (date == null) {
            // A null date gives null rather than a formatted string.
            return null;
        }

        String dateStr;

        if (format == 1) {
            dateStr = SPACE_FORMAT.format(date);
        } else {
            dateStr = ISO_FORMAT.format(date);
        }

        return dateStr;
    }

    /**
     * 将字符串转化为指定格式Date
     *
     * @param dateString 要转换为date的字符串
     * @param format     格式
     * @return date
     */
    public static Date parseDate(String dateString, SimpleDateFormat format) {
        Date date = null;
        if (format == null) {
            // A null formatter falls back to the 'T' pattern.
            format = ISO_FORMAT;
        }
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            LogUtil.e("ALCT", "DateUtil------string2Date failed. The error message is " + e.getMessage());
        }
        return date;
    }

    /**
     * 计算间隔时间
     * @param date date
     * @param date2 date
     * @return long
     */
    public static long intervalMillis(Date date, Date date2) {
        if (date == null || date2 == null) {
            return 0L;
        }
        // Positive when date is later than date2, e.g. 12:00:30 minus 12:00:00 gives 30000.
        long intervalMillis = date.getTime() - date2.getTime();
        return intervalMillis;
    }

    public static long intervalMillis(String time, String time2) {
        // Both strings must match the space-separated pattern; otherwise parseDate returns null
        // and getTime below cannot be called on it.
        Date t1 = parseDate(time, SPACE_FORMAT);
        Date t2 = parseDate(time2, SPACE_FORMAT);
        long intervalMillis = t1.getTime() - t2.getTime();
        return intervalMillis;
    }

}
