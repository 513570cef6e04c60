/*
 * Walks the app from its entry points. It covers the launcher and sign-in into the main tabs, a
 * refused password, registration for two company types, the dictionary and city pickers of
 * NiuApplication, and a sweep that opens every activity the package declares. The tests first seed
 * the backend's store with users, agreements and dicts. They then act only through the screens and
 * check results in the store, the app's preferences and the result intents. The sweep takes each
 * screen's extras from EXTRAS, keyed by simple class name, and collects every screen that throws
 * or never resumes so all of them fail one assertion together.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.StartApp;
import com.pelvomex.xiaoniuandroid.activity.DriverAuthenticationActivity;
import com.pelvomex.xiaoniuandroid.activity.MainActivity;
import com.pelvomex.xiaoniuandroid.activity.NewUserCenterJoinCompangActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterLoginActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterRegisterActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniuandroid.model.DispatchCargoInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchInfo2;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.model.LocationInfo;
import com.pelvomex.xiaoniuandroid.model.NiuImagerHelper;
import com.pelvomex.xiaoniuandroid.model.OrderChargeCollectionInfo;
import com.pelvomex.xiaoniuandroid.model.QuotationInfo3;
import com.pelvomex.xiaoniuandroid.model.TopicInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launcher, sign-in (agreement, function codes) and the main tabs; registering; a wrong
 * password; the pickers behind NiuApplication; every declared screen opening with its callers' extras.
 */
public class StartJobsTest extends JobTestBase {

	/**
	 * Starts from the package's launch intent, the same entry a tap on the app icon uses, and
	 * follows it to the screen it ends on.
	 */
	private Activity launcher() throws Exception {
		Application app = NiuApplication.getInstance();
		return StartApp.follow(StartApp.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
	}

	/**
	 * Registers through backend requests rather than screens. Request 102 issues a captcha for the
	 * mobile, and request 117 must carry that captcha, so the two run in this order. Every user
	 * registered here gets the password abc12345.
	 */
	private void register(String mobile, String companyType) throws Exception {
		NiuDataParser captcha = new NiuDataParser(102);
		captcha.setData("mobile", mobile);
		NiuDataParser register = new NiuDataParser(117);
		register.setData("mobile", mobile);
		register.setData("captcha", send(captcha, 102).getAsJsonObject("content").get("captcha").getAsString());
		register.setData("password", "abc12345");
		register.setData("name", "王五");
		register.setData("companyType", companyType);
		send(register, 117);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** All texts under a view, joined. */
	private static String texts(View view) {
		// A TextView, which includes buttons and edit fields, gives its text plus a space so that
		// neighbouring texts do not run together.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder all = new StringBuilder();
		// The instanceof check in the loop condition makes any other leaf view contribute an empty
		// string.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	@Test
	public void launcherLeadsThroughSignInToTheFourTabs() throws Exception {
		// Only these two function codes are granted, so Q020010 must come out unauthorised below.
		grantFunctionCodes("Q040010", "Q081010");
		JsonObject agreement = new JsonObject();
		agreement.addProperty("ver", 2);
		// Agreement version 2 is stored under key 4360020, and signing in must copy it to the user
		// as agreementVer.
		backend.getStore().object("agreements").add("4360020", agreement);
		register("13900000001", "2541020");

		Activity login = launcher();
		assertTrue(login instanceof UserCenterLoginActivity);
		// a new install first asks to accept the privacy terms: continue
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		type(login, R.id.Mobile, "13900000001");
		type(login, R.id.Password, "abc12345");
		login.findViewById(R.id.btnLogin).performClick();

		// Following on from the login screen after the click reaches MainActivity, which the
		// application also keeps as its main activity.
		Activity main = StartApp.follow(login);
		assertTrue(main instanceof MainActivity);
		assertSame(main, NiuApplication.getInstance().getMainActivity());
		assertTrue(Utils.isAuth("Q040010"));
		assertTrue(!Utils.isAuth("Q020010"));
		JsonObject user = backend.getStore().find("users", "userInfo.mobile", "13900000001");
		assertEquals("2", user.get("agreementVer").getAsString());
		main.findViewById(R.id.tab_mine).performClick();
		// The mine tab is page 3 of the ViewPager, the last of the four tabs.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.vPager)).getCurrentItem());
		assertEquals("王五", ((TextView) main.findViewById(R.id.name)).getText().toString());
		// This type text follows from company type 2541020, given at registration.
		assertEquals("物流商", ((TextView) main.findViewById(R.id.tvType)).getText().toString());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndStaysSignedOut() throws Exception {
		register("13900000002", "2541010");
		Activity login = StartApp.launch(new Intent(NiuApplication.getInstance(), UserCenterLoginActivity.class));
		type(login, R.id.Mobile, "13900000002");
		type(login, R.id.Password, "abc99999");
		login.findViewById(R.id.btnLogin).performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return NiuApplication.getInstance().getNiuDialog() != null;
			}
		});
		// The dialog's message lies somewhere under its decor view, so every text under it is
		// joined and searched for the server's message.
		assertTrue(texts(NiuApplication.getInstance().getNiuDialog().getWindow().getDecorView()).contains("密码错误"));
		// No token is saved, and the token reads back as an empty string, so the user stays signed
		// out.
		assertEquals("", NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token"));
		// The login button is enabled again and the screen stays open for another try.
		assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
		assertTrue(!login.isFinishing());
	}

	@Test
	public void registeringGoesToJoinACompanyOrToDriverCertification() throws Exception {
		JsonArray types = new JsonArray();
		for (String id : new String[] { "2541010", "2541030" }) {
			JsonObject type = new JsonObject();
			type.addProperty("id", id);
			type.addProperty("name", id);
			types.add(type);
		}
		// The company_type dict holds only 2541010 and 2541030. So the register screen shows the
		// shipper and driver rows and hides the logistics company row.
		backend.getStore().object("dicts").add("company_type", types);

		// Each row holds the mobile, the type button to tap, the company type expected in the
		// store, and the screen registration must lead to.
		Object[][] users = { { "13900000003", R.id.tvShipper, "2541010", NewUserCenterJoinCompangActivity.class },
				{ "13900000004", R.id.tvDriver, "2541030", DriverAuthenticationActivity.class } };
		for (Object[] user : users) {
			Activity login = StartApp.launch(new Intent(NiuApplication.getInstance(), UserCenterLoginActivity.class));
			login.findViewById(R.id.Register).performClick();
			final Activity screen = StartApp.launch(shadowOf(login).getNextStartedActivity());
			assertTrue(screen instanceof UserCenterRegisterActivity);
			// The types load after the screen opens, so the test waits for the shipper row before
			// checking the other two.
			waitUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return screen.findViewById(R.id.tvShipperRl).getVisibility() == View.VISIBLE;
				}
			});
			assertEquals(View.VISIBLE, screen.findViewById(R.id.tvDriverRl).getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.tvLogisticsComapnyRl).getVisibility());

