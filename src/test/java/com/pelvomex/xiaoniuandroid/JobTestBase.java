package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltara.mdp.dao.ApiHostProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.AppConfig;
import com.pelvomex.xiaoniuandroid.utils.AppStatusManager;
import com.pelvomex.xiaoniuandroid.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import standin.backend.BackendServer;
import standin.mdp.MdpServer;

/**
 * Shared start of the job tests: both stand-in servers on 127.0.0.1, the app's settings pointed at
 * them, and a signed-in user as the login screen leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

	protected BackendServer backend;
	protected MdpServer mdp;

	@Before
	public void startServers() throws Exception {
		backend = new BackendServer(null).start(0);
		mdp = new MdpServer(0, null);
		NiuApplication app = NiuApplication.getInstance();
		app.getSharedPreferencesUtils().saveSharedPreferences("serverUrl", backend.getUrl());
		// The trailing "?" is kept so parameters can be appended to the live URL as they are.
		app.getSharedPreferencesUtils().saveSharedPreferences("liveUrl", backend.getUrl() + "live/app?");
		new ApiHostProvider().saveApiHost(app, mdp.url());
		AppStatusManager.getInstance().setAppStatus(1);
	}

	@After
	public void stopServers() throws Exception {
		// replies still on their way land in this test, not in the next one's looper
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Always true, so only the pools and the main looper decide when this returns.
				return true;
			}
		});
		// The servers close only after the pools are idle, so no request of this test is cut off
		// halfway.
		backend.stop();
		mdp.stop();
	}

	/**
	 * Runs the main looper until every request sent has had its reply and every image asked for is
	 * shown (both arrive on it), and the condition holds, 10 s at most. A pool counts a task only
	 * once a thread has taken it, so that must hold on two passes 10 ms apart.
	 */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Counts passes in a row on which everything held; any miss sets it back to 0.
		int quiet = 0;
		// 1000 passes with a 10 ms sleep each make the 10 s limit, plus the time spent idling.
		for (int i = 0; i < 1000; i++) {
			long sent = 0;
			long done = 0;
			for (ThreadPoolExecutor executor : executors()) {
				// Counted before idling: a reply handled by idle() that sends a new request raises
				// the task count past this snapshot.
				sent += executor.getTaskCount();
				done += executor.getCompletedTaskCount();
			}
			// Runs every reply and image callback posted so far; these may send further requests.
			shadowOf(Looper.getMainLooper()).idle();
			long sentSince = 0;
			for (ThreadPoolExecutor executor : executors()) {
				sentSince += executor.getTaskCount();
			}
			// Quiet only if every task counted is finished, nothing new was sent while idling, and
			// the condition holds.
			quiet = done == sent && sentSince == sent && condition.call() ? quiet + 1 : 0;
			if (quiet == 2) {
				return;
			}
			Thread.sleep(10);
		}
		StringBuilder pools = new StringBuilder();
		for (ThreadPoolExecutor executor : executors()) {
			// One entry per pool as done/sent, for example " 3/3 0/1" when an image task is still
			// open.
			pools.append(' ').append(executor.getCompletedTaskCount()).append('/').append(executor.getTaskCount());
		}
		throw new AssertionError("timed out; tasks done/sent:" + pools);
	}

	/** The pools whose work ends on the main looper: the requests', and the image loader's. */
	private static List<ThreadPoolExecutor> executors() throws Exception {
		List<ThreadPoolExecutor> executors = new ArrayList<ThreadPoolExecutor>();
		// EXECUTOR is static, so there is no holder object.
		executors.add((ThreadPoolExecutor) field(NiuAsyncHttp.class, null, "EXECUTOR"));
		// The engine is null until the image loader is set up; then only the request pool is
		// watched.
		Object engine = field(ImageLoader.class, ImageLoader.getInstance(), "engine");
		for (String name : new String[] { "taskDistributor", "taskExecutor", "taskExecutorForCachedImages" }) {
			Object executor = engine == null ? null : field(engine.getClass(), engine, name);
			// Skips null and any executor that does not expose counts.
			if (executor instanceof ThreadPoolExecutor) {
				executors.add((ThreadPoolExecutor) executor);
			}
		}
		return executors;
	}

	private static Object field(Class<?> type, Object holder, String name) throws Exception {
		// getDeclaredField finds only fields declared on this exact class, not inherited ones;
		// setAccessible lets private ones be read.
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(holder);
	}

	/** Records the replies of requests sent by the tests themselves. */
	public static class Replies {
		public JsonObject root;
		public int count;

		public void setResultJsonData(JsonObject resultData, int nService) {
			root = resultData;
			// A count, not a null check, ends the wait, because a failed request delivers a null
			// root.
			count++;
		}
	}

	/** Sends one service and returns the reply's body. */
	protected static JsonObject send(NiuDataParser parser, int service) throws Exception {
		final Replies replies = new Replies();
		new NiuAsyncHttp(service, replies).doCommunicate(parser.getData());
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return replies.count > 0;
			}
		});
		assertTrue("no reply to " + service, replies.root != null);
		// The reply's code and content sit under "body"; the token sits under "header".
		return replies.root.getAsJsonObject("body");
	}

	/** Taps the row of a plain screen (PlainActivity) that shows the text. */
	protected static void tapRow(Activity screen, String text) {
		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.plain_rows);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Every child is cast to TextView, so a row of another kind throws ClassCastException
			// here.
			if (text.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
				rows.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError(text + " not shown");
	}

	/** The function codes the screens check, granted to every user of the stand-in. */
	protected void grantFunctionCodes(String... codes) {
		JsonArray array = new JsonArray();
		for (String code : codes) {
			array.add(code);
		}
		// The codes are fetched by service 1501 at sign-in, so call this before signIn.
		backend.getStore().object("settings").add("defaultAuthCodes", array);
	}

	/**
	 * Registers a user of the company type (2541010 shipper, 2541020 carrier, 2541030 driver) and
	 * signs in as the login screen does: token, user, dictionaries and function codes.
	 */
	protected UserInfo signIn(String mobile, String name, String companyType) throws Exception {
		NiuDataParser captcha = new NiuDataParser(102);
		captcha.setData("mobile", mobile);
		JsonObject body = send(captcha, 102);
		NiuDataParser register = new NiuDataParser(117);
		register.setData("mobile", mobile);
		register.setData("captcha", body.getAsJsonObject("content").get("captcha").getAsString());
		register.setData("password", "abc12345");
		register.setData("name", name);
		register.setData("companyType", companyType);
		assertEquals(0, send(register, 117).get("code").getAsInt());

		NiuDataParser login = new NiuDataParser(101);
		login.setData("mobile", mobile);
		login.setData("password", "abc12345");
		final Replies replies = new Replies();
		// Sent without send() because the token is in the reply's header, and send() returns only
		// the body.
		new NiuAsyncHttp(101, replies).doCommunicate(login.getData());
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return replies.count > 0;
			}
		});
		NiuApplication app = NiuApplication.getInstance();
		String token = replies.root.getAsJsonObject("header").get("token").getAsString();
		// The token goes both into the app and into preferences, as the login screen stores it.
		app.setServiceToken(token);
		app.getSharedPreferencesUtils().saveSharedPreferences("token", token);
		UserInfo user = Utils.getObjectFromJson(replies.root.getAsJsonObject("body").getAsJsonObject("content")
				.get("userInfo"), UserInfo.class);
		app.setUserInfo(user);
		JsonObject codes = send(new NiuDataParser(1501), 1501);
		AppConfig config = AppConfig.getAppConfig(app);
		// Clears the codes of an earlier sign-in, so only this user's codes are stored.
		config.deletePropFile();
		// A content that is not an array leaves the user with no function codes.
		if (codes.get("content").isJsonArray()) {
			for (int i = 0; i < codes.getAsJsonArray("content").size(); i++) {
				String code = codes.getAsJsonArray("content").get(i).getAsString();
				// Each code is stored under its own name; the screens only check that it is
				// present.
				config.set(code, code);
			}
		}
		return user;
	}
}
