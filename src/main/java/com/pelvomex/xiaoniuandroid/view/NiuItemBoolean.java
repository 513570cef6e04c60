package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A yes/no row. A click calls the click listener first, so the listener reads the state before
 * the click; the check then flips, unless the listener set it itself.
 */
public class NiuItemBoolean extends CheckBox {
    public NiuItemBoolean(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        boolean before = isChecked();
        // The listener runs before the toggle, so it reads the old state.
        boolean handled = callOnClick();
        // The check flips only if the listener left it unchanged, so the listener's own change
        // stands.
        if (isChecked() == before) {
            toggle();
        }
        return handled;
    }
}
