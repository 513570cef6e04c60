/*
 * Drives the app's money screens end to end under Robolectric: binding and changing a bank card,
 * choosing or clearing a payee for a driver, an order or a dispatch batch, showing balances on the
 * mine fragment, and cancelling an account. Tests seed the backend's in-memory store through
 * backend.getStore(), sign users in with signIn, build activities, and pass results between them
 * with shadowOf(...).receiveResult, the way the framework would. Replies arrive asynchronously, so
 * waitUntil polls a condition before each check. Outcomes are checked both on screen (toasts, the
 * application's NiuDialog, list rows) and in the store.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.AccountOutActivity;
import com.pelvomex.xiaoniuandroid.activity.BindBankCardActivity;
import com.pelvomex.xiaoniuandroid.activity.ChargeCollectionPersonSettingActivity;
import com.pelvomex.xiaoniuandroid.activity.ChargeCollectionTypeActivity;
import com.pelvomex.xiaoniuandroid.activity.NewsActivity;
import com.pelvomex.xiaoniuandroid.activity.SecureVerifyActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterLoginActivity;
import com.pelvomex.xiaoniuandroid.activity.UserSettingActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.fragment.NewMine2Fragment;
import com.pelvomex.xiaoniuandroid.model.OrderChargeCollectionInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.view.MineNiuItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.Callable;

/** Bank card, payees, balances and account cancellation, through the screens against the stand-in. */
public class MoneyJobsTest extends JobTestBase {

