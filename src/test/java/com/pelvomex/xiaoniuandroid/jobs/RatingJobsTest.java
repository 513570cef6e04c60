/*
 * Drives UserActionSelectorActivity to rate a record, checks what lands in the backend's ratings
 * table, then opens the list of ratings a company received. open() builds the rating screen for
 * company C900 with a record ID. submit() taps the send button and tells success from refusal by
 * whether the screen finishes or an application dialog appears. The tests show three rules: a
 * record is rated only once, every shown star bar must be set, and the extra driver items come
 * from the rating settings stored under the company's agent code. rate() writes ratings straight
 * through request 905 to seed the list test.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.EvaluateActivity;
import com.pelvomex.xiaoniuandroid.activity.UserActionSelectorActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.fragment.NewMine2Fragment;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Rating a counterparty through the rating screen, and my ratings; the rating rules of the stand-in. */
public class RatingJobsTest extends JobTestBase {

	/**
	 * Every screen opened here rates company C900; only the record ID and isDriver change between
	 * tests.
	 */
	private UserActionSelectorActivity open(String recordID, boolean isDriver) {
		Intent intent = new Intent(NiuApplication.getInstance(), UserActionSelectorActivity.class)
				.putExtra("_companyID", "C900").putExtra("type", 1).putExtra("_recordID", recordID)
				.putExtra("ratingType", 1).putExtra("isDriver", isDriver);
		return Robolectric.buildActivity(UserActionSelectorActivity.class, intent).setup().get();
	}

