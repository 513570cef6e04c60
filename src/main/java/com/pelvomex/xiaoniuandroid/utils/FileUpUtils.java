package com.pelvomex.xiaoniuandroid.utils;

import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;

/**
 * 文件上传：登录后用服务 910，未登录（注册流程）用 911；应答交给 target 的
 * setResultJsonData(JsonObject, int)，应答头的 privateField 为传入的键
 */
public class FileUpUtils {

	/**
	 * @param http 调用方的请求对象，常为 null；上传总是用自己的 910/911 请求
	 */
	public static void upLoadFile(NiuAsyncHttp http, String localPath, int fileType, String privateField, Object target,
			boolean withLogin) {
		// The http argument is not used; each call builds its own request, service 910 with login
		// and 911 without.
		new NiuAsyncHttp(withLogin ? 910 : 911, target).upLoadFile(localPath, fileType, privateField, withLogin);
	}
}
