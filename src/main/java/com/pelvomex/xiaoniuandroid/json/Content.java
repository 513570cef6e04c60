/*
 * Holds the id and url given back for one uploaded file; there are only getters, so the values are
 * set through the fields themselves.
 */
package com.pelvomex.xiaoniuandroid.json;

/**
 * 文件上传应答内容（服务 910/911 的 body.content）
 */
public class Content {

	private String fileID;
	private String fileUrl;

	public String getFileID() {
		return fileID;
	}

	public String getFileUrl() {
		return fileUrl;
	}
}