			screen.findViewById((Integer) user[1]).performClick();
			type(screen, R.id.UserName, "赵六");
			type(screen, R.id.Mobile, (String) user[0]);
			screen.findViewById(R.id.btnCaptcha).performClick();
			// The captcha is read from the screen's private _strCaptcha field by reflection; it
			// stays null until the captcha reply arrives.
			final java.lang.reflect.Field captcha = UserCenterRegisterActivity.class.getDeclaredField("_strCaptcha");
			captcha.setAccessible(true);
			waitUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return captcha.get(screen) != null;
				}
			});
			type(screen, R.id.Captcha, (String) captcha.get(screen));
			// digits only: the screen refuses it and sends nothing
			type(screen, R.id.PasswordOne, "12345678");
			screen.findViewById(R.id.btnNextStep).performClick();
			// Eight digits pass the length rule but not the letters-and-digits rule, so the toast
			// appears and nothing is sent.
			assertEquals("请设置 8-20 位,且必须是数字和字母的组合密码", ShadowToast.getTextOfLatestToast());
			type(screen, R.id.PasswordOne, "abc12345");
			screen.findViewById(R.id.btnNextStep).performClick();
			waitUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return screen.isFinishing();
				}
			});
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(((Class<?>) user[3]).getName(), next.getComponent().getClassName());
			JsonObject stored = backend.getStore().find("users", "userInfo.mobile", (String) user[0]);
			// The stored company type must match the tapped button: 2541010 for tvShipper and
			// 2541030 for tvDriver.
			assertEquals(user[2], stored.getAsJsonObject("userInfo").getAsJsonObject("companyInfo").get("companyType").getAsString());
			assertEquals("赵六", stored.getAsJsonObject("userInfo").get("userName").getAsString());
			// The next screen is opened too, to check that it starts with what registration gives
			// it.
			StartApp.launch(next);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void dictionaryAndCityPickersReturnWhatTheCallersRead() throws Exception {
		// Each row is a dict module, an id and a name. order_type gets 2 items and city gets 5,
		// which makes 7 in all.
		String[][] dicts = { { "order_type", "1", "整车" }, { "order_type", "2", "零担" }, { "city", "440000", "广东省" },
				{ "city", "440300", "深圳市" }, { "city", "440305", "南山区" }, { "city", "440100", "广州市" },
				{ "city", "110000", "北京市" } };
		for (String[] dict : dicts) {
			JsonObject item = new JsonObject();
			item.addProperty("id", dict[1]);
			item.addProperty("name", dict[2]);
			if (!backend.getStore().object("dicts").has(dict[0])) {
				backend.getStore().object("dicts").add(dict[0], new JsonArray());
			}
			backend.getStore().object("dicts").getAsJsonArray(dict[0]).add(item);
		}
		NiuApplication app = NiuApplication.getInstance();
		// initDB fills the local niu_dict table in the background, so the test waits until all 7
		// rows are there.
		app.initDB();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dictCount() == 7;
			}
		});
		Activity host = Robolectric.setupActivity(Activity.class);

		// Single choice on order_type with 1 preselected. The picker must return the last
		// argument, 3, unchanged as INDEX.
		app.getDictSelectedItem(host, true, "order_type", "1", 5, 3);
		Activity picker = StartApp.launch(shadowOf(host).getNextStartedActivity());
		ListView list = (ListView) picker.findViewById(R.id.selector_list);
		// Row 0 holds id 1, so it starts checked.
		assertTrue(list.isItemChecked(0));
		// In single mode, tapping row 1 closes the picker at once, returning that item as a map of
		// dict_id and dict_name.
		shadowOf(list).performItemClick(1);
		HashMap<String, Object> item = (HashMap<String, Object>) shadowOf(picker).getResultIntent().getSerializableExtra("DICT_CHECKED_ITEM");
		assertEquals(Arrays.asList("2", "零担"), Arrays.asList(item.get("dict_id"), item.get("dict_name")));
		assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra("INDEX", -1));

		// Multiple choice: 1 stays checked, tapping row 1 adds 2, and only btn_ok_activity returns
		// both.
		app.getDictSelectedItem(host, false, "order_type", new ArrayList<String>(Arrays.asList("1")), 6);
		picker = StartApp.launch(shadowOf(host).getNextStartedActivity());
		shadowOf((ListView) picker.findViewById(R.id.selector_list)).performItemClick(1);
		picker.findViewById(R.id.btn_ok_activity).performClick();
		List<HashMap<String, Object>> items = (List<HashMap<String, Object>>) shadowOf(picker).getResultIntent().getSerializableExtra("DICT_CHECKED_ITEM");
		assertEquals(2, items.size());

		// level, the names tapped in turn, the code and names returned
		String[][] picks = { { "2", "广东省,深圳市", "440300" }, { "3", "广东省,深圳市,南山区", "440305" }, { "3", "北京市", "110000" } };
		// Level 2 stops after the city (440300) and level 3 after the district (440305). 110000
		// has no children in the dict, so even at level 3 a single tap on it finishes the picker.
		for (String[] pick : picks) {
			app.getCity(host, Integer.parseInt(pick[0]), false, 7);
			picker = StartApp.launch(shadowOf(host).getNextStartedActivity());
			for (String name : pick[1].split(",")) {
				assertTrue(!picker.isFinishing());
				list = (ListView) picker.findViewById(R.id.selector_list);
				shadowOf(list).performItemClick(indexOf(list, name));
			}
			assertTrue(picker.isFinishing());
			assertEquals(pick[2], shadowOf(picker).getResultIntent().getStringExtra("CITY_CODE"));
			// The names come back joined with commas, in the order they were tapped.
			assertEquals(pick[1], shadowOf(picker).getResultIntent().getStringExtra("CITES_NAME"));
		}
	}

	private static int dictCount() {
		// Counts every dict row copied into the local database, whatever its module.
		android.database.Cursor cursor = NiuApplication.mDatabaseHelper.query("SELECT COUNT(*) FROM niu_dict");
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	private static int indexOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The city picker's adapter items are the names themselves, so a row is found by
			// equality; an unlisted name fails the test.
			if (name.equals(list.getAdapter().getItem(i))) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** The extras each screen's callers give it (screens.md (b) and the callers' code). */
	private static final Map<String, Object[]> EXTRAS = new HashMap<String, Object[]>();

	/**
	 * The pairs alternate key and value. An odd count would make the sweep's loop read past the
	 * end of the array.
	 */
	private static void extras(String screen, Object... pairs) {
		EXTRAS.put(screen, pairs);
	}

	/** Records as the callers have them from the server. */
	private static final String DISPATCH = "{dispatchID:'D1', consignorInfo:{userID:'U1', addressInfo:{cityCode:'440300'}},"
			+ " consigneeInfo:{userID:'U2', addressInfo:{cityCode:'110000'}}, vehicleAbstractInfo:{vehicleCode:'粤B12345'},"
			+ " arrCargoInfo:[{cargoName:'钢材', valuationMode:'1051000'}]}";
	/**
	 * These strings use single quotes and unquoted names, which Gson accepts because fromJson
	 * parses leniently.
	 */
	private static final String GOODS = "{goodsID:'G1', bidType:1, goodsStatus:'2131000', auditStatus:'2141010',"
			+ " trustorInfo:{userID:'U1', companyInfo:{companyID:'C1'}}, consignorInfo:{addressInfo:{cityCode:'440300'}},"
			+ " consigneeInfo:{addressInfo:{cityCode:'110000'}}}";
	private static final String QUOTATION = "{status:1, userInfo:{userID:'U2', companyInfo:{companyID:'C2'}}}";

	/**
	 * The objects built here go into intents through put(), which stores them as Serializable
	 * extras.
	 */
	private static <T> T bean(String json, Class<T> type) {
		return new Gson().fromJson(json, type);
	}

	static {
		// Keys and value types follow what each screen's callers put, so every screen starts with
		// the data its callers give it.
		extras("AddContactVerifyActivity", "userId", "u1");
		extras("ChargeCollectionPersonSettingActivity", "chargeCollectinTypeId", "4510010", "dispatchBatchID", "B1",
				"chargeCollect", new OrderChargeCollectionInfo());
		extras("CircleDetailActivity", "TopicInfo", new TopicInfo());
		extras("CircleUserCenterActivity", "userId", "u1");
		extras("CompanyDetailActivity", "FROM_ACTIVITY", "UserCenterActivity");
		extras("DispatchAddActivity", "ACTIVITY_FROM", "DispatchListActivityAdd");
		extras("DispatchAmountActivity", "DispatchMaxCargoInfo", bean("{arrCargoInfo:[{cargoName:'钢材', valuationMode:'1051000'}]}", DispatchCargoInfo.class), "POSITION", 0);
		extras("DispatchCreatorActivity", "ARR_NIU_DATA_PARSER", new NiuDataParser(603), "textHeadShow", "",
				"ACTIVITY_FROM", "DispatchListActivityAdd");
		extras("DispatchDetailActivity", "fromActivity", "DispatchListActivity", "dispatchID", "D1");
		extras("DispatchSearchActivity", "CONDITIONS", new NiuDataParser(612));
		extras("DriverAuthenticationActivity", "FROMACTIVITY", "newMine");
		extras("DriverDetailActivity", "driverID", "DR1");
		extras("DriverListActivity", "type", "chooseDriver");
		extras("DriverSelectorActivity", "HIS_ID", "", "fromActivity", "DispatchSearchActivity");
		extras("FrequentAddressActivity", "memberType", "2505010", "title", "托运人管理");
		extras("GoodsAccountActivity", "GoodsAccounts", new ArrayList<Object>());
		extras("GoodsDetailActivity", "goodsID", "G1", "isGroup", false);
		extras("GoodsListActivity", "isMyGoods", true);
		extras("GoodsQuoteAddActivity", "goodsInfo", bean(GOODS, GoodsInfo.class));
		extras("GoodsQuoteDetailActivity", "goodsInfo", bean(GOODS, GoodsInfo.class), "quotationInfo", bean(QUOTATION, QuotationInfo3.class));
		extras("GoodsQuoteListActivity", "goodsInfo", bean(GOODS, GoodsInfo.class), "title", "货源报价（0）");
		extras("InfoDetailActivity", "userID", "u1", "type", 0);
		extras("InsurancePolicySearchActivity", "CONDITIONS", new NiuDataParser(4000));
		extras("LocalDataActivity", "address", "", "from", "1");
		extras("NewsActivity", "url", "https://www.freight-portal.example/api/appApi/publicity/freight/", "name", "网络货运公示");
		extras("NiuImagerActivity", "NiuImagerHelper", new NiuImagerHelper());
		extras("OrderAddActivity", "goodsInfo", bean(GOODS, GoodsInfo.class), "quotationInfo", bean(QUOTATION, QuotationInfo3.class));
		extras("OrderContractActivity", "weightOrVolume", "10");
		extras("OrderDetailActivity", "orderID", "O1");
		extras("OrderSearchActivity", "CONDITIONS", new NiuDataParser(503));
		extras("PickContactsActivity", "is_share", false);
		extras("QrCodeActivity", "optType", "1", "title", "提货", "dispatchID", "D1");
		extras("SecureVerifyActivity", "CONDITIONS", new NiuDataParser(1224));
		extras("ShowUrlActivity", "type", 3, "Url", "https://www.register.example/api/appApi/getRegisterAgreemt");
		extras("TraceDetailActivity", "ABSTRACT_DISPATCH_INFO", new DispatchAbstractInfo2());
		extras("UserCenterPasswordActivity", "phone", "13900000009");
		extras("UserCenterRealnameActivity", "REALNAME_ONLY", true);
		extras("VehicleDetailActivity", "vehicleID", "V1");
		extras("VehicleSelectorActivity", "HIS_ID", "", "fromActivity", "DispatchSearchActivity");
		extras("VehicleTeamDetailActivity", "teamID", "T1");
		extras("VehicleTeamListActivity", "isPublic", true);
		extras("ViewPagerImageShower", "BigImgUrlID", 0, "BigImgUrlList", new ArrayList<String>(Arrays.asList("https://example.org/a.jpg")));
		extras("CargoAmountAdjustActivity", "dispatchInfo", bean(DISPATCH, DispatchInfo2.class), "service", 7107);
		extras("DispatchProcessActivity", "SERVICE", 607, "dispatchInfo", bean(DISPATCH, DispatchInfo2.class));
		extras("DictSelectorActivity", "SINGLE", true, "DICT_MODULE", "order_type");
		extras("CitySelectorActivity", "LEVEL", 3, "ALL", false);
	}

	@Test
	public void everyDeclaredScreenOpensWithItsCallersExtras() throws Exception {
		grantFunctionCodes("Q040010", "Q010010", "Q020010", "Q070090", "Q081010", "Q070060", "Q070050");
		signIn("13900000005", "钱七", "2541020");
		Application app = NiuApplication.getInstance();
		final List<String> resumed = new ArrayList<String>();
		// Records each activity that reaches onResume. A screen counts as opened only if its class
		// name appears in this list.
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				resumed.add(activity.getClass().getName());
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
		// the track points the app recorded (CoordinatePointsDetailsActivity lists them)
		File cache = new File(app.getCacheDir(), "ACache");
		cache.mkdirs();
		// Inside cacheDir/ACache, the file is named by the decimal string of
		// "location".hashCode(). It holds one serialized point, so the track screen has something
		// to list.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cache, String.valueOf("location".hashCode()))));
		out.writeObject(new ArrayList<LocationInfo>(Arrays.asList(bean("{latitude:'22.5', longitude:'113.9'}", LocationInfo.class))));
		out.close();
		// Every activity in the manifest is swept, including those that need no extras.
		ActivityInfo[] screens = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo screen : screens) {
			Intent intent = new Intent().setClassName(app, screen.name);
			// EXTRAS is keyed by the part of the name after the last dot. A screen with no entry
			// gets an intent with no extras.
			Object[] pairs = EXTRAS.get(screen.name.substring(screen.name.lastIndexOf('.') + 1));
			for (int i = 0; pairs != null && i < pairs.length; i += 2) {
				put(intent, (String) pairs[i], pairs[i + 1]);
			}
			try {
				StartApp.launch(intent);
				// let the screen's first replies arrive while it is the one in front
				for (int i = 0; i < 20; i++) {
					// Twenty rounds of running the main looper, each with a 10 ms pause, give the
					// screen about 200 ms for replies from other threads to be posted and handled.
					shadowOf(android.os.Looper.getMainLooper()).idle();
					Thread.sleep(10);
				}
				if (!resumed.contains(screen.name)) {
					failed.add(screen.name + ": not resumed");
				}
			} catch (Throwable e) {
				// Any Throwable is recorded rather than thrown, so one broken screen does not hide
				// the rest.
				failed.add(screen.name + ": " + e);
			}
			// The empty loop pops every started intent, so screens started by this one are not
			// left queued for the next round.
			while (shadowOf(app).getNextStartedActivity() != null) {
				// screens started in turn are not followed here
			}
		}
		assertEquals(new ArrayList<String>(), failed);
		// More than 80 screens must have been found, so a short or empty activity list cannot pass
		// the sweep.
		assertTrue(screens.length > 80);
	}

	private static void put(Intent intent, String key, Object value) {
		// Picks the putExtra overload from the runtime type. String, Integer and Boolean go in as
		// String, int and boolean extras, and everything else as Serializable.
		if (value instanceof String) {
			intent.putExtra(key, (String) value);
		} else if (value instanceof Integer) {
			intent.putExtra(key, ((Integer) value).intValue());
		} else if (value instanceof Boolean) {
			intent.putExtra(key, ((Boolean) value).booleanValue());
		} else {
			intent.putExtra(key, (Serializable) value);
		}
	}
}
