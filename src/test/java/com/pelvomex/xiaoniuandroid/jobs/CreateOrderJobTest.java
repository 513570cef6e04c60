/*
 * Walks a shipper through CreateNewOrderActivity end to end under Robolectric. JobTestBase
 * sign-ins and backend tables set up two companies and two custom fields. The test then fills the
 * form, answers each picker it starts, and checks the order the backend stores. Pickers are
 * handled in two ways: answer returns an intent built by the test for the last started-for-result
 * request, while pick runs the real picker from the request, drives it through a PickerAction and
 * feeds its result back. Steps that need a server reply wait through waitUntil.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.CreateNewOrderActivity;
import com.pelvomex.xiaoniuandroid.activity.FrequentAddressActivity;
import com.pelvomex.xiaoniuandroid.activity.LocalDataActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderContractActivity;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.Callable;

/** A shipper creates a transport order through the order form and the pickers it opens. */
public class CreateOrderJobTest extends JobTestBase {

    /** Answers the screen's last picker with the result intent. */
    static void answer(Activity activity, Intent result) {
        // Takes the pending request off the queue, so each call answers one picker start; a null
        // result is sent as RESULT_CANCELED.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    /** Runs the picker the screen started last and returns what it hands back. */
    static <T extends Activity> Intent pick(Activity activity, Class<T> picker, PickerAction<T> action) throws Exception {
        // Peeks so the request stays queued for answer below. The class check fails early when the
        // form opened a different screen.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), request.getComponent().getClassName());
        T screen = Robolectric.buildActivity(picker, request).setup().get();
        action.run(screen);
        // The action must finish the picker; its result intent is then what the form receives.
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        answer(activity, result);
        return result;
    }

    interface PickerAction<T> {
        void run(T screen) throws Exception;
    }

    static NiuItem item(Activity activity, int id) {
        return (NiuItem) activity.findViewById(id);
    }

    /**
     * Builds a result carrying the city code and a comma-separated name, as the tests pass it.
     */
    static Intent city(String code, String name) {
        return new Intent().putExtra("CITY_CODE", code).putExtra("CITES_NAME", name);
    }

    /**
     * Builds a dictionary choice as a map under DICT_CHECKED_ITEM, holding its id, code and name.
     */
    static Intent dict(Object id, String code, String name) {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("dict_id", id);
        item.put("dict_code", code);
        item.put("dict_name", name);
        return new Intent().putExtra("DICT_CHECKED_ITEM", item);
    }

    /**
     * Opens the item's date popup, sets the given day in January 2030 (month 0 of DatePicker) and
     * confirms; day 5 gives a date starting "2030-01-05".
     */
    static void date(Activity activity, int id, int day) {
        item(activity, id).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((DatePicker) popup.getContentView().findViewById(R.id.pop_date)).updateDate(2030, 0, day);
        popup.getContentView().findViewById(R.id.pop_ok).performClick();
    }

    @Test
    public void shipperCreatesOrderWithCargoPartiesContractAndCustomFields() throws Exception {
        grantFunctionCodes("Q020020");
        signIn("13900000002", "顺达物流", "2541020");
        // The second sign-in is the one the form acts as: the stored order's trustorCompanyID is
        // this company, and the first company later becomes the carrier.
        UserInfo me = signIn("13900000001", "华北煤业", "2541010");
        String company = me.getCompanyInfo().getCompanyID();
        // The form shows these two fields as its expansion rows, in this order: the first is
        // filled as text, the second is chosen from its two enum values.
        backend.getStore().table("expansionFields").add(new JsonParser().parse("{companyID:'" + company
                + "',documentType:'1133000',expansionFieldID:'X1',fieldName:'车型要求',fieldType:2521000,isEmpty:1}"));
        backend.getStore().table("expansionFields").add(new JsonParser().parse("{companyID:'" + company
                + "',documentType:'1133000',expansionFieldID:'X2',fieldName:'结算方式',fieldType:2521005,isEmpty:0,"
                + "arrFieldEnumInfo:[{fieldEnumID:'E1',fieldEnumValue:'月结'},{fieldEnumID:'E2',fieldEnumValue:'现结'}]}"));

        final CreateNewOrderActivity form = Robolectric.buildActivity(CreateNewOrderActivity.class).setup().get();
        final LinearLayout expand = (LinearLayout) form.findViewById(R.id.expandLl);
        // The expansion rows come from a server reply, so nothing is filled until both exist.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return expand.getChildCount() == 2;
            }
        });
        assertEquals("委托订单", item(form, R.id.orderType).getExtContentText());

        // parties, cities, streets and dates
        item(form, R.id.ConsignorName).setEditContent("王发");
        item(form, R.id.ConsignorMobile).setEditContent("13700000001");
        item(form, R.id.ConsignorCity).performClick();
        // The city picker is not run; its result is sent back directly.
        answer(form, city("140100", "山西省,太原市"));
        item(form, R.id.ConsignorStreet).performClick();
        pick(form, LocalDataActivity.class, new PickerAction<LocalDataActivity>() {
            public void run(LocalDataActivity screen) {
                ((EditText) screen.findViewById(R.id.address_edit)).setText("迎泽大街1号");
                screen.findViewById(R.id.btn_save_activity).performClick();
            }
        });
        item(form, R.id.ConsigneeName).setEditContent("李收");
        item(form, R.id.ConsigneeMobile).setEditContent("13700000002");
        item(form, R.id.ConsigneeCity).performClick();
        answer(form, city("120100", "天津市,市辖区"));
        item(form, R.id.ConsigneeStreet).performClick();
        pick(form, LocalDataActivity.class, new PickerAction<LocalDataActivity>() {
            public void run(LocalDataActivity screen) {
                ((EditText) screen.findViewById(R.id.address_edit)).setText("港口路8号");
                screen.findViewById(R.id.btn_save_activity).performClick();
            }
        });
        date(form, R.id.DeliveryTime, 5);
        date(form, R.id.ArrivalTime, 7);

        // two cargo rows, then the contract price over their total weight
        item(form, R.id.addGoods).performClick();
        LinearLayout cargos = (LinearLayout) form.findViewById(R.id.cargeInfoView);
        assertEquals(2, cargos.getChildCount());
        // two more rows, then the middle one and the last one are deleted again
        item(form, R.id.addGoods).performClick();
        item(form, R.id.addGoods).performClick();
        cargos.getChildAt(1).findViewById(R.id.ivDel).performClick();
        // With four rows 0–3, deleting index 1 leaves rows 0, 2 and 3. Index 2 is then the old
        // last row, which leaves two rows.
        cargos.getChildAt(2).findViewById(R.id.ivDel).performClick();
        assertEquals(2, cargos.getChildCount());
        ((NiuItem) cargos.getChildAt(0).findViewById(R.id.CargoName)).setEditContent("原煤");
        ((NiuItem) cargos.getChildAt(0).findViewById(R.id.WeightOrVolume)).setEditContent("30");
        ((NiuItem) cargos.getChildAt(1).findViewById(R.id.CargoName)).setEditContent("焦炭");
        ((NiuItem) cargos.getChildAt(1).findViewById(R.id.WeightOrVolume)).setEditContent("10");
        item(form, R.id.OrderContract).performClick();
        pick(form, OrderContractActivity.class, new PickerAction<OrderContractActivity>() {
            public void run(OrderContractActivity screen) {
                // The picker receives the total weight, 30 + 10 = 40.
                assertEquals("40", screen.getIntent().getStringExtra("weightOrVolume"));
                ((NiuItem) screen.findViewById(R.id.Price)).setEditContent("2000");
                screen.findViewById(R.id.btnGo).performClick();
            }
        });
        // The price of 2000 comes back formatted with two decimals.
        assertEquals("2000.00", item(form, R.id.OrderContract).getExtContentText());

        // custom fields: a text and a single choice
        ((NiuItem) expand.getChildAt(0).findViewById(R.id.textItem)).setEditContent("高栏");
        expand.getChildAt(1).findViewById(R.id.textClickItem).performClick();
        // The choice row is answered as the enum value E1.
        answer(form, dict(1, "E1", "月结"));

        // the mistake: an entrusted order without its carrier is not sent
        form.findViewById(R.id.btn_ok_activity).performClick();
        assertEquals("请选择承运人!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.getStore().table("orders").size());

        item(form, R.id.niAddOrderConsignor).performClick();
        pick(form, FrequentAddressActivity.class, new PickerAction<FrequentAddressActivity>() {
            public void run(final FrequentAddressActivity screen) throws Exception {
                final ListView list = (ListView) screen.findViewById(R.id.listView);
                // The list is filled from a reply and holds the one other company.
                waitUntil(new Callable<Boolean>() {
                    public Boolean call() {
                        return list.getAdapter().getCount() == 1;
                    }
                });
                list.performItemClick(null, 0, 0);
            }
        });
        assertEquals("顺达物流", item(form, R.id.niAddOrderConsignor).getExtContentText());

        form.findViewById(R.id.btn_ok_activity).performClick();
        // A successful submit finishes the form with RESULT_OK.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JsonArray orders = backend.getStore().table("orders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals(company, order.get("trustorCompanyID").getAsString());
        assertEquals("顺达物流", order.getAsJsonObject("carrierInfo").getAsJsonObject("companyInfo").get("companyName").getAsString());
        assertEquals(2, order.getAsJsonArray("arrCargoInfo").size());
        assertEquals("焦炭", order.getAsJsonArray("arrCargoInfo").get(1).getAsJsonObject().get("cargoName").getAsString());
        assertEquals("120100", order.getAsJsonObject("consigneeInfo").getAsJsonObject("addressInfo").get("cityCode").getAsString());
        assertEquals("港口路8号", order.getAsJsonObject("consigneeInfo").getAsJsonObject("addressInfo").get("address").getAsString());
        // The deliveryDate keeps the day set through the popup, followed by a time part.
        assertTrue(order.get("deliveryDate").getAsString().startsWith("2030-01-05 "));
        assertEquals(2000, order.getAsJsonObject("freightInfo").get("total").getAsInt());
        JsonArray fields = order.getAsJsonArray("arrExpansionFieldColumn");
        assertEquals("高栏", fields.get(0).getAsJsonObject().get("columnValue").getAsString());
        // The custom field values are stored in the order of the expansion rows.
        assertEquals("月结", fields.get(1).getAsJsonObject().get("columnValue").getAsString());

        // the streets used are offered again by the address picker
        Intent again = new Intent(RuntimeEnvironment.getApplication(), LocalDataActivity.class).putExtra("from", "2");
        // Opened with "from" set to "2", the picker lists one saved street, and choosing it
        // returns a LocalAddressInfo extra.
        LocalDataActivity addresses = Robolectric.buildActivity(LocalDataActivity.class, again).setup().get();
        ListView used = (ListView) addresses.findViewById(R.id.listView);
        assertEquals(1, used.getAdapter().getCount());
        used.performItemClick(null, 0, 0);
        assertFalse(shadowOf(addresses).getResultIntent().getSerializableExtra("LocalAddressInfo") == null);
    }
}
