/*
 * What a screen offers for a wait indicator: each show variant returns the LCProgressFlower it
 * shows.
 */
package com.pelvomex.xiaoniuandroid.activity;

import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;

/**
 * 等待对话框
 */
public interface DialogControl {

	void hideWaitDialog();

	LCProgressFlower showWaitDialog();

	LCProgressFlower showWaitDialog(int resid);

	LCProgressFlower showWaitDialog(String message);
}
