package com.pelvomex.xiaoniuandroid.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height list as {@link com.pelvomex.xiaoniuandroid.view.MiniListView}, under the
 * name the widgets callers use.
 */
public class MiniListView extends com.pelvomex.xiaoniuandroid.view.MiniListView {
    /**
     * All measuring comes from the view.MiniListView parent.
     */
    public MiniListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
