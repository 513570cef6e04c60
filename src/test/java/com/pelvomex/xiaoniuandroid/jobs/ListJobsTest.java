/*
 * Tests for answering join requests from the message list and for the lists of colleagues, centres
 * and supply points. Rows are written straight into backend.getStore(), and request states and
 * companies are read back from it to confirm what the screens did. The rows helper polls until a
 * pull-to-refresh list holds an exact number of data rows. Row views are built directly from the
 * adapter, and their positions count the header row.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.CentreListActivity;
import com.pelvomex.xiaoniuandroid.activity.ColleaguesListActivity;
import com.pelvomex.xiaoniuandroid.activity.MessageListActivity;
import com.pelvomex.xiaoniuandroid.activity.OilGasActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Friend and company requests from the messages, and the lists of colleagues, centres and supply points. */
public class ListJobsTest extends JobTestBase {

	private void seed(String table, String json) {
		backend.getStore().table(table).add(new JsonParser().parse(json.replace('\'', '"')));
	}

	private String companyOf(String userID) {
		return backend.getStore().find("users", "userInfo.userID", userID).getAsJsonObject("userInfo")
				.getAsJsonObject("companyInfo").get("companyID").getAsString();
	}

	private String status(int request) {
		// Requests are addressed by insertion index: 0 is the user application, 1 the company
		// invitation.
		return backend.getStore().table("requests").get(request).getAsJsonObject().get("status").getAsString();
	}

