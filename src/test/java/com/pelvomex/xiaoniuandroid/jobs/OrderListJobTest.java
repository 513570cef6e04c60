/*
 * Tests the order list and order detail screens under Robolectric. order() creates orders through
 * request 501, setStatus edits them directly in the backend store, and rows() waits until
 * OrderListActivity's list data reaches a given size. The first test walks the status tabs, the
 * departure-city filter, the audit action sheet, pull-up paging and the tracking variant. The
 * other two use ratedOrder(), which leaves an order rated by the carrier, to check ratings in
 * OrderDetailActivity and log entries in LogActivity, including revoking the current user's own.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.activity.DispatchListActivity;
import com.pelvomex.xiaoniuandroid.activity.LogActivity;
import com.pelvomex.xiaoniuandroid.activity.NiuListActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderListActivity;
import com.pelvomex.xiaoniuandroid.activity.UserActionSelectorActivity;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.AddressInfo;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.FreightInfo;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.model.OrderAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** My orders by status tab, departure city and audit state, a page at a time. */
public class OrderListJobTest extends JobTestBase {

    /**
     * Uses the city code as the city's code, short name and full name, so screens show the code
     * itself, as the detail test's deliveryCity check expects.
     */
    static LinkmanInfo party(String name, String cityCode) {
        AddressInfo address = new AddressInfo();
        address.setCityCode(cityCode);
        address.setCityShortName(cityCode);
        address.setCityName(cityCode);
        address.setAddress("路" + name);
        LinkmanInfo linkman = new LinkmanInfo();
        linkman.setName(name);
        linkman.setAddressInfo(address);
        return linkman;
    }

    /** Sends one order as the form does: trustor, carrier, route and one cargo. */
    static String order(String trustorCompanyID, String carrierCompanyID, String fromCity, String toCity, int total) throws Exception {
        NiuDataParser parser = new NiuDataParser(501);
        CargoInfo cargo = new CargoInfo();
        cargo.setCargoName("原煤");
        cargo.setWeight(3, "30吨");
        ArrayList<CargoInfo> cargos = new ArrayList<CargoInfo>();
        cargos.add(cargo);
        FreightInfo freight = new FreightInfo();
        // The total is the money a list row shows, for example 999 as "¥999.00".
        freight.setTotal(BigDecimal.valueOf(total));
        parser.setData("arrCargoInfo", cargos);
        parser.setData("trustorCompanyID", trustorCompanyID);
        parser.setData("carrierCompanyID", carrierCompanyID);
        parser.setData("consignorInfo", party("发", fromCity));
        parser.setData("consigneeInfo", party("收", toCity));
        parser.setData("freightInfo", freight);
        JsonObject body = send(parser, 501);
        // Passes the whole reply as the failure message, so a rejected order shows why.
        assertEquals(body.toString(), 0, body.get("code").getAsInt());
        return body.getAsJsonObject("content").get("orderID").getAsString();
    }

    /**
     * Writes the status and audit codes straight into the store; screens see them on their next
     * load.
     */
    void setStatus(String orderID, String status, String audit) {
        JsonObject order = backend.getStore().find("orders", "orderID", orderID);
        order.addProperty("orderStatus", status);
        order.addProperty("orderAuditorStatus", audit);
    }

