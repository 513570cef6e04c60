/*
 * Drives the fleet screens end to end: adding, editing and deleting drivers and vehicles, forming
 * teams, certifying oneself as a driver or a person, and editing the company. The screens run
 * under Robolectric against the test backend inherited from JobTestBase, whose store each test
 * seeds through send() or by writing JSON directly, then inspects afterwards. Photos are empty
 * files in a per-test temporary folder, and any OCR fields sit in a sibling ".txt" file. pick()
 * feeds a photo back through onActivityResult with a request code. idle() then waits for the
 * screen's HTTP traffic to settle before anything is asserted. The list-and-form flows pass
 * results back by hand through the shadow of the calling activity.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.DriverAddActivity;
import com.pelvomex.xiaoniuandroid.activity.DriverAuthenticationActivity;
import com.pelvomex.xiaoniuandroid.activity.CompanyDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.DriverDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterActivity;
import com.pelvomex.xiaoniuandroid.fragment.NewMine2Fragment;
import com.pelvomex.xiaoniuandroid.view.MineNiuItem;
import com.pelvomex.xiaoniuandroid.activity.DriverListActivity;
import com.pelvomex.xiaoniuandroid.activity.MyVehicleListActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleAddActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleTeamAddActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleTeamDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleTeamListActivity;
import com.pelvomex.xiaoniuandroid.fragment.NewWorkFragment;
import com.pelvomex.xiaoniuandroid.model.CarInfo;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.activity.NewUserCenterJoinCompangActivity;
import com.pelvomex.xiaoniuandroid.activity.PersonAuthenticationActivity;
import com.pelvomex.xiaoniuandroid.activity.SplashScreenActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.activity.NiuListActivity;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The jobs of drivers, vehicles, certification and the company, through their screens. */
public class FleetJobsTest extends JobTestBase {

	/**
	 * A fresh folder is made for each test and removed after it, so photos never carry over
	 * between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A photo, with the fields the OCR stand-in reads beside it ("key=value" lines). */
	private File photo(String name, String ocrLines) throws Exception {
		// newFile fails if the name was already used in the same test, so every photo within one
		// test needs its own name; driverPhotos prefixes the driver's name for exactly this reason
		// when one test adds two drivers.
		File file = folder.newFile(name);
		// The image itself is left empty; only its path matters to the screens, and any recognised
		// fields come from the sibling text file.
		new FileOutputStream(file).close();
		if (ocrLines != null) {
			// The sibling is named by appending ".txt" to the full image path, e.g.
			// "front.jpg.txt", and is written in UTF-8 because many keys and values are Chinese.
			FileOutputStream out = new FileOutputStream(file.getPath() + ".txt");
			out.write(ocrLines.getBytes("UTF-8"));
			out.close();
		}
		return file;
	}