	/** Opens a list and waits for its rows; the list view. */
	private static ListView rows(final Activity activity, int listId, final int count) throws Exception {
		final ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Header and footer views are subtracted so that count means data rows only.
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
			}
		});
		return list;
	}

	@Test
	public void answerRequestsThenPickTheNewColleague() throws Exception {
		String applicant = signIn("13800000021", "乙", "2541030").getUserID();
		String inviter = signIn("13800000022", "丙物流", "2541020").getCompanyInfo().getCompanyID();
		// me signs in last, so it is the active user that the messages and lists belong to.
		UserInfo me = signIn("13800000023", "甲物流", "2541020");
		seed("requests", "{'type':'user','fromUserID':'" + applicant + "','toUserID':'" + me.getUserID() + "','status':'pending'}");
		seed("requests", "{'type':'company','companyID':'" + inviter + "','toUserID':'" + me.getUserID() + "','status':'pending'}");
		NiuApplication app = NiuApplication.getInstance();
		// Each message's JSON carries the applicant's user ID or the inviter's company ID, which
		// links it to the matching seeded request.
		app.addMsgToQueue(3, 1031, "乙申请加入", "{\"id\":\"" + applicant + "\"}", "2024-05-01 10:00", me.getUserID(), 0);
		app.addMsgToQueue(3, 1032, "丙物流邀请您加入", "{\"id\":\"" + inviter + "\"}", "2024-05-02 10:00", me.getUserID(), 0);

		MessageListActivity messages = Robolectric.setupActivity(MessageListActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.message_list);
		// getView is called without a layout pass; position 0 is the invitation dated 05-02, so
		// the newer message comes first.
		View invitation = list.getAdapter().getView(0, null, list);
		View application = list.getAdapter().getView(1, null, list);
		assertEquals("丙物流邀请您加入", ((TextView) invitation.findViewById(R.id.tv_message_content)).getText().toString());
		application.findViewById(R.id.tv_btn_agree).performClick();
		invitation.findViewById(R.id.tv_btn_reject).performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !"pending".equals(status(0)) && !"pending".equals(status(1));
			}
		});
		assertEquals("agreed", status(0));
		// Agreeing moves the applicant into my company. Rejecting the invitation, checked next,
		// leaves me in my own company.
		assertEquals(me.getCompanyInfo().getCompanyID(), companyOf(applicant));
		assertEquals("rejected", status(1));
		assertEquals(me.getCompanyInfo().getCompanyID(), companyOf(me.getUserID()));

		// answered requests show no buttons any more; answering again is refused
		ListView again = (ListView) Robolectric.setupActivity(MessageListActivity.class).findViewById(R.id.message_list);
		// Position 1 is the answered application; its button row must be GONE.
		assertEquals(View.GONE, again.getAdapter().getView(1, null, again).findViewById(R.id.ll_btn_container).getVisibility());
		NiuDataParser twice = new NiuDataParser(109);
		twice.setData("applicantUserID", applicant);
		twice.setData("isAgree", true);
		// The same agreement sent again directly, skipping the screen, must fail with code -1.
		assertEquals(-1, send(twice, 109).get("code").getAsInt());

		ColleaguesListActivity colleagues = Robolectric.setupActivity(ColleaguesListActivity.class);
		ListView colleagueRows = rows(colleagues, R.id.colleagues_list, 1);
		// Position 1 is the first data row, since the header occupies 0.
		colleagueRows.performItemClick(null, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(colleagues).getResultCode());
		UserInfo picked = (UserInfo) shadowOf(colleagues).getResultIntent().getSerializableExtra("userinfo");
		assertEquals(applicant, picked.getUserID());
		assertEquals("13800000021", picked.getMobile());

		// a colleague removed leaves the company; a user of another company cannot be removed
		NiuDataParser remove = new NiuDataParser(1203);
		remove.setData("userID", applicant);
		assertEquals(0, send(remove, 1203).get("code").getAsInt());
		// The second identical removal fails because the user has already left the company.
		assertEquals(-1, send(remove, 1203).get("code").getAsInt());
	}

	@Test
	public void browseCentresAndSupplyPointsNearestFirst() throws Exception {
		String company = signIn("13800000024", "丁物流", "2541020").getCompanyInfo().getCompanyID();
		for (String name : new String[] { "北站", "南站" }) {
			seed("centres", "{'companyID':'" + company + "','centreName':'" + name + "','addressInfo':{},'linkmanInfo':{'name':'张','mobile':'139'}}");
		}
		// The centre of the other company makes the expected count of 2 prove filtering by
		// company.
		seed("centres", "{'companyID':'other','centreName':'西站','addressInfo':{},'linkmanInfo':{}}");
		seed("supplies", "{'companySupplyName':'远油站','supplyType':'2531030','longitude':1.0,'latitude':1.0,'oilGasPrice':'7.1'}");
		seed("supplies", "{'companySupplyName':'近油站','supplyType':'2531030','longitude':0.1,'latitude':0.0,'oilGasPrice':'7.3'}");
		// The gas supply of the other supplyType is left out of this list, so 2 rows are expected.
		seed("supplies", "{'companySupplyName':'气站','supplyType':'2531040','longitude':0.0,'latitude':0.0}");

		ListView centres = rows(Robolectric.setupActivity(CentreListActivity.class), R.id.centre_list, 2);
		assertEquals("北站", rowText(centres.getAdapter(), 1, R.id.centreName, centres));

		ListView supplies = rows(Robolectric.setupActivity(OilGasActivity.class), R.id.dispatch_list, 2);
		assertEquals("近油站", rowText(supplies.getAdapter(), 1, R.id.companySupplyName, supplies));
		// 0.1° of longitude at latitude 0 is about 11.1 km, which matches a distance measured from
		// 0,0. The station at 1,1 lies about 157 km away, so it comes second.
		assertEquals("11.1km", rowText(supplies.getAdapter(), 1, R.id.distance, supplies));
		assertEquals("远油站", rowText(supplies.getAdapter(), 2, R.id.companySupplyName, supplies));
	}

	/**
	 * The position is taken on the wrapped adapter, so it counts the header. A new view is built
	 * each time, because no convertView is passed.
	 */
	private static String rowText(ListAdapter adapter, int position, int id, ListView list) {
		return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
	}
}
