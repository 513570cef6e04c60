/*
 * Checks NiuAsyncHttp end to end against a BackendServer. The server is started on a free port
 * before each test, and its URL is saved as the app's serverUrl preference before any request.
 * Replies are delivered on the main looper, so awaitReplies idles that looper until a recording
 * caller has seen the expected number of calls. The caller classes differ only in which
 * setResultJsonData forms they declare. That shows which form each send variant reaches, and what
 * happens when only one form exists or the callback is an activity behind a context.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.FileUpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/** Requests go to the backend stand-in and the reply reaches the form of callback the caller has. */
@RunWith(RobolectricTestRunner.class)
public class NiuAsyncHttpTest {

	/**
	 * Reassigned by the failure test after it stops this server, so stopBackend always has a
	 * running server to stop.
	 */
	private BackendServer server;

	/** A caller with both callbacks; records which one each reply reached. */
	public static class Caller {
		/**
		 * Holds "1" for the one-argument form and "2:" plus the service number for the other, in
		 * arrival order; the tests index it by call count.
		 */
		final List<String> calls = new ArrayList<String>();
		/**
		 * Holds the last reply, which becomes null when a request fails.
		 */
		JsonObject root;

		public void setResultJsonData(JsonObject resultData) {
			calls.add("1");
			root = resultData;
		}

		public void setResultJsonData(JsonObject resultData, int nService) {
			calls.add("2:" + nService);
			root = resultData;
		}
	}

	/**
	 * Declares only the one-argument form, so a reply that prefers the two-argument form must fall
	 * back to it.
	 */
	public static class OneFormCaller {
		final List<String> calls = new ArrayList<String>();

		public void setResultJsonData(JsonObject resultData) {
			calls.add("1");
		}
	}

	/**
	 * Has only the two-argument form, and is reached through a ContextWrapper around it.
	 */
	public static class HostActivity extends Activity {
		final List<String> calls = new ArrayList<String>();

		public void setResultJsonData(JsonObject resultData, int nService) {
			calls.add("2:" + nService);
		}
	}