	/** Sends the rating; true when the screen closed with it, false when the stand-in refused it. */
	private boolean submit(final Activity screen) throws Exception {
		screen.findViewById(R.id.btnQuotation).performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing() || NiuApplication.getInstance().getNiuDialog() != null;
			}
		});
		// The dialog reference is cleared after dismissing it, so the next submit's wait does not
		// stop at the old dialog.
		if (NiuApplication.getInstance().getNiuDialog() != null) {
			NiuApplication.getInstance().getNiuDialog().dismiss();
			NiuApplication.getInstance().setNiuDialog(null);
			return false;
		}
		return true;
	}

	/**
	 * Reads the i-th stored rating, where 0 is the first one written.
	 */
	private JsonObject rating(int i) {
		return backend.getStore().table("ratings").get(i).getAsJsonObject();
	}

	@Test
	public void rateACounterparty() throws Exception {
		signIn("13800000010", "货主甲", "2541010");
		UserActionSelectorActivity screen = open("O1", false);
		// For a non-driver rating the ll block stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.ll).getVisibility());

		// no stars given: refused, the screen stays
		assertFalse(submit(screen));
		assertEquals(0, backend.getStore().table("ratings").size());

		((RatingBar) screen.findViewById(R.id.ratingbar_default)).setRating(4);
		((EditText) screen.findViewById(R.id.context)).setText("准时送达");
		assertTrue(submit(screen));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("4", rating(0).get("score").getAsString());
		assertEquals("准时送达", rating(0).get("comment").getAsString());
		assertEquals("C900", rating(0).get("companyID").getAsString());
		// The result intent carries back the ratingID the backend gave the new row.
		assertEquals(rating(0).get("ratingID").getAsString(), shadowOf(screen).getResultIntent().getStringExtra("ratingID"));

		// a second rating of the same record is refused
		UserActionSelectorActivity again = open("O1", false);
		((RatingBar) again.findViewById(R.id.ratingbar_default)).setRating(2);
		// The same record O1 again, with 2 stars this time, is refused, and the table still holds
		// one row.
		assertFalse(submit(again));
		assertEquals(1, backend.getStore().table("ratings").size());
	}

	@Test
	public void aDriverIsRatedOnEachItemAndTheEnabledExtraOnes() throws Exception {
		UserInfo user = signIn("13800000011", "承运乙", "2541020");
		JsonObject info = backend.getStore().find("users", "userInfo.userID", user.getUserID()).getAsJsonObject("userInfo");
		info.getAsJsonObject("companyInfo").addProperty("companyAgentCode", "A1");
		// The stored user gets agent code A1, and the app's current user is reloaded from it, so
		// the signed-in user the screen sees carries A1.
		NiuApplication.getInstance().setUserInfo(Utils.getObjectFromJson(info, UserInfo.class));
		// Two settings are stored for A1: the first enabled, the second disabled with enableStatus
		// 0.
		backend.getStore().object("ratingSettings").add("A1", new JsonParser().parse(
				"[{\"enableStatus\":\"1\",\"settingDesc\":\"装卸规范\"},{\"enableStatus\":\"0\",\"settingDesc\":\"回单\"}]"));

		final UserActionSelectorActivity screen = open("D7", true);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The settings are applied after the screen opens; llsix becoming hidden marks
				// that this has happened.
				return screen.findViewById(R.id.llsix).getVisibility() == View.GONE;
			}
		});
		// The enabled setting's desc labels the fifth item, followed by a full-width colon.
		assertEquals("装卸规范：", ((TextView) screen.findViewById(R.id.tv5)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llfive).getVisibility());

		// The loop stops one short, setting ratingbar1 to ratingbar4 to 5, 4, 3 and 2 stars and
		// leaving ratingbar5 empty.
		int[] bars = { R.id.ratingbar1, R.id.ratingbar2, R.id.ratingbar3, R.id.ratingbar4, R.id.ratingbar5 };
		for (int i = 0; i < bars.length - 1; i++) {
			((RatingBar) screen.findViewById(bars[i])).setRating(5 - i);
		}
		// an item left without stars is refused
		assertFalse(submit(screen));
		((RatingBar) screen.findViewById(R.id.ratingbar5)).setRating(3);
		assertTrue(submit(screen));
		// From those bars, the row stores consumerSatisfactionScore 2, as set on ratingbar4, and
		// ext1 3, as set on ratingbar5.
		assertEquals("2", rating(0).get("consumerSatisfactionScore").getAsString());
		assertEquals("3", rating(0).get("ext1").getAsString());
		assertEquals("5", rating(0).get("ext2").getAsString());
	}

	private static void rate(String companyID, String recordID, int score, String comment) throws Exception {
		NiuDataParser rating = new NiuDataParser(905);
		rating.setData("companyID", companyID);
		rating.setData("type", 1);
		rating.setData("recordID", recordID);
		rating.setData("ratingType", 1);
		rating.setData("score", score);
		rating.setData("comment", comment);
		// Code 0 in the reply means the backend accepted the rating.
		assertEquals(0, send(rating, 905).get("code").getAsInt());
	}

	@Test
	public void myRatingsListWhatMyCompanyWasRatedWithItsOrder() throws Exception {
		String mine = signIn("13800000013", "承运丙", "2541020").getCompanyInfo().getCompanyID();
		String shipper = signIn("13800000012", "货主丁", "2541010").getCompanyInfo().getCompanyID();
		// The amount 800 on this order is what the list row later shows as ¥800.00.
		String orderID = OrderListJobTest.order(shipper, mine, "140100", "120100", 800);
		rate(mine, orderID, 4, "准时送达");
		rate("C-other", "O-other", 1, "别的公司");
		// Switches the session back to the carrier's user, since the shipper signed in last.
		GoodsJobsTest.login("13800000013");

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its commitItem view exists for the next
		// click.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NewMine2Fragment.newInstance()).commitNow();
		host.findViewById(R.id.commitItem).performClick();
		EvaluateActivity screen = DispatchJobsTest.next(host, EvaluateActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.evaluate_list);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the carrier's rating is listed; the one for C-other is left out.
				return list.getAdapter().getCount() == 1;
			}
		});
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("订单号：", text(row, R.id.tv));
		assertEquals(backend.getStore().find("orders", "orderID", orderID).get("orderCode").getAsString(), text(row, R.id.goodsCode));
		// The delivery city is shown as the stored code 140100, not as a name.
		assertEquals("140100", text(row, R.id.deliveryCity));
		assertEquals("¥800.00", text(row, R.id.tvPayMoney));
		assertEquals("准时送达", text(row, R.id.tvContent));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
