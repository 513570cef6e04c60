/*
 * Robolectric tests for the home, mine and work tabs, the notice list and the number search. Each
 * test signs in through JobTestBase first, since the company ID used to seed rows comes from that
 * user. It then writes JSON rows into backend.getStore() and opens a screen, either by hosting a
 * fragment or by starting an activity. Screens load asynchronously, so every check first polls
 * waitUntil until the views are filled. The helpers openNotices, searchFor, rows and text each
 * wrap one of these open-and-wait or view-reading steps.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.NoticeListActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderListActivity;
import com.pelvomex.xiaoniuandroid.activity.SearchActivity;
import com.pelvomex.xiaoniuandroid.fragment.NewHomeFragment;
import com.pelvomex.xiaoniuandroid.fragment.NewMineFragment;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.NoticeInfo;
import com.pelvomex.xiaoniuandroid.model.OrderAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.fragment.NewWorkFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

/** Home counters and latest records, notices and their unread count, document search. */
public class HomeJobsTest extends JobTestBase {

	/** Adds a record to a table of the stand-in, "$C" standing for the company. */
	void seed(String table, String json, String companyID) {
		// "$C" is replaced before the single quotes become double quotes, so seeds can be written
		// without escapes. For example, "{'companyID':'$C'}" with C1 becomes {"companyID":"C1"}.
		backend.getStore().table(table).add(new JsonParser().parse(json.replace("$C", companyID).replace('\'', '"')));
	}

