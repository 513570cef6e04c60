/*
 * Sends one JSON request per call on a shared background pool and hands the parsed reply back on
 * the main thread. Each public entry builds a body object. send then reads the server URL and
 * token on the caller's thread, and a worker adds the header, attachments or upload file, posts
 * the request and queues the result to deliver. deliver looks up a public setResultJsonData method
 * on the target by reflection, falling back to its host Activity, and tries the one- or
 * two-argument form that the entry prefers first. A reply to service 1002 never reaches a
 * callback; it opens a download link instead.
 */
package com.pelvomex.xiaoniuandroid.network;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pelvomex.xiaoniuandroid.BuildConfig;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.NiuFileInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 向服务器发送一次服务请求。
 * <p>
 * 请求：POST JSON 到设置 "serverUrl"（默认 R.string.server_url）：
 * {"header":{"service":N,"token":..,"privateField":..,"version":..},"body":{参数..}}；
 * 附件在 body.arrAttachment[{fieldID,fileType,fileName,fileContent(Base64)}]，上传的文件在 body 的
 * fileType、fileName、fileContent。
 * <p>
 * 应答 {"header":{..},"body":{"code","desc","content"}} 在主线程交给调用方的
 * setResultJsonData(JsonObject, int) 或 setResultJsonData(JsonObject)；网络或解析失败时参数为 null。
 */
public class NiuAsyncHttp {

	/**
	 * Shared by all instances: a cached pool reuses idle threads and starts another when every
	 * thread is busy, and daemon threads do not keep the JVM alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "NiuAsyncHttp");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * serializeNulls sends null map values as JSON null instead of dropping them. The adapter
	 * writes any CharSequence value, such as an Editable from an EditText, as the string from its
	 * toString().
	 */
	private static final Gson GSON = new GsonBuilder().serializeNulls()
			.registerTypeHierarchyAdapter(CharSequence.class, new JsonSerializer<CharSequence>() {
				@Override
				public JsonElement serialize(CharSequence src, Type typeOfSrc, JsonSerializationContext context) {
					return new JsonPrimitive(src.toString());
				}
			}).create();

	/**
	 * Sent in every request header and also checked by deliver, where 1002 takes its own path.
	 */
	private final int service;
	private final Object target;

	public NiuAsyncHttp(int service, Object target) {
		this.service = service;
		this.target = target;
	}

	/** 应答优先交给 setResultJsonData(JsonObject, int) */
	public void doCommunicate(HashMap<String, Object> data) {
		// A null map gives JsonNull, and getAsJsonObject then throws IllegalStateException on the
		// caller's thread before anything is sent.
		send(GSON.toJsonTree(data).getAsJsonObject(), null, null, null, true, true);
	}

	/** 列表加载：privateField 随应答头回传，应答优先交给 setResultJsonData(JsonObject) */
	public void doCommunicate(HashMap<String, Object> data, String privateField) {
		send(GSON.toJsonTree(data).getAsJsonObject(), privateField, null, null, true, false);
	}

	/** 带附件的提交，应答优先交给 setResultJsonData(JsonObject) */
	public void doCommunicate(NiuDataParser parser) {
		doCommunicate(parser, true);
	}

	/** withLogin 为 false 时不带 token（注册流程） */
	public void doCommunicate(NiuDataParser parser, boolean withLogin) {
		// The attachments are copied into a new list, so the worker iterates its own list rather
		// than the parser's.
		send(GSON.toJsonTree(parser.getData()).getAsJsonObject(), null,
				new ArrayList<NiuFileInfo>(parser.getAttachmentFiles()), null, withLogin, false);
	}

	/** 上传一个文件（服务 910/911），privateField 随应答头回传 */
	public void upLoadFile(String localPath, int fileType, String privateField, boolean withLogin) {
		// The body holds only fileType here; the worker adds fileName and fileContent, so the file
		// is read off the main thread.
		JsonObject body = new JsonObject();
		body.addProperty("fileType", fileType);
		send(body, privateField, null, new File(localPath), withLogin, true);
	}

