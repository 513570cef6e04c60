/*
 * Keeps the app's in-memory contact map, keyed by string, on top of HXSDKHelper; building an
 * instance also makes it the one HXSDKHelper.getInstance() returns.
 */
package com.pelvomex.xiaoniuandroid.application;

import com.pelvomex.xiaoniuandroid.easemob.applib.controller.HXSDKHelper;
import com.pelvomex.xiaoniuandroid.model.User;

import java.util.Map;

/**
 * 应用的环信帮助类：内存中的联系人列表
 */
public class NiuHXSDKHelper extends HXSDKHelper {

	/**
	 * Stored as given, not copied, and null until setContactList is first called.
	 */
	private Map<String, User> contactList;

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}
}