	@Before
	public void startBackend() throws Exception {
		// start(0) lets the server take a free port, and getUrl gives the address to store.
		server = new BackendServer(null).start(0);
		NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("serverUrl", server.getUrl());
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Runs the main looper until the callers have the expected number of replies. */
	static void awaitReplies(List<String> calls, int count) throws InterruptedException {
		// Polls every 10 ms for at most 1000 rounds (about 10 s), idling the main looper each
		// round so posted replies run. The assert fails on a timeout and also on extra calls.
		for (int i = 0; i < 1000 && calls.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, calls.size());
	}

	private static JsonObject body(JsonObject root) {
		return root.getAsJsonObject("body");
	}

	@Test
	public void eachSendFormReachesItsCallback() throws Exception {
		Caller caller = new Caller();
		NiuDataParser parser = new NiuDataParser(7091);
		parser.setData("type", "company_type");

		// Sending a JsonObject with no other argument reaches the two-argument form, with the
		// service number 7091.
		new NiuAsyncHttp(7091, caller).doCommunicate(parser.getData());
		awaitReplies(caller.calls, 1);
		assertEquals("2:7091", caller.calls.get(0));
		assertEquals(0, body(caller.root).get("code").getAsInt());

		// With a private field string, the reply goes to the one-argument form, and its header
		// echoes that string and carries a timestamp.
		new NiuAsyncHttp(7091, caller).doCommunicate(parser.getData(), "LOAD_HIS_DATA");
		awaitReplies(caller.calls, 2);
		assertEquals("1", caller.calls.get(1));
		assertEquals("LOAD_HIS_DATA", caller.root.getAsJsonObject("header").get("privateField").getAsString());
		assertNotNull(caller.root.getAsJsonObject("header").get("timestamp"));

		// Passing the parser itself also reaches the one-argument form.
		new NiuAsyncHttp(7091, caller).doCommunicate(parser);
		awaitReplies(caller.calls, 3);
		assertEquals("1", caller.calls.get(2));

		// the other form when the preferred one is missing
		OneFormCaller oneForm = new OneFormCaller();
		new NiuAsyncHttp(7091, oneForm).doCommunicate(parser.getData());
		awaitReplies(oneForm.calls, 1);

		// a context without a callback hands the reply to its activity
		HostActivity activity = Robolectric.buildActivity(HostActivity.class).create().get();
		new NiuAsyncHttp(7091, new ContextWrapper(activity)).doCommunicate(parser.getData());
		awaitReplies(activity.calls, 1);
		assertEquals("2:7091", activity.calls.get(0));
	}

	@Test
	public void aFailedRequestReachesTheCallerWithoutAReply() throws Exception {
		// With the server stopped, the caller still gets a two-argument call. root is preset to a
		// non-null object, so assertNull proves the failure overwrote it with null.
		server.stop();
		Caller caller = new Caller();
		caller.root = new JsonObject();
		new NiuAsyncHttp(101, caller).doCommunicate(new NiuDataParser(101).getData());
		awaitReplies(caller.calls, 1);
		assertEquals("2:101", caller.calls.get(0));
		assertNull(caller.root);
		// Restarted so that stopBackend has a running server to stop.
		server = new BackendServer(null).start(0);
	}

	@Test
	public void registersAndSignsInThroughTheNetworkLayer() throws Exception {
		Caller caller = new Caller();
		NiuDataParser captcha = new NiuDataParser(102);
		captcha.setData("mobile", "13800000001");
		captcha.setData("bizCode", "1");
		// Service 102 returns the captcha in content.captcha, and the register request below sends
		// it back.
		new NiuAsyncHttp(102, caller).doCommunicate(captcha.getData());
		awaitReplies(caller.calls, 1);
		String code = body(caller.root).getAsJsonObject("content").get("captcha").getAsString();

		NiuDataParser register = new NiuDataParser(117);
		register.setData("mobile", "13800000001");
		register.setData("captcha", code);
		register.setData("password", "abc12345");
		register.setData("name", "张三");
		register.setData("companyType", "2541030");
		// The doCommunicate(parser, false) form answers through the one-argument callback.
		new NiuAsyncHttp(117, caller).doCommunicate(register, false);
		awaitReplies(caller.calls, 2);
		assertEquals("1", caller.calls.get(1));
		assertEquals(0, body(caller.root).get("code").getAsInt());

		NiuDataParser signIn = new NiuDataParser(101);
		signIn.setData("mobile", "13800000001");
		signIn.setData("password", "wrong123");
		// A wrong password gives a negative code and a description in the body.
		new NiuAsyncHttp(101, caller).doCommunicate(signIn.getData());
		awaitReplies(caller.calls, 3);
		assertTrue(body(caller.root).get("code").getAsInt() < 0);
		assertEquals("密码错误", body(caller.root).get("desc").getAsString());

		signIn.setData("password", "abc12345");
		new NiuAsyncHttp(101, caller).doCommunicate(signIn.getData());
		awaitReplies(caller.calls, 4);
		JsonObject userInfo = body(caller.root).getAsJsonObject("content").getAsJsonObject("userInfo");
		assertEquals("张三", userInfo.get("userName").getAsString());
		assertEquals("2541030", userInfo.getAsJsonObject("companyInfo").get("companyType").getAsString());

		// the token of the sign-in opens the services that need it
		String token = caller.root.getAsJsonObject("header").get("token").getAsString();
		// Without a service token, service 112 answers -99. After setServiceToken with the token
		// from the sign-in header, it returns the user info.
		new NiuAsyncHttp(112, caller).doCommunicate(new NiuDataParser(112).getData());
		awaitReplies(caller.calls, 5);
		assertEquals(-99, body(caller.root).get("code").getAsInt());
		NiuApplication.getInstance().setServiceToken(token);
		new NiuAsyncHttp(112, caller).doCommunicate(new NiuDataParser(112).getData());
		awaitReplies(caller.calls, 6);
		assertEquals("13800000001", body(caller.root).getAsJsonObject("content").getAsJsonObject("userInfo")
				.get("mobile").getAsString());

		// an upload answers as 910 with the key it was given, and the file is served back
		File photo = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// The upload reply comes through the two-argument form as service 910, and its header
		// echoes the key that was passed.
		FileUpUtils.upLoadFile(null, photo.getPath(), 8, "idFrontPhotoFileID", caller, true);
		awaitReplies(caller.calls, 7);
		assertEquals("2:910", caller.calls.get(6));
		assertEquals("idFrontPhotoFileID", caller.root.getAsJsonObject("header").get("privateField").getAsString());
		String url = body(caller.root).getAsJsonObject("content").get("fileUrl").getAsString();
		// The served file's length of 3 matches the three bytes written to it.
		assertEquals(3, ((HttpURLConnection) new URL(url).openConnection()).getContentLength());
	}
}