    static int rows(final NiuListActivity list, final int expected) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Reads the activity's loaded data rather than the adapter, so header and footer
                // entries don't count.
                return list.getListData().size() == expected;
            }
        });
        return expected;
    }

    /** Pulls the list up from its end, as the finger does. */
    static void pullUp(Activity activity, int listId) throws Exception {
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(listId);
        // The library keeps its listener in the private field mListener, so reflection fetches it
        // and onPullUpToRefresh is called directly; the cast fails unless an OnRefreshListener2
        // was set.
        Field listener = PullToRefreshBase.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) listener.get(view)).onPullUpToRefresh(view);
    }

    @Test
    public void listsMyOrdersByStatusCityAndAuditPageByPage() throws Exception {
        grantFunctionCodes("Q020010");
        String carrier = signIn("13900000012", "顺达物流", "2541020").getCompanyInfo().getCompanyID();
        UserInfo me = signIn("13900000011", "华北煤业", "2541010");
        String mine = me.getCompanyInfo().getCompanyID();
        String first = order(mine, carrier, "140100", "120100", 100);
        for (int i = 0; i < 10; i++) {
            order(mine, carrier, "140100", "120100", 200 + i);
        }
        String last = order(mine, carrier, "310100", "120100", 999);
        setStatus(first, "1121020", "2522200");

        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // Twelve orders exist (first, ten more, last), so the first page holds 10, with the
        // newest, last, at index 0.
        rows(list, 10);
        assertEquals(last, ((OrderAbstractInfo) list.getListData().get(0)).getOrderID());
        pullUp(list, R.id.order_list);
        // Pulling up loads the remaining two, for 12 in all.
        rows(list, 12);

        // a row shows the order's code and money, and opens its detail
        ListView listView = ((PullToRefreshListView) list.findViewById(R.id.order_list)).getRefreshableView();
        // Adapter position 1 holds data index 0, because position 0 is the header.
        android.view.View row = listView.getAdapter().getView(1, null, listView);
        assertEquals(((OrderAbstractInfo) list.getListData().get(0)).getOrderCode(),
                ((TextView) row.findViewById(R.id.goodsCode)).getText().toString());
        assertEquals("¥999.00", ((TextView) row.findViewById(R.id.tvPayMoney)).getText().toString());
        listView.performItemClick(row, 1, 0);
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(last, detail.getStringExtra("orderID"));

        // Only the order moved by setStatus shows under the executing tab; the unconfirmed tab
        // holds the other eleven, 10 on its first page.
        list.findViewById(R.id.tv_executing).performClick();
        rows(list, 1);
        list.findViewById(R.id.tv_unconfirmed).performClick();
        rows(list, 10);

        list.findViewById(R.id.one_layout).performClick();
        // Only the last order departs from 310100, so the city filter leaves one row, and the
        // label shows the part of the name before the comma.
        CreateOrderJobTest.answer(list, CreateOrderJobTest.city("310100", "上海市,市辖区"));
        rows(list, 1);
        assertEquals("上海市", ((TextView) list.findViewById(R.id.one_textView)).getText().toString());
        // the mistake: a city pick left without a city clears the filter
        list.findViewById(R.id.one_layout).performClick();
        CreateOrderJobTest.answer(list, null);
        rows(list, 10);
        assertEquals("发货地", ((TextView) list.findViewById(R.id.one_textView)).getText().toString());

        list.findViewById(R.id.tv_all).performClick();
        rows(list, 10);
        // Action sheet index 3 narrows the list to the order whose audit value setStatus changed;
        // index 2 brings back a full first page.
        list.onActionSheetItemSelected(list, 3);
        rows(list, 1);
        assertEquals(first, ((OrderAbstractInfo) list.getListData().get(0)).getOrderID());
        list.onActionSheetItemSelected(list, 2);
        rows(list, 10);

        // order tracking opens an order's dispatches instead of its detail
        Intent trace = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("BIZ", "TRACE");
        OrderListActivity tracking = Robolectric.buildActivity(OrderListActivity.class, trace).setup().get();
        rows(tracking, 10);
        assertEquals("订单跟踪", ((TextView) tracking.findViewById(R.id.activity_title)).getText().toString());
        ((PullToRefreshListView) tracking.findViewById(R.id.order_list)).getRefreshableView().performItemClick(null, 1, 0);
        Intent dispatches = shadowOf(tracking).getNextStartedActivityForResult().intent;
        assertEquals(DispatchListActivity.class.getName(), dispatches.getComponent().getClassName());
        assertEquals(last, dispatches.getStringExtra("orderID"));
    }

    /**
     * Set by ratedOrder and read by the rating test to check the company id handed to the rating
     * screen.
     */
    private String carrier;
    private String mine;

    /** An order of my company (a shipper) carried by a carrier; the carrier rated it (905). */
    private String ratedOrder() throws Exception {
        grantFunctionCodes("Q020010");
        // The carrier signs in first, then my company's user, who stays signed in until the
        // switches below.
        carrier = signIn("13900000022", "顺达物流", "2541020").getCompanyInfo().getCompanyID();
        mine = signIn("13900000021", "华北煤业", "2541010").getCompanyInfo().getCompanyID();
        String orderID = order(mine, carrier, "140100", "120100", 500);
        // Switching to the carrier makes request 905 come from the carrier; switching back makes
        // later screens run as my company.
        GoodsJobsTest.login("13900000022");
        NiuDataParser rating = new NiuDataParser(905);
        rating.setData("companyID", mine);
        rating.setData("type", 1);
        rating.setData("recordID", orderID);
        rating.setData("ratingType", 1);
        rating.setData("score", 3);
        // This comment text is what the detail's rating list shows for the carrier's rating.
        rating.setData("comment", "装车慢");
        assertEquals(0, send(rating, 905).get("code").getAsInt());
        GoodsJobsTest.login("13900000021");
        return orderID;
    }

    /** Taps the list's first row and opens the order detail it starts, loaded. */
    private static OrderDetailActivity detail(OrderListActivity list) throws Exception {
        rows(list, 1);
        // Row 0 here is passed to a helper from another test class, which taps the list's first
        // order.
        DispatchJobsTest.pickRow(list, R.id.order_list, 0);
        final OrderDetailActivity detail = DispatchJobsTest.next(list, OrderDetailActivity.class);
        // The order code is filled only once the detail has loaded.
        waitUntil(() -> text(detail, R.id.orderCode).length() > 0);
        return detail;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View row(Activity screen, int listId, int position) {
        // Builds a row view straight from the adapter, so rows can be read without laying the list
        // out.
        ListView list = (ListView) screen.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    private static int count(Activity screen, int listId) {
        return ((ListView) screen.findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void anOrderRowOpensItsDetailWhereIRateItAndRevokeMyRating() throws Exception {
        String orderID = ratedOrder();
        OrderListActivity list = DispatchJobsTest.launch(OrderListActivity.class, new Intent());
        final OrderDetailActivity detail = detail(list);
        assertEquals(backend.getStore().find("orders", "orderID", orderID).get("orderCode").getAsString(), text(detail, R.id.orderCode));
        // A newly created order shows as 待确认, and the detail shows money without the ¥ sign the
        // list adds.
        assertEquals("待确认", text(detail, R.id.status));
        assertEquals("140100", text(detail, R.id.deliveryCity));
        assertEquals("500.00", text(detail, R.id.tvPayMoney));
        waitUntil(() -> count(detail, R.id.rating_list) == 1);
        assertEquals("装车慢", ((TextView) row(detail, R.id.rating_list, 0).findViewById(R.id.content)).getText().toString());
        // A rating written by another company has no revoke button.
        assertEquals(View.GONE, row(detail, R.id.rating_list, 0).findViewById(R.id.cancel).getVisibility());

        // I rate the carrier: the new rating is listed with a revoke of its own
        detail.findViewById(R.id.order_rate).performClick();
        final UserActionSelectorActivity rate = DispatchJobsTest.next(detail, UserActionSelectorActivity.class);
        // The rating screen receives the carrier's company id under _companyID.
        assertEquals(carrier, rate.getIntent().getStringExtra("_companyID"));
        ((RatingBar) rate.findViewById(R.id.ratingbar_default)).setRating(5);
        rate.findViewById(R.id.btnQuotation).performClick();
        waitUntil(() -> rate.isFinishing());
        // Forwards the rating screen's result to the detail, which then reloads its ratings.
        DispatchJobsTest.answer(detail, rate);
        waitUntil(() -> count(detail, R.id.rating_list) == 2);
        // The order of the two ratings is not fixed, so the user's own is found by its visible
        // revoke button.
        int own = row(detail, R.id.rating_list, 0).findViewById(R.id.cancel).getVisibility() == View.VISIBLE ? 0 : 1;
        assertEquals(View.GONE, row(detail, R.id.rating_list, 1 - own).findViewById(R.id.cancel).getVisibility());

        row(detail, R.id.rating_list, own).findViewById(R.id.cancel).performClick();
        waitUntil(() -> count(detail, R.id.rating_list) == 1);
        assertEquals("装车慢", ((TextView) row(detail, R.id.rating_list, 0).findViewById(R.id.content)).getText().toString());
        // After the revoke, only the carrier's rating is left in the store.
        assertEquals(1, backend.getStore().table("ratings").size());
        // The detail reports RESULT_OK, so forwarding it makes the list reload, still with one
        // order.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        DispatchJobsTest.answer(list, detail);
        rows(list, 1);
    }

    @Test
    public void theOrderLogListsItsEntriesAndIRevokeMine() throws Exception {
        String orderID = ratedOrder();
        String me = NiuApplication.getInstance().getUserInfo().getUserID();
        // Three logs: one by another user, one by me with a photo, and one belonging to a
        // different order that must not be listed.
        backend.getStore().table("orderLogs").add(DispatchJobsTest.json("{otherLogID:'L1',orderID:'" + orderID
                + "',content:'已装车',createDate:'2024-05-01 08:00:00',createrInfo:{userID:'U-other',userName:'司机'}}"));
        backend.getStore().table("orderLogs").add(DispatchJobsTest.json("{otherLogID:'L2',orderID:'" + orderID
                + "',content:'已发车',createDate:'2024-05-01 09:00:00',createrInfo:{userID:'" + me + "',userName:'我'},"
                + "arrOtherPhoto:[{otherPhotoUrl:'http://127.0.0.1:1/p.jpg'}]}"));
        backend.getStore().table("orderLogs").add(DispatchJobsTest.json("{otherLogID:'L3',orderID:'O-other',content:'别的订单',"
                + "createrInfo:{userID:'" + me + "'}}"));
        OrderDetailActivity detail = detail(DispatchJobsTest.launch(OrderListActivity.class, new Intent()));
        detail.findViewById(R.id.order_log).performClick();
        final LogActivity log = DispatchJobsTest.next(detail, LogActivity.class);
        waitUntil(() -> count(log, R.id.log_list) == 2);
        // My later entry is listed first and carries a revoke button, while the other user's entry
        // has none.
        assertEquals("已发车", ((TextView) row(log, R.id.log_list, 0).findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, row(log, R.id.log_list, 1).findViewById(R.id.cancel).getVisibility());

        row(log, R.id.log_list, 0).findViewById(R.id.cancel).performClick();
        waitUntil(() -> count(log, R.id.log_list) == 1);
        assertEquals("已装车", ((TextView) row(log, R.id.log_list, 0).findViewById(R.id.content)).getText().toString());
        // The revoke deletes only L2, which leaves L1 and the other order's L3 in the store.
        assertEquals(2, backend.getStore().table("orderLogs").size());
        assertTrue(backend.getStore().find("orderLogs", "otherLogID", "L2") == null);
    }
}
