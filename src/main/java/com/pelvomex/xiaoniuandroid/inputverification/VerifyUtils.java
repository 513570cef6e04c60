/*
 * Checks input strings against regular expressions; for required fields it also shows a short
 * toast naming the first problem.
 */
package com.pelvomex.xiaoniuandroid.inputverification;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 输入校验
 */
public class VerifyUtils {

	/** 1：符合规则，-1：不符合（null 不符合） */
	public static int verify(String value, String regex) {
		// String.matches needs the whole value to match: "13800" with "\\d{5}" gives 1, " 13800"
		// gives -1.
		return value != null && value.matches(regex) ? 1 : -1;
	}

	/** 必填项：为空或不符合规则时提示对应的文字并返回 false */
	public static boolean doVerifyRequired(Context context, String value, String regex, String emptyMessage,
			String badMessage) {
		// Whitespace-only input counts as empty. The regex check then uses the untrimmed value, so
		// leading or trailing spaces can still fail it.
		if (TextUtils.isEmpty(value == null ? null : value.trim())) {
			Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (verify(value, regex) < 0) {
			Toast.makeText(context, badMessage, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