	static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		// commitNow attaches the fragment synchronously, so its views can be looked up as soon as
		// host returns; a plain commit would leave them absent until the main looper ran.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return activity;
	}

	/** Taps the entry of the id in a tab's grid of entries. */
	@SuppressWarnings("unchecked")
	static void tapEntry(FragmentActivity tab, int gridId, int entryId) {
		// Entries are matched by DeskItem id, not by position. Scrolling first makes the grid bind
		// a row for position i before DispatchJobsTest.row clicks it. The loop does not stop at a
		// match, so an unknown id clicks nothing and a repeated id clicks every match.
		RecyclerView grid = (RecyclerView) tab.findViewById(gridId);
		List<DeskItem> entries = ((BaseQuickAdapter<DeskItem, ?>) grid.getAdapter()).getData();
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).getId() == entryId) {
				grid.scrollToPosition(i);
				DispatchJobsTest.row(grid, i).performClick();
			}
		}
	}

	/**
	 * Seeds two vehicles, two dispatch batches and two orders for company c, plus one vehicle and
	 * one order under 'other'. These extra rows are there so that filtering by company is checked;
	 * orders carry the company as trustorCompanyID.
	 */
	void seedBusiness(String c) {
		seed("vehicles", "{'companyID':'$C','vehicleID':'V1'}", c);
		seed("vehicles", "{'companyID':'$C','vehicleID':'V2'}", c);
		seed("vehicles", "{'companyID':'other','vehicleID':'V3'}", c);
		seed("dispatchBatches", "{'companyID':'$C','dispatchBatchID':'B1','dispatchBatchCode':'PC2401','createTime':'2024-03-01 08:00:00',"
				+ "'verificationStatus':'1134000','verificationAmount':'300.5','arrDispatchAbstractInfo':[{'dispatchID':'D1',"
				+ "'dispatchCode':'DP2401','dispatchStatus':'1141000','createTime':'2024-03-01 08:00:00'}]}", c);
		seed("dispatchBatches", "{'companyID':'$C','dispatchBatchID':'B2','dispatchBatchCode':'PC2402','createTime':'2024-03-02 08:00:00',"
				+ "'verificationStatus':'1134010','verificationAmount':'1000','arrDispatchAbstractInfo':[{'dispatchID':'D2',"
				+ "'dispatchCode':'DP2402','dispatchStatus':'1141010','createTime':'2024-03-02 09:00:00'}]}", c);
		seed("orders", "{'trustorCompanyID':'$C','orderID':'O1','orderCode':'DD2401','orderStatus':'1121010','createTime':'2024-02-01 08:00:00'}", c);
		seed("orders", "{'trustorCompanyID':'$C','orderID':'O2','orderCode':'DD2402','orderStatus':'1121020','createTime':'2024-02-03 08:00:00','settleMoney':88}", c);
		seed("orders", "{'trustorCompanyID':'other','orderID':'O3','orderCode':'DD2403','orderStatus':'1121020','createTime':'2024-02-04 08:00:00'}", c);
	}

	@Test
	public void homeShowsCountersAndLatestDispatchesAndOrders() throws Exception {
		grantFunctionCodes("Q040010", "Q020010");
		String company = signIn("13800000001", "张三物流", "2541020").getCompanyInfo().getCompanyID();
		seedBusiness(company);

		final FragmentActivity activity = host(NewHomeFragment.newInstance());
		final LinearLayout dispatches = (LinearLayout) activity.findViewById(R.id.newDispatchLl);
		final LinearLayout orders = (LinearLayout) activity.findViewById(R.id.newOrderLl);
		// Both lists and the counter layout fill from separate loads, so all three are awaited
		// before any value is read.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dispatches.getChildCount() > 0 && orders.getChildCount() > 0
						&& activity.findViewById(R.id.counLl).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("2", text(activity, R.id.tvOneCount));
		assertEquals("2", text(activity, R.id.tvTwoCount));
		// The expected total is the sum of the two batches' verificationAmount, 300.5 + 1000 =
		// 1300.5. Both the grouped form and the plain form are accepted.
		assertTrue(text(activity, R.id.tvThreeCount), text(activity, R.id.tvThreeCount).contains("1,300.5")
				|| text(activity, R.id.tvThreeCount).contains("1300.5"));
		// two dispatches and two orders of my company, newest first, each block with its footer
		assertEquals(3, dispatches.getChildCount());
		// DP2402, created 2024-03-02 09:00, is newer than DP2401 from 03-01, so it must come
		// first.
		assertEquals("DP2402", ((TextView) dispatches.getChildAt(0).findViewById(R.id.goodsCode)).getText().toString());
		assertEquals(3, orders.getChildCount());
		// DD2402 (02-03) precedes DD2401 (02-01). DD2403 of the other company must be absent, or
		// the count would be 4.
		assertEquals("DD2402", ((TextView) orders.getChildAt(0).findViewById(R.id.goodsCode)).getText().toString());

		// Child 1 is the older order, so the detail screen must open with O1.
		orders.getChildAt(1).findViewById(R.id.rlContent).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("O1", opened.getStringExtra("orderID"));
	}

	@Test
	public void mineShowsMyInfoAndOpensMyOrdersByStatus() throws Exception {
		grantFunctionCodes("Q020010");
		UserInfo me = signIn("13800000004", "赵六", "2541030");
		String company = me.getCompanyInfo().getCompanyID();
		seedBusiness(company);
		// The stored user record is edited after sign-in. The new name, and the
		// freightSettleSwitch that the wait ties to charge_collection being visible, can therefore
		// only appear if the tab reloads the user from the backend.
		JsonObject stored = backend.getStore().find("users", "userInfo.userID", me.getUserID()).getAsJsonObject("userInfo");
		stored.getAsJsonObject("companyInfo").add("companySettingInfo", new JsonParser().parse("{\"freightSettleSwitch\":\"1\"}"));
		stored.addProperty("userName", "赵六六");

		final FragmentActivity mine = host(new NewMineFragment());
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "赵六六".equals(text(mine, R.id.Name)) && mine.findViewById(R.id.charge_collection).getVisibility() == View.VISIBLE;
			}
		});
		// The role code 2541030 passed to signIn is expected to read as 司机.
		assertEquals("司机", text(mine, R.id.roleDesc));

		mine.findViewById(R.id.executingOrderLayout).performClick();
		Intent opened = shadowOf(mine).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), opened.getComponent().getClassName());
		// The list is built from the very intent the tab started, so whatever status filter that
		// intent carries is applied.
		final OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, opened).setup().get();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getListData().size() == 1;
			}
		});
		// Of this company's orders only O2, status 1121020, is expected; O1 (1121010) and the
		// other company's O3 must be filtered out.
		assertEquals("O2", ((OrderAbstractInfo) list.getListData().get(0)).getOrderID());
	}

	@Test
	public void readingNoticesMakesTheUnreadCountFall() throws Exception {
		signIn("13800000002", "李四", "2541020");
		for (int i = 1; i <= 3; i++) {
			// Notices carry no company, so "" is passed; issue dates 01-01 to 01-03 make 公告3 the
			// newest.
			seed("notices", "{'content':'公告" + i + "','issueTime':'2024-01-0" + i + " 10:00:00','issuer':'平台'}", "");
		}
		final FragmentActivity work = host(NewWorkFragment.newInstance());
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "公告3".equals(text(work, R.id.tvContent));
			}
		});
		work.findViewById(R.id.noticeItem).performClick();
		assertEquals(NoticeListActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());

		// The first visit shows all 3 as unread. After a fourth notice is added only 1 is counted,
		// so the earlier visit marked the three as read. A visit with nothing new hides the
		// number.
		assertEquals("3", openNotices(3));
		seed("notices", "{'content':'公告4','issueTime':'2024-01-04 10:00:00','issuer':'平台'}", "");
		assertEquals("1", openNotices(4));
		assertEquals(null, openNotices(4));
	}

	@Test
	public void noticesComeTenAPageAndPullingUpAddsTheNext() throws Exception {
		signIn("13800000005", "孙七", "2541010");
		// Twelve notices, 公告10 to 公告21, issued 2024-01-10 to 01-21.
		for (int i = 10; i < 22; i++) {
			seed("notices", "{'content':'公告" + i + "','issueTime':'2024-01-" + i + " 10:00:00'}", "");
		}
		// The unread count covers all 12 even though the first page only waits for 10 rows.
		assertEquals("12", openNotices(10));
		final NoticeListActivity notices = Robolectric.setupActivity(NoticeListActivity.class);
		final View list = notices.findViewById(R.id.list);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list) == 10;
			}
		});
		// a pull up past the last row asks for page 1: the two oldest notices follow
		ListView rows = ((PullToRefreshListView) list).getRefreshableView();
		// The inner list is laid out 8000 px tall so every row of the page is placed and the last
		// row is on screen, which a pull-up needs before it starts.
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 8000);
		// The drag goes from y 900 to y 100, an upward pull of 800 px on the outer view; the up
		// event releases it to trigger the next page load.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 100, 0));
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list) == 12;
			}
		});
		// Position 11 is the last of 12 rows; with newest first, the oldest notice, 公告10, must end
		// the list.
		assertEquals("公告10", ((NoticeInfo) ((HeaderViewListAdapter) ((PullToRefreshListView) list).getRefreshableView()
				.getAdapter()).getWrappedAdapter().getItem(11)).getContent());
	}

	/** Opens the notice list until its rows are in; the unread number shown, or null when hidden. */
	private String openNotices(final int rows) throws Exception {
		// Each call starts a fresh activity, so the unread number reflects the backend state at
		// that moment. The wait accepts at least rows rows, so the call does not depend on paging.
		final NoticeListActivity notices = Robolectric.setupActivity(NoticeListActivity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(notices.findViewById(R.id.list)) >= rows;
			}
		});
		TextView number = (TextView) notices.findViewById(R.id.number);
		// A hidden number is returned as null rather than its stale text, which lets a caller
		// assert that nothing is unread.
		return number.getVisibility() == View.VISIBLE ? number.getText().toString() : null;
	}

	@Test
	public void searchingANumberOpensTheOrderFound() throws Exception {
		String company = signIn("13800000003", "王五", "2541020").getCompanyInfo().getCompanyID();
		seedBusiness(company);
		final SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
		final RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclerView);

		// an order and a dispatch batch of my company hold "240"; the other company's order is not found
		searchFor(search, "240", 4);
		searchFor(search, "DD2402", 1);
		// The RecyclerView has no parent layout pass, so it is measured and laid out by hand;
		// without this findViewHolderForAdapterPosition finds no holder.
		results.measure(0, 0);
		results.layout(0, 0, 1000, 2000);
		results.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
		// DD2402 is O2's code, so the found row must open O2.
		assertEquals("O2", opened.getStringExtra("orderID"));
	}

	private void searchFor(SearchActivity search, String number, final int count) throws Exception {
		((EditText) search.findViewById(R.id.search_edit)).setText(number);
		search.findViewById(R.id.search_button).performClick();
		final RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclerView);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return results.getAdapter().getItemCount() == count;
			}
		});
	}

	/** The rows of a pull-to-refresh list, without its header. */
	static int rows(View list) {
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; unwrapping it
		// counts data rows only, excluding header and footer.
		return ((HeaderViewListAdapter) ((PullToRefreshListView) list).getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
