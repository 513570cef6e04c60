package com.beltara.mdp.util;

public class StringUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" or only whitespace.
     */
    public static boolean isBlank(String str) {
        // trim removes only characters up to U+0020, not other Unicode spaces.
        return str == null || str.trim().length() == 0;
    }
}
