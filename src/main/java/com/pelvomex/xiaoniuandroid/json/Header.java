/*
 * Holds privateField of a reply header, exposed through a getter only.
 */
package com.pelvomex.xiaoniuandroid.json;

/**
 * 应答报文头（root.header），上传应答中 privateField 回传上传时的键
 */
public class Header {

	private String privateField;

	public String getPrivateField() {
		return privateField;
	}
}