	@Test
	public void bindABankCardThenChangeItAfterTheSmsCheck() throws Exception {
		signIn("13900000001", "李四", "2541030");
		knownBanksAndCities();
		BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
		// settle waits until the screen's error_layout is hidden, so the screen has finished
		// loading before the form is filled.
		settle(bind);
		// pick taps the bank item and hands back a dict entry built by bank() as the picker's
		// answer, under the DICT_CHECKED_ITEM extra.
		pick(bind, R.id.bankName, new Intent().putExtra("DICT_CHECKED_ITEM", bank("icbc", "工商银行")));
		pick(bind, R.id.bankCardAddress, new Intent().putExtra("CITY_CODE", "320100").putExtra("CITES_NAME", "江苏省,南京市"));
		item(bind, R.id.bankCardName).setEditContent("李四");
		item(bind, R.id.bank_deposit).setEditContent("南京分行");
		// The card number is still empty here, so the form must refuse with a toast before
		// anything reaches the backend.
		bind.findViewById(R.id.btnNext).performClick();
		assertEquals("卡号不能为空!", ShadowToast.getTextOfLatestToast());
		item(bind, R.id.bankCardNumber).setEditContent("6222020000000001");
		bind.findViewById(R.id.btnNext).performClick();
		// Success is reported in the application's NiuDialog rather than a toast, so the test
		// waits for that dialog, reads its text, then closes it with its OK button.
		waitForDialog();
		assertEquals("银行卡绑定成功", message());
		dismissDialog();
		assertEquals("6222020000000001", card().get("bankAccount").getAsString());

		// a later visit shows the card; changing it goes through the SMS check
		final BindBankCardActivity change = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
		// A fresh screen loads the stored card, so polling until the number field shows the bound
		// number proves the load finished.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "6222020000000001".equals(item(change, R.id.bankCardNumber).getEditContent());
			}
		});
		assertEquals("工商银行", item(change, R.id.bankName).getExtContentText());
		pick(change, R.id.bankName, new Intent().putExtra("DICT_CHECKED_ITEM", bank("nongshang", "农商银行")));
		item(change, R.id.bankCardNumber).setEditContent("6230000000000002");
		change.findViewById(R.id.btnNext).performClick();
		// Because a card already exists, Next starts SecureVerifyActivity for a result instead of
		// saving, and the verify screen is built from that captured intent.
		ShadowActivity.IntentForResult verifyIntent = shadowOf(change).getNextStartedActivityForResult();
		final SecureVerifyActivity verify = Robolectric.buildActivity(SecureVerifyActivity.class, verifyIntent.intent).setup().get();
		// The verify screen asks for a captcha when it starts; once the store holds one for this
		// mobile, the request has been handled.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return backend.getStore().captchas.containsKey("13900000001");
			}
		});
		assertFalse("the captcha's reply leaves the screen open", verify.isFinishing());
		((EditText) verify.findViewById(R.id.Captcha)).setText("000000");
		verify.findViewById(R.id.btnOk).performClick();
		waitForDialog();
		assertEquals("验证码错误", message());
		dismissDialog();
		assertEquals("6222020000000001", card().get("bankAccount").getAsString());
		((EditText) verify.findViewById(R.id.Captcha)).setText(backend.getStore().captchas.get("13900000001"));
		verify.findViewById(R.id.btnOk).performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return verify.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		// Delivering the verify screen's OK result to the card screen by hand is what triggers the
		// save and the success dialog.
		shadowOf(change).receiveResult(verifyIntent.intent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
		assertEquals("银行卡修改成功", message());
		JsonObject card = card();
		assertEquals("农商银行", card.get("bankName").getAsString());
		assertEquals("6230000000000002", card.get("bankAccount").getAsString());
		// The city was not picked again, so the city from the first bind must carry over
		// unchanged.
		assertEquals("江苏省,南京市", card.get("bankCity").getAsString());
	}

	@Test
	public void aDriverChoosesAPayee() throws Exception {
		signIn("13900000002", "王五", "2541030");
		signIn("13900000003", "顺达物流", "2541020");
		signIn("13900000004", "赵六", "2541030");
		becomeDriver("D1");
		ChargeCollectionTypeActivity type = Robolectric.buildActivity(ChargeCollectionTypeActivity.class).setup().get();
		type.findViewById(R.id.collection_order).performClick();
		ShadowActivity.IntentForResult started = shadowOf(type).getNextStartedActivityForResult();
		final ChargeCollectionPersonSettingActivity person = Robolectric.buildActivity(
				ChargeCollectionPersonSettingActivity.class, started.intent).setup().get();
		// Two payee rows are expected; waitForRows counts them plus the two extra adapter entries,
		// one of which is the header at position 0.
		waitForRows(person, 2);
		// Confirming with nothing selected must toast and must not write any payee record.
		person.findViewById(R.id.okLl).performClick();
		assertEquals("请选择代收人", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.getStore().table("chargeCollections").size());

		// Position 2 is the second data row, because position 0 is the list header.
		tapRow(person, 2);
		person.findViewById(R.id.okLl).performClick();
		waitUntilFinished(person);
		// The payee screen's result is forwarded to the type screen, which must then finish with
		// result code 100 and the chosen type id.
		shadowOf(type).receiveResult(started.intent, shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());
		assertEquals(100, shadowOf(type).getResultCode());
		assertEquals("4510010", shadowOf(type).getResultIntent().getStringExtra("chargeCollectinTypeId"));
		// The record is keyed by the driverID that becomeDriver gave the signed-in user.
		JsonObject payee = backend.getStore().find("chargeCollections", "driverID", "D1");
		assertEquals("顺达物流", payee.get("collectionCompanyName").getAsString());
		assertEquals("4500020", payee.get("collectionAccountType").getAsString());
		assertEquals("4510010", payee.get("chargeCollectionType").getAsString());
	}

	@Test
	public void anOrderGetsAPayeeAndLosesIt() throws Exception {
		signIn("13900000005", "王五", "2541030");
		signIn("13900000006", "钱七", "2541030");
		signIn("13900000007", "孙八", "2541030");
		// With a null current payee, the screen opens for order O1 with nothing checked.
		ChargeCollectionPersonSettingActivity person = payeeScreen("orderID", "O1", null);
		waitForRows(person, 2);
		tapRow(person, 2);
		person.findViewById(R.id.okLl).performClick();
		waitUntilFinished(person);
		assertEquals(Activity.RESULT_OK, shadowOf(person).getResultCode());
		JsonObject payee = backend.getStore().find("chargeCollections", "orderID", "O1");
		assertEquals("钱七", payee.get("collectionUserName").getAsString());

		// the current payee comes first, checked; unchecking it and confirming clears the order's payee
		person = payeeScreen("orderID", "O1", payee);
		waitForRows(person, 2);
		// Row 1, the first data row, holds the payee saved above.
		assertEquals("钱七", row(person, 1, R.id.userName));
		// Tapping the checked row unchecks it, so confirming leaves no payee, and the record for
		// O1 disappears.
		tapRow(person, 1);
		person.findViewById(R.id.okLl).performClick();
		waitUntilFinished(person);
		assertNull(backend.getStore().find("chargeCollections", "orderID", "O1"));
	}

	@Test
	public void aDispatchBatchPayeeWaitsForARuralBankCardWhenThatIsThePlatformsBank() throws Exception {
		signIn("13900000008", "王五", "2541030");
		signIn("13900000009", "周九", "2541030");
		knownBanksAndCities();
		// With bankAccountUrl present in settings, confirming a payee here is refused with a
		// dialog whose OK opens NewsActivity, and no payee is saved.
		backend.getStore().object("settings").addProperty("bankAccountUrl", "nsBank/account");
		ChargeCollectionPersonSettingActivity person = payeeScreen("dispatchBatchID", "B1", null);
		waitForRows(person, 1);
		tapRow(person, 1);
		person.findViewById(R.id.okLl).performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals(NewsActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
		assertNull(backend.getStore().find("chargeCollections", "dispatchBatchID", "B1"));

		// Request 1224 binds a card with bank code nongshang and the city known from
		// knownBanksAndCities; code 0 means it was accepted.
		NiuDataParser card = new NiuDataParser(1224);
		card.setData("bankcode", "nongshang");
		card.setData("bankCityCode", "320100");
		card.setData("userName", "周九");
		card.setData("bankAccount", "6230000000000009");
		card.setData("openingBank", "南京分行");
		assertEquals(0, send(card, 1224).get("code").getAsInt());
		// Confirming the same selection again now succeeds, and the saved payee is the row picked
		// before.
		person.findViewById(R.id.okLl).performClick();
		waitUntilFinished(person);
		assertEquals("王五", backend.getStore().find("chargeCollections", "dispatchBatchID", "B1")
				.get("collectionUserName").getAsString());
	}

	@Test
	public void theSearchNarrowsThePayeesAndClearingItBringsThemBack() throws Exception {
		signIn("13900000010", "王五", "2541030");
		signIn("13900000011", "顺达物流", "2541020");
		signIn("13900000012", "赵六", "2541030");
		ChargeCollectionPersonSettingActivity person = payeeScreen("orderID", "O2", null);
		waitForRows(person, 2);
		EditText search = (EditText) person.findViewById(R.id.search_view);
		// Searching by one user's mobile must leave only that user's row.
		search.setText("13900000011");
		// 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search key, which runs the search.
		search.onEditorAction(3);
		waitForRows(person, 1);
		assertEquals("顺达物流", row(person, 1, R.id.companyName));
		search.setText("没有这个人");
		search.onEditorAction(3);
		waitForRows(person, 0);
		// Clearing the text fires no editor action, so all rows coming back shows that the screen
		// reacts to the text change itself.
		search.setText("");
		waitForRows(person, 2);
	}

	@Test
	public void aDriverSeesBothBalances() throws Exception {
		grantFunctionCodes("Q080500", "Q081010");
		UserInfo me = signIn("13900000013", "吴十", "2541030");
		JsonObject record = backend.getStore().find("users", "userInfo.userID", me.getUserID());
		// Balances are stored as strings; "12345.6" must appear grouped and with two decimals, as
		// "账户余额：¥12,345.60".
		record.addProperty("accountBalance", "12345.6");
		record.addProperty("vasBalance", "88.50");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its views can be looked up on the next
		// line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NewMine2Fragment.newInstance()).commitNow();
		final TextView accountBalance = (TextView) host.findViewById(R.id.accountBalance);
		final MineNiuItem capital = (MineNiuItem) host.findViewById(R.id.capitalAccountItem);
		// Both values load asynchronously; waiting for either one alone could make the other
		// assertion run too early.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return accountBalance.getVisibility() == View.VISIBLE && !capital.getContentText().isEmpty();
			}
		});
		assertEquals("账户余额：¥12,345.60", accountBalance.getText().toString());
		assertEquals("¥88.50", capital.getContentText());
	}

	@Test
	public void cancellingMyAccountMakesSigningInFail() throws Exception {
		UserInfo me = signIn("13900000014", "郑一", "2541030");
		// orgType is changed in the store and then refreshMe copies it into the app, so the
		// screens see the new value.
		backend.getStore().find("users", "userInfo.userID", me.getUserID()).getAsJsonObject("userInfo")
				.getAsJsonObject("companyInfo").addProperty("orgType", "2091000");
		refreshMe();
		FragmentActivity mine = HomeJobsTest.host(NewMine2Fragment.newInstance());
		mine.findViewById(R.id.settingItem).performClick();
		UserSettingActivity settings = DispatchJobsTest.next(mine, UserSettingActivity.class);
		tapRow(settings, "注销账户");
		AccountOutActivity out = DispatchJobsTest.next(settings, AccountOutActivity.class);
		out.findViewById(R.id.bt_account_out).performClick();
		// Cancelling the confirm dialog must leave the account alone, so signing in still answers
		// a code of zero or more.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertTrue(signInAnswer("13900000014") >= 0);

		out.findViewById(R.id.bt_account_out).performClick();
		// Confirming cancels the account, sends the app to UserCenterLoginActivity, and makes
		// later sign-ins answer -1.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		final ShadowActivity shadow = shadowOf(out);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadow.peekNextStartedActivity() != null;
			}
		});
		assertEquals(UserCenterLoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(-1, signInAnswer("13900000014"));
	}

	@Test
	public void aCompanyAdminMustHandOverBeforeCancellingButAMemberMayNot() throws Exception {
		UserInfo admin = signIn("13900000015", "冯二", "2541020");
		JsonObject company = backend.getStore().find("users", "userInfo.userID", admin.getUserID())
				.getAsJsonObject("userInfo").getAsJsonObject("companyInfo");
		// With this orgType the admin is blocked: the dialog hides its cancel button, and OK
		// starts no activity.
		company.addProperty("orgType", "2091010");
		refreshMe();
		AccountOutActivity out = Robolectric.buildActivity(AccountOutActivity.class).setup().get();
		out.findViewById(R.id.bt_account_out).performClick();
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertNull(shadowOf(out).peekNextStartedActivity());

		// a member of the same company
		UserInfo member = signIn("13900000016", "陈三", "2541020");
		// The member gets a deepCopy of the admin's company, so later edits to either record don't
		// touch the other.
		backend.getStore().find("users", "userInfo.userID", member.getUserID()).getAsJsonObject("userInfo")
				.add("companyInfo", company.deepCopy());
		refreshMe();
		out = Robolectric.buildActivity(AccountOutActivity.class).setup().get();
		out.findViewById(R.id.bt_account_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		final ShadowActivity shadow = shadowOf(out);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadow.peekNextStartedActivity() != null;
			}
		});
		assertEquals(-1, signInAnswer("13900000016"));
		// The admin's account must survive the member's cancellation.
		assertTrue(signInAnswer("13900000015") >= 0);
	}

	private void knownBanksAndCities() {
		// The ids icbc and nongshang must match the ids passed to bank(), and 320100 must match
		// the city code picked in the tests.
		backend.getStore().object("dicts").add("bank_code", new JsonParser().parse(
				"[{\"id\":\"icbc\",\"name\":\"工商银行\"},{\"id\":\"nongshang\",\"name\":\"农商银行\"}]"));
		backend.getStore().object("cities").addProperty("320100", "江苏省,南京市");
	}

	/**
	 * Builds the map a dict picker returns, with the same id in both dict_id and dict_code.
	 */
	private static HashMap<String, Object> bank(String id, String name) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("dict_id", id);
		item.put("dict_code", id);
		item.put("dict_name", name);
		return item;
	}

	/** Taps the item, and hands the picker's answer back as the caller receives it. */
	private static void pick(Activity screen, int itemId, Intent answer) {
		screen.findViewById(itemId).performClick();
		// getNextStartedActivityForResult removes the started intent from Robolectric's queue, so
		// each pick consumes exactly one start.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, answer);
	}

	private static NiuItem item(Activity screen, int id) {
		return (NiuItem) screen.findViewById(id);
	}

	private static void settle(final Activity screen) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.findViewById(R.id.error_layout).getVisibility() == View.GONE;
			}
		});
	}

	private static void waitForDialog() throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polls the application's current NiuDialog instead of Robolectric's dialog list,
				// since the app's message dialogs go through it.
				return NiuApplication.getInstance().getNiuDialog() != null;
			}
		});
	}

	private static String message() {
		return ((TextView) NiuApplication.getInstance().getNiuDialog().findViewById(R.id.textv_content)).getText().toString();
	}

	private static void dismissDialog() {
		NiuApplication.getInstance().getNiuDialog().findViewById(R.id.dialog_ok).performClick();
	}

	private JsonObject card() {
		// Finds the user record by the app's current mobile and returns its bankCard object.
		return backend.getStore().find("users", "userInfo.mobile", NiuApplication.getInstance().getCurrentUserMobile())
				.getAsJsonObject("bankCard");
	}

	private ChargeCollectionPersonSettingActivity payeeScreen(String key, String id, JsonObject current) {
		// The type id 4510010 is fixed, and key chooses what the payee is for, for example orderID
		// or dispatchBatchID.
		Intent intent = new Intent(NiuApplication.getInstance(), ChargeCollectionPersonSettingActivity.class)
				.putExtra("chargeCollectinTypeId", "4510010").putExtra(key, id);
		if (current != null) {
			// The current payee is converted from the store's JSON into OrderChargeCollectionInfo,
			// the type the screen receives under chargeCollect.
			intent.putExtra("chargeCollect", Utils.getObjectFromJson(current, OrderChargeCollectionInfo.class));
		}
		return Robolectric.buildActivity(ChargeCollectionPersonSettingActivity.class, intent).setup().get();
	}

	private static ListView rows(Activity screen) {
		// The pull-to-refresh view wraps the real ListView, and its adapter is what the row
		// helpers read.
		return ((PullToRefreshListView) screen.findViewById(R.id.driver_list)).getRefreshableView();
	}

	private static void waitForRows(final Activity screen, final int count) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter counts two entries beyond the data rows, so waiting for 2 rows means
				// waiting for a count of 4.
				return rows(screen).getAdapter().getCount() == count + 2;
			}
		});
	}

	/** The n-th row's text (1 = first; the list's header is row 0). */
	private static String row(Activity screen, int n, int textId) {
		ListView list = rows(screen);
		return ((TextView) list.getAdapter().getView(n, null, list).findViewById(textId)).getText().toString();
	}

	private static void tapRow(Activity screen, int n) {
		// Passes n as both position and id, with no row view.
		rows(screen).performItemClick(null, n, n);
	}

	private static void waitUntilFinished(final Activity screen) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	/** The signed-in user's record as the stand-in now holds it (112), in the app. */
	private void refreshMe() throws Exception {
		// content.userInfo in the reply is parsed into UserInfo and set as the app's user, so
		// store edits become visible to screens.
		JsonObject body = send(new NiuDataParser(112), 112);
		NiuApplication.getInstance().setUserInfo(Utils.getObjectFromJson(
				body.getAsJsonObject("content").get("userInfo"), UserInfo.class));
	}

	/** Gives the signed-in user a driver record's id, as driver certification leaves it. */
	private void becomeDriver(String driverID) throws Exception {
		backend.getStore().find("users", "userInfo.userID", NiuApplication.getInstance().getCurrentUserID())
				.getAsJsonObject("userInfo").addProperty("driverID", driverID);
		refreshMe();
	}

	/**
	 * Answers the sign-in reply code; tests treat -1 as refused and zero or more as accepted.
	 */
	private static int signInAnswer(String mobile) throws Exception {
		NiuDataParser login = new NiuDataParser(101);
		login.setData("mobile", mobile);
		login.setData("password", "abc12345");
		return send(login, 101).get("code").getAsInt();
	}
}
