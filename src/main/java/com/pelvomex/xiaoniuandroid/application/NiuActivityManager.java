/*
 * Keeps the app's open screens in push order, so they can all be closed together or all closed but
 * one class.
 */
package com.pelvomex.xiaoniuandroid.application;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的 Activity 堆栈
 */
public class NiuActivityManager {

	private final Stack<Activity> activityStack = new Stack<Activity>();

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 关闭全部 Activity */
	public void popAllActivity() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			// Screens already finishing are only dropped from the stack, not finished again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** 关闭除该类之外的全部 Activity */
	public void popAllActivityExceptOne(Class<?> cls) {
		Stack<Activity> kept = new Stack<Activity>();
		for (Activity activity : activityStack) {
			// Matching is by exact class, so subclasses of cls are closed, and every instance of
			// cls is kept in its original order.
			if (activity.getClass().equals(cls)) {
				kept.add(activity);
			} else if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
		activityStack.addAll(kept);
	}

	/** 退出应用 */
	public void AppExit() {
		popAllActivity();
	}
}
