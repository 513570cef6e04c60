/*
 * Runs a carrier's order search end to end. Four orders are stored and the list is opened. Then
 * each round opens OrderSearchActivity from the list, sets conditions there and checks how many
 * rows the list keeps. The conditions travel with the list: the second round finds the first
 * round's departure still set and only changes the order type, and the third round clears them
 * all.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;

import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.OrderListActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderSearchActivity;
import com.pelvomex.xiaoniuandroid.model.OrderAbstractInfo;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A carrier sets order search conditions (type, departure) and searches its orders. */
public class OrderSearchJobTest extends JobTestBase {

    @Test
    public void searchesMyOrdersByTypeAndDeparture() throws Exception {
        grantFunctionCodes("Q020010");
        String other = signIn("13900000023", "二号车队", "2541020").getCompanyInfo().getCompanyID();
        String shipper = signIn("13900000021", "华北煤业", "2541010").getCompanyInfo().getCompanyID();
        // The carrier signs in last and is the user the list is opened for. It is the second party
        // in three orders and the first party in the fourth.
        String carrier = signIn("13900000022", "顺达物流", "2541020").getCompanyInfo().getCompanyID();
        OrderListJobTest.order(shipper, carrier, "140100", "120100", 100);
        String fromTaiyuan = OrderListJobTest.order(shipper, carrier, "140100", "310100", 200);
        OrderListJobTest.order(shipper, carrier, "130100", "120100", 300);
        OrderListJobTest.order(carrier, other, "140100", "120100", 400);

        final OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // All four orders must be listed before any condition is set.
        OrderListJobTest.rows(list, 4);

        // the list hides its search button; its handler opens the search screen with the conditions
        list.onClick(list.findViewById(R.id.btn_search_activity));
        CreateOrderJobTest.pick(list, OrderSearchActivity.class, new CreateOrderJobTest.PickerAction<OrderSearchActivity>() {
            public void run(OrderSearchActivity search) {
                search.findViewById(R.id.OrderType).performClick();
                CreateOrderJobTest.answer(search, CreateOrderJobTest.dict("2", "2", "承运订单"));
                search.findViewById(R.id.Depart).performClick();
                CreateOrderJobTest.answer(search, CreateOrderJobTest.city("140100", "山西省,太原市"));
                // the mistake: a picker left without a choice keeps the condition
                search.findViewById(R.id.Depart).performClick();
                CreateOrderJobTest.answer(search, null);
                search.findViewById(R.id.btnCommit).performClick();
            }
        });
        // Type 2 with departure 140100 keeps the two orders where the carrier is the second party
        // and the cargo leaves 140100. The later one, fromTaiyuan, is listed first.
        OrderListJobTest.rows(list, 2);
        assertEquals(fromTaiyuan, ((OrderAbstractInfo) list.getListData().get(0)).getOrderID());

        list.onClick(list.findViewById(R.id.btn_search_activity));
        CreateOrderJobTest.pick(list, OrderSearchActivity.class, new CreateOrderJobTest.PickerAction<OrderSearchActivity>() {
            public void run(OrderSearchActivity search) {
                // The departure kept from the first round is shown with its names joined, without
                // the comma the picker returned.
                assertEquals("山西省太原市", ((NiuItem) search.findViewById(R.id.Depart)).getContentText());
                search.findViewById(R.id.OrderType).performClick();
                CreateOrderJobTest.answer(search, CreateOrderJobTest.dict("1", "1", "委托订单"));
                search.findViewById(R.id.btnCommit).performClick();
            }
        });
        // Type 1 with the same departure leaves only the order the carrier placed with the other
        // company.
        OrderListJobTest.rows(list, 1);

        list.onClick(list.findViewById(R.id.btn_search_activity));
        CreateOrderJobTest.pick(list, OrderSearchActivity.class, new CreateOrderJobTest.PickerAction<OrderSearchActivity>() {
            public void run(OrderSearchActivity search) {
                // btnClean drops every condition, so all four orders come back.
                search.findViewById(R.id.btnClean).performClick();
                search.findViewById(R.id.btnCommit).performClick();
            }
        });
        OrderListJobTest.rows(list, 4);
    }
}
