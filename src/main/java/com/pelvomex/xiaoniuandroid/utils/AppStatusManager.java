/*
 * Eager singleton holding one status integer; because it lives in a static field, each new process
 * starts again at -1.
 */
package com.pelvomex.xiaoniuandroid.utils;

/**
 * 应用状态：-1 未初始化（如进程被回收后重建），启动页设为正常
 */
public class AppStatusManager {

	private static final AppStatusManager instance = new AppStatusManager();

	private int appStatus = -1;

	public static AppStatusManager getInstance() {
		return instance;
	}

	public int getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}
}
