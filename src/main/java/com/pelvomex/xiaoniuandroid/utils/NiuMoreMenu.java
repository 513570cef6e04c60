package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheet;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheet4WeChat;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheetConfig;

/**
 * The "more" menu of a screen: its entries in a bottom sheet ({@link ActionSheet4WeChat}), the
 * choice going to the listener as a 1-based number.
 */
public class NiuMoreMenu {
    private final Activity mActivity;
    private final ActionSheet.OnActionSheetItemSelected mListener;
    private final ActionSheetConfig mConfig = new ActionSheetConfig();

    public NiuMoreMenu(Activity activity, String[] items, ActionSheet.OnActionSheetItemSelected listener) {
        mActivity = activity;
        mListener = listener;
        mConfig.actionSheetStrings = items;
        // colors has one slot more than items. Each item gets blue and the extra last slot gets
        // g3.
        mConfig.colors = new int[items.length + 1];
        for (int i = 0; i < items.length; i++) {
            mConfig.colors[i] = activity.getResources().getColor(R.color.blue);
        }
        mConfig.colors[items.length] = activity.getResources().getColor(R.color.g3);
        mConfig.actionsheetStyle = 1;
    }

    /**
     * @param withoutCancel true leaves the cancel button out
     */
    public void popNiuMoreMenu(boolean withoutCancel) {
        // The config is kept between calls, so each pop sets the cancel choice anew.
        mConfig.isDismissCancel = withoutCancel;
        new ActionSheet4WeChat().show(mActivity, mConfig, mListener, null);
    }
}