	/** Taps the photo slot at the index, then hands the picked photo back as the picker does. */
	private void pick(Activity activity, int slot, int requestCode, File photo) throws Exception {
		// A slot of -1 skips the grid tap, for photos the screen starts from somewhere other than
		// the picList grid (head photo, logo, registration, inspection); the result is still
		// delivered with that request code.
		if (slot >= 0) {
			((GridView) activity.findViewById(R.id.picList)).getChildAt(slot).performClick();
		}
		// onActivityResult is protected, so it is looked up on Activity and made accessible;
		// invoking it on the subclass instance still runs the screen's own override.
		Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		// The request code must match the one the screen assigns to that photo, since that is how
		// the screen decides which field the returned IMAGE_PATH fills.
		result.invoke(activity, requestCode, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", photo.getPath()));
		// Upload and recognition requests started by the result must finish before callers read
		// fields or save.
		idle();
	}

	/** Lets the stand-ins answer what the screens sent: until no request has been running for a while. */
	private void idle() throws Exception {
		// Counts consecutive polls in which no thread named "NiuAsyncHttp" is running; it sits in
		// an array so the anonymous Callable can update it.
		final int[] quiet = { 0 };
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				boolean busy = false;
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					// Only RUNNABLE counts as busy, so pooled threads that are waiting or blocked
					// do not hold the wait open.
					busy |= thread.getName().equals("NiuAsyncHttp") && thread.getState() == Thread.State.RUNNABLE;
				}
				// Any busy poll resets the count, so one short request in the middle of a quiet
				// stretch starts the wait over.
				quiet[0] = busy ? 0 : quiet[0] + 1;
				// Needs 11 quiet polls in a row: after ten the count is 10, which is not yet
				// greater than 10.
				return quiet[0] > 10;
			}
		});
	}

	private static NiuItem item(Activity activity, int id) {
		return (NiuItem) activity.findViewById(id);
	}

	/** Picks the driver's head, ID card and licence photos; the OCR stand-in reads them. */
	private void driverPhotos(Activity screen, String name, String idNumber) throws Exception {
		// The request codes differ per photo on this screen: 14 head, 4 ID front, 5 ID back, 2
		// licence; grid slot 2 is not touched here.
		pick(screen, -1, 14, photo(name + "-head.jpg", null));
		// The front's text supplies name, ID number and gender, which the tests then read back
		// from the form and the stored driver.
		pick(screen, 0, 4, photo(name + "-front.jpg", "name=" + name + "\nidNumber=" + idNumber + "\ngender=男"));
		pick(screen, 1, 5, photo(name + "-back.jpg", "signDate=20150101\nexpiryDate=20350101"));
		// The licence's start date and validity period are what the screen combines into its
		// qualification expiry, e.g. 2016-03-01 plus "6年" gives the asserted 2022-03-01.
		pick(screen, 3, 2, photo(name + "-licence.jpg", "证号=" + idNumber + "\n有效起始日期=20160301\n有效期限=6年"));
	}

	/**
	 * setup() runs the full create–start–resume sequence, so the list sends its first load request
	 * right away and callers must idle() before counting rows.
	 */
	private DriverListActivity driverList() {
		return Robolectric.buildActivity(DriverListActivity.class).setup().get();
	}

	/**
	 * Counts the loaded data items, not the views on screen, so it does not depend on layout or on
	 * how many rows are drawn.
	 */
	private static int rows(NiuListActivity list) {
		return list.getListData().size();
	}

	/** Saves a driver as the add screen does (for the jobs that start from existing drivers). */
	private String addDriver(String name, String mobile) throws Exception {
		// Request type 800 is the one the add screen sends; building it directly skips the photo
		// steps for tests that only need drivers to exist.
		NiuDataParser driver = new NiuDataParser(800);
		driver.setData("name", name);
		driver.setData("mobile", mobile);
		driver.setData("relationType", "1");
		// The backend answers with the new driver's ID under content.driverID; the tests that call
		// this do not use it.
		return send(driver, 800).getAsJsonObject("content").get("driverID").getAsString();
	}

	@Test
	public void addDriversWithOcrAndListThem() throws Exception {
		// Each test grants only the function codes its screens check, as strings passed through
		// unchanged.
		grantFunctionCodes("Q070050");
		signIn("13900000001", "顺达运输", "2541020");
		DriverListActivity list = driverList();
		idle();
		// The company starts with no drivers, so the later counts of 1 and 2 come only from this
		// test's saves.
		assertEquals(0, rows(list));

		list.findViewById(R.id.btn_add_activity).performClick();
		// getNext removes the recorded start, so the same Intent object must be kept and handed
		// back to receiveResult after the form finishes.
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
		DriverAddActivity screen = Robolectric.buildActivity(DriverAddActivity.class, add).setup().get();
		idle();
		driverPhotos(screen, "李四", "110105198503120038");
		assertEquals("李四", item(screen, R.id.niDriverName).getEditContent());
		assertEquals("男", item(screen, R.id.niDriverGender).getContentText());
		// Checks the derived date: licence start 20160301 plus a six-year validity is shown as
		// 2022-03-01.
		assertEquals("2022-03-01", item(screen, R.id.niDriverQualificationEt).getExtContentText());
		item(screen, R.id.niDriverMobile).setEditContent("13700000002");
		screen.findViewById(R.id.btn_save_activity).performClick();
		idle();
		// The ID number read from the photo ends in 8 and is refused on the screen with a toast,
		// and nothing reaches the drivers table.
		assertEquals("您的身份证号有误,请确认输入信息的正确性！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.getStore().table("drivers").size());

		// Changing only the last character to 9 lets the same form save, so the check is on the
		// number's content rather than its length or format.
		item(screen, R.id.niDriverIdNumber).setEditContent("110105198503120039");
		screen.findViewById(R.id.btn_save_activity).performClick();
		idle();
		assertTrue(screen.isFinishing());
		// The list reloads only when it receives the form's OK result, so the row count stays at 0
		// until this call.
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, new Intent());
		idle();
		assertEquals(1, rows(list));

		list.findViewById(R.id.btn_add_activity).performClick();
		add = shadowOf(list).getNextStartedActivityForResult().intent;
		screen = Robolectric.buildActivity(DriverAddActivity.class, add).setup().get();
		idle();
		// The second driver goes through the same photo steps, with a different name, so its photo
		// files do not collide with the first driver's.
		driverPhotos(screen, "王五", "320106199007142511");
		item(screen, R.id.niDriverMobile).setEditContent("13700000003");
		screen.findViewById(R.id.btn_save_activity).performClick();
		idle();
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, new Intent());
		idle();

		assertEquals(2, rows(list));
		// The store is searched by mobile because that is the one field the test typed in rather
		// than taking from OCR.
		JsonObject driver = backend.getStore().find("drivers", "mobile", "13700000002");
		assertEquals("李四", driver.get("name").getAsString());
		// The ID back's signDate 20150101 is stored as the driver's effective start date,
		// reformatted to 2015-01-01.
		assertEquals("2015-01-01", driver.get("effectiveStartDate").getAsString());
		// The gender 男 read from the ID front is stored as the number 1.
		assertEquals(1, driver.get("gender").getAsInt());
		// The licence photo was uploaded, so its stored URL points into the backend's files area.
		assertTrue(driver.get("licensePhotoUrl").getAsString().startsWith(backend.getUrl() + "files/"));
		// List data keeps the order the drivers were added, so the second driver is at index 1.
		assertEquals("王五", ((DriverAbstractInfo) list.getListData().get(1)).getName());
	}

	@Test
	public void editAndDeleteADriver() throws Exception {
		grantFunctionCodes("Q070050", "Q070080");
		signIn("13900000001", "顺达运输", "2541020");
		// Two drivers are created directly through the backend, so this test starts at the list
		// without going through the add form.
		addDriver("李四", "13700000002");
		addDriver("王五", "13700000003");
		DriverListActivity list = driverList();
		idle();
		assertEquals(2, rows(list));

		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.driver_list)).getRefreshableView();
		// Position 1 opens the first driver added and position 2 (the long-click below) the
		// second, as the asserted mobiles show.
		rows.performItemClick(null, 1, 0);
		idle();
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		DriverAddActivity screen = Robolectric.buildActivity(DriverAddActivity.class, edit).setup().get();
		idle();
		assertEquals("13700000002", item(screen, R.id.niDriverMobile).getEditContent());
		// Photos are supplied without OCR text, so no form field is overwritten and only the typed
		// name change differs from the stored driver.
		pick(screen, -1, 14, photo("head.jpg", null));
		pick(screen, 0, 4, photo("front.jpg", null));
		pick(screen, 1, 5, photo("back.jpg", null));
		pick(screen, 3, 2, photo("licence.jpg", null));
		// The name field is changed after the photos so that nothing later can overwrite the typed
		// value before saving.
		item(screen, R.id.niDriverName).setEditContent("李四平");
		screen.findViewById(R.id.btn_save_activity).performClick();
		idle();
		assertTrue(screen.isFinishing());
		assertEquals("李四平", backend.getStore().find("drivers", "mobile", "13700000002").get("name").getAsString());
		// Still two rows in the table proves the edit updated the existing driver instead of
		// inserting a new one.
		assertEquals(2, backend.getStore().table("drivers").size());

		// A long-click on position 2 targets the second driver; the listener is called directly
		// with a null view.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 2, 0);
		// Deleting needs two confirmations in turn: each OK is tapped on whichever dialog is
		// newest, after the previous step's requests have settled.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		idle();
		assertEquals(1, rows(list));
		assertEquals("李四平", ((DriverAbstractInfo) list.getListData().get(0)).getName());
		// The deleted driver is gone from the store, not just from the list.
		assertEquals(null, backend.getStore().find("drivers", "mobile", "13700000003"));
	}

	@Test
	public void myDriverOpensFromTheMineTab() throws Exception {
		grantFunctionCodes("Q070050");
		signIn("13600000002", "孙八", "2541030");
		addDriver("孙八", "13600000002");
		// Certification status is set straight in the store, so the Mine tab finds this user's
		// driver record already certified.
		backend.getStore().find("drivers", "mobile", "13600000002").addProperty("certificationStatus", 1);
		final FragmentActivity mine = HomeJobsTest.host(NewMine2Fragment.newInstance());
		final MineNiuItem driver = (MineNiuItem) mine.findViewById(R.id.driverIdentificationItem);
		// The Mine item fills in from a request, so the test waits until it shows the certified
		// text before tapping.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已认证".equals(driver.getContentText());
			}
		});
		driver.performClick();
		// The tap opens the driver detail screen first.
		DriverDetailActivity detail = DispatchJobsTest.next(mine, DriverDetailActivity.class);
		idle();
		// The detail screen goes on to the edit form by itself and then finishes, as the final
		// assertion checks.
		DriverAddActivity form = DispatchJobsTest.next(detail, DriverAddActivity.class);
		idle();
		assertEquals("孙八", item(form, R.id.niDriverName).getEditContent());
		assertTrue(detail.isFinishing());
	}

	/** The company's form settings (6010), as a data file gives them. */
	private void documentSetting(String companyID, String documentType, String json) {
		// Settings are stored per company as an object keyed by document type; each call builds a
		// new company object, so a second call for the same company replaces the first entry,
		// document types included.
		JsonObject company = new JsonObject();
		// Gson's JsonParser parses leniently, which is why callers can pass single-quoted,
		// unquoted-key arrays.
		company.add(documentType, new JsonParser().parse(json));
		backend.getStore().object("documentSettings").add(companyID, company);
	}

	@Test
	public void certifyMyselfAsADriver() throws Exception {
		UserInfo me = signIn("13600000001", "赵六", "2541030");
		// The bank-card front photo is made required and shown, and the qualification certificate
		// is hidden, for this company's driver form.
		documentSetting(me.getCompanyInfo().getCompanyID(), "1133210",
				"[{objAttr:'bankCardFrontPhotoFileID',required:true,show:true},{objAttr:'qualificationCertificateFileID',required:false,show:false}]");
		// The FROMACTIVITY extra tells the screen which entry point opened it; an explicit class
		// is set on the same Intent before building the activity.
		Intent intent = new Intent().putExtra("FROMACTIVITY", "newMine");
		DriverAuthenticationActivity screen = Robolectric.buildActivity(DriverAuthenticationActivity.class,
				intent.setClass(NiuApplication.getInstance(), DriverAuthenticationActivity.class)).setup().get();
		idle();
		// Five photo slots result from the setting: the bank-card slot is shown and the
		// qualification slot is hidden.
		assertEquals(5, ((GridView) screen.findViewById(R.id.picList)).getAdapter().getCount());
		// This screen uses its own request codes: 3 head, 1 ID front, 2 ID back, 5 licence, 4 bank
		// card.
		pick(screen, -1, 3, photo("head.jpg", null));
		pick(screen, 0, 1, photo("front.jpg", "name=赵六\nidNumber=440304197801011232\ngender=女"));
		pick(screen, 1, 2, photo("back.jpg", "signDate=20100505\nexpiryDate=长期"));
		// The licence starts 20180101 with a six-year validity, which later gives the stored
		// expiry 2024-01-01.
		pick(screen, 3, 5, photo("licence.jpg", "证号=440304197801011232\n准驾车型=A2\n有效起始日期=20180101\n有效期限=6年"));
		screen.findViewById(R.id.btnGo).performClick();
		idle();
		// Without the required bank-card photo the submit is stopped on the screen with a toast
		// about required images.
		assertEquals("请检查必填图片是否选择", ShadowToast.getTextOfLatestToast());

		// The bank-card photo goes into grid slot 2, and its OCR number contains spaces.
		pick(screen, 2, 4, photo("card.jpg", "bankCardNumber=6222 0210 0112 3456"));
		// The spaces are removed when the number is put into the field: "6222 0210 0112 3456"
		// becomes "6222021001123456".
		assertEquals("6222021001123456", item(screen, R.id.niDriverCardNumber).getEditContent());
		screen.findViewById(R.id.btnGo).performClick();
		idle();
		assertTrue(screen.isFinishing());
		JsonObject driver = backend.getStore().find("drivers", "mobile", "13600000001");
		// After submission the stored driver has certification status 2.
		assertEquals(2, driver.get("certificationStatus").getAsInt());
		// An ID back whose expiry reads "长期" is stored with the end date 2999-12-31.
		assertEquals("2999-12-31", driver.get("effectiveEndDate").getAsString());
		assertEquals("2024-01-01", driver.get("driverLicenceExpiryDate").getAsString());
		assertTrue(driver.has("bankCardFrontPhotoUrl"));
		// Certifying also links the user to the new driver: the user's driverID matches the driver
		// record.
		assertEquals(driver.get("driverID"), backend.getStore().find("users", "userInfo.mobile", "13600000001")
				.getAsJsonObject("userInfo").get("driverID"));
	}

	@Test
	public void certifyMyselfAsAPerson() throws Exception {
		signIn("13500000001", "钱七", "2541010");
		FragmentActivity mine = HomeJobsTest.host(NewMine2Fragment.newInstance());
		// Tapping the header opens the user center, and the certification row there opens the
		// person certification screen.
		mine.findViewById(R.id.headerIv).performClick();
		UserCenterActivity center = DispatchJobsTest.next(mine, UserCenterActivity.class);
		tapRow(center, "实名认证");
		PersonAuthenticationActivity screen = DispatchJobsTest.next(center, PersonAuthenticationActivity.class);
		pick(screen, -1, 3, photo("head.jpg", null));
		pick(screen, 0, 1, photo("front.jpg", "name=钱七\nidNumber=320106199007142511\ngender=男"));
		screen.findViewById(R.id.btnGo).performClick();
		// The missing ID back is caught on the screen before any request goes out, so no idle() is
		// needed before reading the toast.
		assertEquals("请上传你的身份证背面", ShadowToast.getTextOfLatestToast());

		pick(screen, 1, 2, photo("back.jpg", "signDate=20120101\nexpiryDate=20320101"));
		screen.findViewById(R.id.btnGo).performClick();
		idle();
		// signed in already: the screen closes instead of asking to sign in again
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertTrue(screen.isFinishing());
		// No further screen is started after the OK, unlike right after registering, where sign-in
		// starts again.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		JsonObject me = backend.getStore().find("users", "userInfo.mobile", "13500000001");
		assertEquals("320106199007142511", me.getAsJsonObject("userInfo").get("idNumber").getAsString());
		// The user record gets the ID number from OCR and status 2, so certification writes into
		// userInfo.
		assertEquals(2, me.getAsJsonObject("userInfo").get("certificationStatus").getAsInt());
		// The ID back's expiry 20320101 becomes the person certification's end date 2032-01-01.
		assertEquals("2032-01-01", me.getAsJsonObject("personCertification").get("effectiveEndDate").getAsString());
		assertTrue(me.getAsJsonObject("personCertification").has("idBackPhotoFileUrl"));
	}

	@Test
	public void certifyMyselfRightAfterRegistering() throws Exception {
		// registered as a shipper, not signed in: the register screen lands on the join-company page
		NiuDataParser captcha = new NiuDataParser(102);
		// Type 102 asks for a captcha for the mobile, and the answer is read from the response and
		// used in the register request.
		captcha.setData("mobile", "13500000002");
		NiuDataParser register = new NiuDataParser(117);
		register.setData("mobile", "13500000002");
		register.setData("captcha", send(captcha, 102).getAsJsonObject("content").get("captcha").getAsString());
		register.setData("password", "abc12345");
		register.setData("companyType", "2541010");
		// The registered user is set as the app's current user without signing in, which is the
		// state the join-company page handles here.
		NiuApplication.getInstance().setUserInfo(Utils.getObjectFromJson(send(register, 117).getAsJsonObject("content").get("userInfo"), UserInfo.class));
		// Launched with an empty Intent, just as the register screen would open it.
		Activity join = DispatchJobsTest.launch(NewUserCenterJoinCompangActivity.class, new Intent());
		tapRow(join, "个人认证");
		PersonAuthenticationActivity screen = DispatchJobsTest.next(join, PersonAuthenticationActivity.class);
		pick(screen, -1, 3, photo("head.jpg", null));
		pick(screen, 0, 1, photo("front.jpg", "name=孙八\nidNumber=320106199007142511\ngender=男"));
		pick(screen, 1, 2, photo("back.jpg", "signDate=20120101\nexpiryDate=20320101"));
		screen.findViewById(R.id.btnGo).performClick();
		idle();
		// then signing in again
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		// After the OK the screen starts the splash screen, restarting the sign-in flow.
		assertEquals(SplashScreenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		JsonObject me = backend.getStore().find("users", "userInfo.mobile", "13500000002");
		assertEquals("320106199007142511", me.getAsJsonObject("userInfo").get("idNumber").getAsString());
	}

	/** Saves a vehicle as the add screen does (for the jobs that start from existing vehicles). */
	private void addVehicle(String plate) throws Exception {
		// Type 401 with a plate is enough for the backend to create a vehicle; the test asserts
		// code 0 so a refused save fails here and not later.
		NiuDataParser vehicle = new NiuDataParser(401);
		vehicle.setData("vehicleMode", "1071000");
		CarInfo carInfo = new CarInfo();
		carInfo.setVehicleCode(plate);
		vehicle.setData("carInfo", carInfo);
		assertEquals(0, send(vehicle, 401).get("code").getAsInt());
	}

	private void team(String teamID, String teamName, String companyID) {
		JsonObject team = new JsonObject();
		team.addProperty("teamID", teamID);
		team.addProperty("teamName", teamName);
		team.addProperty("companyID", companyID);
		// Teams go straight into the backend's table, so picker lists can show them without a
		// team-add screen.
		backend.getStore().table("teams").add(team);
	}

	/** Taps a row of the list screen the caller opened for a result and hands that result back. */
	private void choose(Activity caller, int row) throws Exception {
		// Consumes the recorded start, so it must be the next result-request the caller made;
		// earlier unconsumed starts would be taken instead.
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		// Only two pickers occur: a driver list is recognised by class name, and anything else is
		// treated as the team list.
		Class<? extends Activity> type = request.getComponent().getClassName().endsWith("DriverListActivity")
				? DriverListActivity.class : VehicleTeamListActivity.class;
		Activity picker = Robolectric.buildActivity(type, request).setup().get();
		idle();
		// The driver list is a NiuListActivity with a pull-to-refresh list, while the team list
		// uses a plain ListView.
		ListView rows = picker instanceof NiuListActivity
				? ((PullToRefreshListView) picker.findViewById(R.id.driver_list)).getRefreshableView()
				: (ListView) picker.findViewById(R.id.team_list);
		// Row numbering differs between the two: in the plain team list position 1 is the second
		// team, while in the driver list position 1 is the first driver.
		rows.performItemClick(null, row, 0);
		assertTrue(picker.isFinishing());
		// The picker's own result code and Intent are handed back, so the caller sees exactly what
		// the picker set when it finished.
		shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Opens the add screen from the list, picks the licence photos (the OCR reads the plate). */
	private VehicleAddActivity newVehicle(MyVehicleListActivity list, String plate) throws Exception {
		list.findViewById(R.id.btn_add_activity).performClick();
		// peek leaves the start recorded, so saved() can later take it with getNext and return the
		// form's result against the same request.
		Intent add = shadowOf(list).peekNextStartedActivityForResult().intent;
		VehicleAddActivity screen = Robolectric.buildActivity(VehicleAddActivity.class, add).setup().get();
		idle();
		// Request 100 is the driving licence photo; its OCR gives the plate, owner and model.
		// Request 200 is the licence's second page.
		pick(screen, 0, 100, photo(plate + ".jpg", "号牌号码=" + plate + "\n所有人=顺达运输\n品牌型号=东风牌DFH4250"));
		pick(screen, 1, 200, photo(plate + "-page.jpg", null));
		return screen;
	}

	/**
	 * Must follow newVehicle or an edit opened with peek, since it consumes that recorded start to
	 * pass the result back before the list reloads.
	 */
	private void saved(MyVehicleListActivity list, VehicleAddActivity screen) throws Exception {
		screen.findViewById(R.id.btn_save_activity).performClick();
		idle();
		assertTrue(screen.isFinishing());
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
				shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
	}

	@Test
	public void addVehiclesWithADriverAndTeamAndListThem() throws Exception {
		grantFunctionCodes("Q070050", "Q070090");
		UserInfo me = signIn("13900000001", "顺达运输", "2541020");
		// Two teams exist, so choosing row 1 in the team picker picks the second one, as the
		// stored team name later shows.
		team("T1", "一车队", me.getCompanyInfo().getCompanyID());
		team("T2", "二车队", me.getCompanyInfo().getCompanyID());
		addDriver("李四", "13700000002");
		MyVehicleListActivity list = Robolectric.buildActivity(MyVehicleListActivity.class).setup().get();
		idle();

		VehicleAddActivity screen = newVehicle(list, "粤B12345");
		assertEquals("粤B12345", item(screen, R.id.niVehicleNumber).getEditContent());
		screen.findViewById(R.id.niTransportName).performClick();
		// Tapping the transport field opens the team picker; row 1 selects the second team.
		choose(screen, 1);
		screen.findViewById(R.id.niVehicleDefaultDriver).performClick();
		// The default-driver field opens the driver list, where row 1 is the only driver added.
		choose(screen, 1);
		assertEquals("李四", item(screen, R.id.niVehicleDefaultDriver).getContentText());
		// A shortened plate is refused on the screen before any request, with a toast about the
		// plate.
		item(screen, R.id.niVehicleNumber).setEditContent("粤B123");
		screen.findViewById(R.id.btn_save_activity).performClick();
		assertEquals("请检查输入的车牌是否正确", ShadowToast.getTextOfLatestToast());
		item(screen, R.id.niVehicleNumber).setEditContent("粤B12345");
		saved(list, screen);
		// The second vehicle is added without picking a team or driver, which the save accepts.
		saved(list, newVehicle(list, "粤B67890"));

		assertEquals(2, rows(list));
		// Rows keep the order of saving, so the second plate is at index 1.
		assertEquals("粤B67890", ((VehicleAbstractInfo2) list.getListData().get(1)).getCarInfo().getVehicleCode());
		JsonObject vehicle = backend.getStore().find("vehicles", "vehicleCode", "粤B12345");
		assertEquals("李四", vehicle.getAsJsonObject("defaultDriverInfo").get("name").getAsString());
		// The team stored on the vehicle is the second team, matching row 1 in the picker.
		assertEquals("二车队", vehicle.getAsJsonArray("arrVehicleAbstractTeamInfo").get(0).getAsJsonObject().get("teamName").getAsString());
		// The owner comes from the licence OCR text, not from typing.
		assertEquals("顺达运输", vehicle.getAsJsonObject("drivingLicenseInfo").get("owner").getAsString());
		assertTrue(vehicle.getAsJsonObject("drivingLicenseInfo").has("drivingLicensePhotoUrl"));
	}

	@Test
	public void makeATeamAndOpenItsVehiclesAndDrivers() throws Exception {
		grantFunctionCodes("Q070010", "Q070050", "Q070090");
		signIn("13900000001", "顺达运输", "2541020");
		FragmentActivity work = HomeJobsTest.host(NewWorkFragment.newInstance());
		// Entry 14 of the work tab's grid opens the team list.
		HomeJobsTest.tapEntry(work, R.id.recyclerView, 14);
		VehicleTeamListActivity teams = DispatchJobsTest.next(work, VehicleTeamListActivity.class);
		teams.findViewById(R.id.btn_add_activity).performClick();
		VehicleTeamAddActivity add = DispatchJobsTest.next(teams, VehicleTeamAddActivity.class);
		((EditText) add.findViewById(R.id.teamName)).setText("一车队");
		add.findViewById(R.id.btn_save_activity).performClick();
		idle();
		assertTrue(add.isFinishing());
		// The add screen's result is passed back to the team list, which then reloads.
		DispatchJobsTest.answer(teams, add);
		idle();
		ListView list = teams.findViewById(R.id.team_list);
		// The team list's adapter items are the team names themselves.
		assertEquals("一车队", list.getAdapter().getItem(0));

		// a vehicle and a driver saved into the team as their add screens send it, and one of each outside
		String teamID = backend.getStore().find("teams", "teamName", "一车队").get("teamID").getAsString();
		// The in-team vehicle and driver are built like addVehicle and addDriver with an added
		// arrTeamID holding the new team's ID.
		NiuDataParser vehicle = new NiuDataParser(401);
		vehicle.setData("vehicleMode", "1071000");
		CarInfo carInfo = new CarInfo();
		carInfo.setVehicleCode("粤B12345");
		vehicle.setData("carInfo", carInfo);
		vehicle.setData("arrTeamID", Arrays.asList(teamID));
		send(vehicle, 401);
		NiuDataParser driver = new NiuDataParser(800);
		driver.setData("name", "李四");
		driver.setData("mobile", "13700000002");
		driver.setData("relationType", "1");
		driver.setData("arrTeamID", Arrays.asList(teamID));
		send(driver, 800);
		// One vehicle and one driver without a team, so the counts of 1 below show the team
		// screens filter by team.
		addVehicle("粤B67890");
		addDriver("王五", "13700000003");

		list.performItemClick(null, 0, 0);
		VehicleTeamDetailActivity detail = DispatchJobsTest.next(teams, VehicleTeamDetailActivity.class);
		idle();
		// Only the vehicle saved into the team is listed, not the one outside it.
		assertEquals(1, rows(detail));
		assertEquals("粤B12345", ((VehicleAbstractInfo2) detail.getListData().get(0)).getCarInfo().getVehicleCode());
		// The add button on the team's vehicle screen opens another instance of the same activity
		// listing the team's drivers.
		detail.findViewById(R.id.btn_add_activity).performClick();
		VehicleTeamDetailActivity drivers = DispatchJobsTest.next(detail, VehicleTeamDetailActivity.class);
		idle();
		assertEquals(1, rows(drivers));
		assertEquals("李四", ((DriverAbstractInfo) drivers.getListData().get(0)).getName());
	}

	@Test
	public void editAndDeleteAVehicle() throws Exception {
		grantFunctionCodes("Q070090", "Q070120");
		signIn("13900000001", "顺达运输", "2541020");
		addVehicle("粤B12345");
		addVehicle("粤B67890");
		MyVehicleListActivity list = Robolectric.buildActivity(MyVehicleListActivity.class).setup().get();
		idle();
		// Row positions follow the drivers list: position 1 is the first vehicle added.
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.my_vehicle_list)).getRefreshableView();
		rows.performItemClick(null, 1, 0);
		idle();
		// peek keeps the start recorded so saved() can return the result against it.
		Intent edit = shadowOf(list).peekNextStartedActivityForResult().intent;
		VehicleAddActivity screen = Robolectric.buildActivity(VehicleAddActivity.class, edit).setup().get();
		idle();
		assertEquals("粤B12345", item(screen, R.id.niVehicleNumber).getEditContent());
		pick(screen, 0, 100, photo("licence.jpg", null));
		pick(screen, 1, 200, photo("page.jpg", null));
		// Registration (500) and inspection (600) photos have no grid tap; they are delivered
		// straight through their request codes.
		pick(screen, -1, 500, photo("registration.jpg", null));
		pick(screen, -1, 600, photo("inspection.jpg", null));
		// An owner name typed on the form is stored on the vehicle as ownerName.
		item(screen, R.id.ownerName).setEditContent("陈八");
		saved(list, screen);
		JsonObject saved = backend.getStore().find("vehicles", "vehicleCode", "粤B12345");
		assertEquals("陈八", saved.get("ownerName").getAsString());

		// opened again, the inspection slot shows the inspection certificate, not the registration one
		rows.performItemClick(null, 1, 0);
		// The same list row opens a new edit screen, and peek returns that newest start because
		// saved() already consumed the previous one.
		idle();
		VehicleAddActivity again = Robolectric.buildActivity(VehicleAddActivity.class, shadowOf(list).peekNextStartedActivityForResult().intent).setup().get();
		idle();
		ListAdapter slots = ((GridView) again.findViewById(R.id.picList)).getAdapter();
		String inspection = null;
		// Slots are matched by their sign rather than by position, and the last match wins if
		// several share it.
		for (int i = 0; i < slots.getCount(); i++) {
			DeskItem slot = (DeskItem) slots.getItem(i);
			if (slot.getSign().equals("inspectionCertificateID")) {
				inspection = slot.getData();
			}
		}
		// The slot's data is a path or URL whose last segment must be the stored inspection
		// certificate ID, so this proves the two photo IDs were not swapped.
		assertEquals(saved.getAsJsonObject("vehicleArchivesInfo").get("inspectionCertificateID").getAsString(),
				inspection.substring(inspection.lastIndexOf('/') + 1));

		// Position 2 is the second vehicle; deletion again needs two OKs, each after idling.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		idle();
		assertEquals(1, rows(list));
		assertEquals(1, backend.getStore().table("vehicles").size());
	}

	@Test
	public void editMyCompany() throws Exception {
		signIn("13900000001", "顺达运输", "2541020");
		JsonObject user = backend.getStore().find("users", "userInfo.mobile", "13900000001");
		// The org type is changed in the store first, and then request 112 fetches the user again
		// so the app's current user carries it before the Mine tab is built.
		user.getAsJsonObject("userInfo").getAsJsonObject("companyInfo").addProperty("orgType", "2091010");
		NiuApplication.getInstance().setUserInfo(Utils.getObjectFromJson(
				send(new NiuDataParser(112), 112).getAsJsonObject("content").get("userInfo"), UserInfo.class));
		FragmentActivity mine = HomeJobsTest.host(NewMine2Fragment.newInstance());
		mine.findViewById(R.id.tvCompanyName).performClick();
		CompanyDetailActivity screen = DispatchJobsTest.next(mine, CompanyDetailActivity.class);
		// The city is returned through onActivityResult with request 1, the same way pick()
		// returns photos.
		Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(screen, 1, Activity.RESULT_OK, new Intent().putExtra("CITY_CODE", "440300").putExtra("CITES_NAME", "深圳市"));
		pick(screen, -1, 102, photo("logo.jpg", null));
		pick(screen, -1, 100, photo("licence.jpg", null));
		item(screen, R.id.Linkman).setEditContent("孙九");
		// A seven-digit phone number is refused on the screen with a toast, before any request.
		item(screen, R.id.Tel).setEditContent("1380000");
		item(screen, R.id.Address).setEditContent("南山区科技园");
		item(screen, R.id.BankAccount).setEditContent("6222021001123456");
		screen.findViewById(R.id.btnSave).performClick();
		// The same general validation toast is used here as on the driver form.
		assertEquals("请输入必要的信息，并确保内容格式的正确性", ShadowToast.getTextOfLatestToast());

		// An eleven-digit mobile passes validation and the save goes through.
		item(screen, R.id.Tel).setEditContent("13800000009");
		screen.findViewById(R.id.btnSave).performClick();
		idle();
		assertTrue(screen.isFinishing());
		// Read from the same user object fetched before saving, so this only sees the update if
		// the backend changes that object in place.
		JsonObject company = user.getAsJsonObject("userInfo").getAsJsonObject("companyInfo");
		assertEquals("孙九", company.get("linkmanName").getAsString());
		assertEquals("南山区科技园", company.getAsJsonObject("addressInfo").get("address").getAsString());
		assertTrue(company.get("bizLicensePhotoUrl").getAsString().startsWith(backend.getUrl()));
		// The app's cached company info is refreshed after saving, not just the backend record.
		assertEquals("13800000009", NiuApplication.getInstance().getCompanyInfo().getLinkmanMobile());
	}

	@Test
	public void driverFormFollowsTheCompanySettings() throws Exception {
		UserInfo me = signIn("13900000001", "顺达运输", "2541020");
		// ID number is made required, the licence number field is hidden, and the licence photo is
		// shown but optional.
		documentSetting(me.getCompanyInfo().getCompanyID(), "1133210", "[{objAttr:'idNumber',required:true,show:true},"
				+ "{objAttr:'driverLicenseNo',required:false,show:false},{objAttr:'licensePhotoFileID',required:false,show:true}]");
		DriverAddActivity screen = Robolectric.buildActivity(DriverAddActivity.class).setup().get();
		idle();
		// The hidden setting removes the field from the layout entirely (GONE), not just its
		// value.
		assertEquals(View.GONE, screen.findViewById(R.id.driverLicenseNo).getVisibility());
		pick(screen, -1, 14, photo("head.jpg", null));
		// The licence photo (slot 3) is skipped, which the optional setting allows.
		pick(screen, 0, 4, photo("front.jpg", null));
		pick(screen, 1, 5, photo("back.jpg", null));
		item(screen, R.id.niDriverName).setEditContent("李四");
		item(screen, R.id.niDriverMobile).setEditContent("13700000002");
		screen.findViewById(R.id.btn_save_activity).performClick();
		// The empty ID number, now required, stops the save on the screen before any request.
		assertEquals("请输入必要的信息，并确保内容格式的正确性", ShadowToast.getTextOfLatestToast());

		// An ID number typed in by hand, with no OCR, is enough for the save to succeed and be
		// stored.
		item(screen, R.id.niDriverIdNumber).setEditContent("110105198503120039");
		screen.findViewById(R.id.btn_save_activity).performClick();
		idle();
		assertTrue(screen.isFinishing());
		assertEquals("110105198503120039", backend.getStore().find("drivers", "mobile", "13700000002").get("idNumber").getAsString());
	}

	@Test
	public void aPlateTakenOnThePlatformIsRefused() throws Exception {
		signIn("13800000001", "安达物流", "2541020");
		// The plate is registered under another company first, which puts it on the platform.
		addVehicle("粤B12345");
		// Signing in as a second company makes the same plate a clash across companies rather than
		// within one.
		signIn("13900000001", "顺达运输", "2541020");
		VehicleAddActivity screen = Robolectric.buildActivity(VehicleAddActivity.class).setup().get();
		idle();
		// Only the plate comes from OCR here; no owner or model is given.
		pick(screen, 0, 100, photo("licence.jpg", "号牌号码=粤B12345"));
		pick(screen, 1, 200, photo("page.jpg", null));
		screen.findViewById(R.id.btn_save_activity).performClick();
		idle();
		// The refused save leaves the screen open and adds no second vehicle.
		assertFalse(screen.isFinishing());
		assertEquals(1, backend.getStore().table("vehicles").size());
		// The refusal is shown in a dialog whose text says the plate is already registered on the
		// platform.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textv_content)).getText().toString()
				.contains("已在平台登记"));
	}
}
