package com.pelvomex.xiaoniuandroid.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The login page's root layout, with the contract for keyboard-shown (-3) and keyboard-hidden
 * (-2) notices.
 */
public class CustomRelativeLayout extends RelativeLayout {
    public interface onKybdsChangeListener {
        /**
         * state is -3 when the keyboard shows and -2 when it hides.
         */
        void onKeyBoardStateChange(int state);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
