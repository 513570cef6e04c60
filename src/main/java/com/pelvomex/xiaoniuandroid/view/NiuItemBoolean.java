package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A yes/no row. A click flips the check first and then calls the click listener, so the
 * listener reads the new state.
 */
public class NiuItemBoolean extends CheckBox {
    public NiuItemBoolean(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
