package com.pelvomex.xiaoniuandroid.actionsheet;

import android.app.Activity;

/**
 * The callback of the bottom sheets and menus.
 */
public class ActionSheet {
    /**
     * ActionSheet4WeChat and MenuDialog both dismiss their dialog before calling this.
     */
    public interface OnActionSheetItemSelected {
        /**
         * @param whichButton the 1-based number of the chosen entry; 0 for the cancel button
         */
        void onActionSheetItemSelected(Activity activity, int whichButton);
    }
}
