package com.pelvomex.xiaoniuandroid.utils;

import android.view.View;

/**
 * findViewById with the cast done for the caller.
 */
public class ViewFindUtils {
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        // The cast is unchecked: a wrong T throws ClassCastException at the caller's assignment,
        // not here.
        return (T) view.findViewById(id);
    }
}
