package com.pelvomex.xiaoniuandroid.actionsheet;

/**
 * What {@link ActionSheet4WeChat} shows: the entries, their text colours (one per entry, then
 * the cancel button's), an optional picture on top, and whether the cancel button is left out.
 */
public class ActionSheetConfig {
    public String[] actionSheetStrings;
    public int[] colors;
    public int actionsheetStyle;
    public boolean isShowImg;
    /**
     * 0 means no picture, even when isShowImg is true.
     */
    public int imgId;
    /**
     * true hides the cancel button; the entries still report from 1.
     */
    public boolean isDismissCancel;
}
