package com.pelvomex.xiaoniuandroid.widgets.circle;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvomex.xiaoniuandroid.widgets.CustomGridView;

/**
 * The photo grid of the certification screens: the same full-height grid as {@link CustomGridView}.
 */
public class GridView extends CustomGridView {
    /**
     * This class shares its simple name with android.widget.GridView, so an import must name this
     * package.
     */
    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