	private void send(final JsonObject body, final String privateField, final List<NiuFileInfo> files,
			final File upload, final boolean withLogin, final boolean twoArgFirst) {
		// The URL and token are read once, on the calling thread, so a changed "serverUrl" setting
		// affects only requests sent afterwards.
		NiuApplication app = NiuApplication.getInstance();
		final String url = app.getSharedPreferencesUtils().loadStringSharedPreference("serverUrl",
				app.getString(R.string.server_url));
		final String token = withLogin ? app.getServiceToken() : null;
		// The Handler is bound to the main looper, so the reply arrives on the UI thread whichever
		// thread called.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				JsonObject root = null;
				try {
					JsonObject header = new JsonObject();
					header.addProperty("service", service);
					// A null token or privateField is stored as JsonNull, and with serializeNulls
					// the request carries "token":null rather than omitting the key.
					header.addProperty("token", token);
					header.addProperty("privateField", privateField);
					header.addProperty("version", BuildConfig.VERSION_NAME);
					// The whole file is read into memory and Base64-encoded; a missing file throws
					// FileNotFoundException, which the catch below turns into a null reply.
					if (upload != null) {
						body.addProperty("fileName", upload.getName());
						body.addProperty("fileContent", readBase64(upload));
					}
					// Every attachment's contents are held in memory at once inside one JSON
					// string, and each name is taken from the last segment of its path.
					if (files != null && !files.isEmpty()) {
						JsonArray array = new JsonArray();
						for (NiuFileInfo info : files) {
							File file = new File(info.getFilePath());
							JsonObject item = new JsonObject();
							item.addProperty("fieldID", info.getFieldID());
							item.addProperty("fileType", info.getFileType());
							item.addProperty("fileName", file.getName());
							item.addProperty("fileContent", readBase64(file));
							array.add(item);
						}
						body.add("arrAttachment", array);
					}
					JsonObject request = new JsonObject();
					request.add("header", header);
					request.add("body", body);
					root = post(url, GSON.toJson(request));
				} catch (Exception e) {
					root = null;
				}
				final JsonObject result = root;
				// deliver is queued after every attempt, whether it succeeded or failed.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						deliver(result, twoArgFirst);
					}
				});
			}
		});
	}

	private static JsonObject post(String url, String json) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Waits 15 s to connect and 30 s for each read; a timeout throws
			// SocketTimeoutException, which becomes a null reply.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, gives null without reading the
			// body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			String text = new String(readAll(in), "UTF-8");
			in.close();
			// Valid JSON that is not an object, such as an array, gives null; malformed text
			// throws from parse instead.
			JsonElement element = new JsonParser().parse(text);
			return element.isJsonObject() ? element.getAsJsonObject() : null;
		} finally {
			connection.disconnect();
		}
	}

	private static String readBase64(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			// NO_WRAP keeps the Base64 text on one line, with no line breaks inserted.
			return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
		} finally {
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies 8192-byte chunks until read returns -1 at end of stream, so the whole stream ends
		// up in memory.
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private void deliver(JsonObject root, boolean twoArgFirst) {
		if (service == 1002) {
			openDownloadUrl(root);
			return;
		}
		Object receiver = target;
		// The Activity fallback applies only when the target has neither form; for example, an
		// ArrayAdapter without a callback hands the reply to the Activity behind its Context.
		if (findCallback(receiver, true) == null && findCallback(receiver, false) == null) {
			// 适配器、视图等没有回调方法时交给所在的 Activity
			receiver = hostActivity(receiver);
		}
		// Example: doCommunicate(map) prefers the two-argument form, but a receiver with only
		// setResultJsonData(JsonObject) still gets the reply through the fallback below.
		Method method = findCallback(receiver, twoArgFirst);
		boolean twoArgs = twoArgFirst;
		if (method == null) {
			method = findCallback(receiver, !twoArgFirst);
			twoArgs = !twoArgFirst;
		}
		// With no callback on the target or its Activity, the reply is dropped without notice.
		if (method == null) {
			return;
		}
		try {
			if (twoArgs) {
				method.invoke(receiver, root, service);
			} else {
				method.invoke(receiver, root);
			}
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * getMethod sees only public methods, inherited ones included, so a private or package-private
	 * setResultJsonData is never found.
	 */
	private static Method findCallback(Object receiver, boolean twoArgs) {
		if (receiver == null) {
			return null;
		}
		try {
			return twoArgs ? receiver.getClass().getMethod("setResultJsonData", JsonObject.class, int.class)
					: receiver.getClass().getMethod("setResultJsonData", JsonObject.class);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * A Fragment yields its Activity, which is null when detached. Views and ArrayAdapters go
	 * through their Context, and the ContextWrapper chain is unwrapped until an Activity appears,
	 * so an Activity target returns itself and the Application ends in null.
	 */
	private static Activity hostActivity(Object receiver) {
		if (receiver instanceof Fragment) {
			return ((Fragment) receiver).getActivity();
		}
		Object context = receiver;
		if (receiver instanceof View) {
			context = ((View) receiver).getContext();
		} else if (receiver instanceof ArrayAdapter) {
			context = ((ArrayAdapter<?>) receiver).getContext();
		}
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	/** 1002：打开服务器给出的下载地址 */
	private void openDownloadUrl(JsonObject root) {
		// A null context, a null reply, a missing body, content or downloadUrl, or no app to open
		// the link each throw a RuntimeException caught below, so the call does nothing.
		Context context = hostActivity(target);
		try {
			String url = root.getAsJsonObject("body").getAsJsonObject("content").get("downloadUrl").getAsString();
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (RuntimeException e) {
			// 没有下载地址时不做处理
		}
	}
}
