/*
 * Checks the order contract screen and the settlement company picker through their own views.
 * contract() opens OrderContractActivity with an amount, and the price test reads the price and
 * totalPrice extras of its result: a whole price is divided by the amount, and a unit price is
 * multiplied by it. The order form test shows two things about the contract screen. It opens only
 * once the amount its valuation mode needs is filled, and the total it sends back is cut to two
 * decimals.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.CreateNewOrderActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderContractActivity;
import com.pelvomex.xiaoniuandroid.activity.SettleSelectorActiviy;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The contract price and amount rules of the order form, and the settlement company search. */
public class OrderRulesTest extends JobTestBase {

    /**
     * setup() runs the activity through create, start and resume, so its views can be clicked at
     * once. The amount arrives as a String extra, the same way the order form sends it.
     */
    static OrderContractActivity contract(String weightOrVolume) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderContractActivity.class)
                .putExtra("weightOrVolume", weightOrVolume);
        return Robolectric.buildActivity(OrderContractActivity.class, intent).setup().get();
    }

    @Test
    public void contractPriceIsTheWholeOrUnitPriceOverTheAmount() {
        OrderContractActivity whole = contract("8");
        whole.findViewById(R.id.btnGo).performClick();
        // With no price entered, the screen refuses the click and stays open, so no result is set.
        assertFalse("no price, no result", whole.isFinishing());
        ((NiuItem) whole.findViewById(R.id.Price)).setEditContent("1000");
        // The unit price shown is the whole price over the amount: 1000 / 8 = 125.00.
        assertEquals("125.00", ((NiuItem) whole.findViewById(R.id.PriceDesc)).getExtContentText());
        whole.findViewById(R.id.btnGo).performClick();
        // Results are Strings of doubles, so 125 comes back as "125.0" rather than the two-decimal
        // text shown on screen.
        assertEquals("125.0", shadowOf(whole).getResultIntent().getStringExtra("price"));
        assertEquals("1000.0", shadowOf(whole).getResultIntent().getStringExtra("totalPrice"));

        OrderContractActivity unit = contract("8");
        unit.findViewById(R.id.PriceType).performClick();
        // Choosing dict item 1181010 on the PriceType picker switches the screen to a unit price,
        // so 12.5 × 8 gives a total of 100.0.
        CreateOrderJobTest.answer(unit, CreateOrderJobTest.dict("1181010", "1181010", "按单价"));
        ((NiuItem) unit.findViewById(R.id.Price)).setEditContent("12.5");
        // In this mode the result is saved with btn_save_activity rather than btnGo.
        unit.findViewById(R.id.btn_save_activity).performClick();
        assertEquals("12.5", shadowOf(unit).getResultIntent().getStringExtra("price"));
        assertEquals("100.0", shadowOf(unit).getResultIntent().getStringExtra("totalPrice"));
    }

    @Test
    public void orderContractNeedsTheAmountOfTheValuationModeAndKeepsTwoDecimals() throws Exception {
        signIn("13900000041", "华北煤业", "2541010");
        CreateNewOrderActivity form = Robolectric.buildActivity(CreateNewOrderActivity.class).setup().get();
        NiuItem quantity = (NiuItem) form.findViewById(R.id.cargeInfoView).findViewById(R.id.Quantity);
        quantity.setEditContent("3");
        form.findViewById(R.id.OrderContract).performClick();
        // Quantity 3 is filled, but under the default valuation mode the form asks for the weight
        // in a toast and starts no screen.
        assertEquals("请填写重量", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivityForResult());

        form.findViewById(R.id.ValuationMode).performClick();
        CreateOrderJobTest.answer(form, CreateOrderJobTest.dict("1051020", "1051020", "按件"));
        // Valuation mode 1051020 makes Quantity the required amount, so the same click now passes
        // 3 on as weightOrVolume.
        assertTrue(quantity._isMust);
        form.findViewById(R.id.OrderContract).performClick();
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        assertEquals("3", request.getStringExtra("weightOrVolume"));
        // The total 12.349 is shown as 12.34, not 12.35, because the form cuts off the third
        // decimal instead of rounding.
        CreateOrderJobTest.answer(form, new Intent().putExtra("totalPrice", "12.349"));
        assertEquals("12.34", ((NiuItem) form.findViewById(R.id.OrderContract)).getExtContentText());
    }

    @Test
    public void settlementCompanyIsSearchedByNameAndPicked() throws Exception {
        signIn("13900000052", "顺达物流", "2541020");
        // Three companies are known. Only the two whose names contain "物流" match the first search,
        // and only one of them matches "通达".
        signIn("13900000053", "通达物流", "2541020");
        signIn("13900000051", "华北煤业", "2541010");
        final SettleSelectorActiviy selector = Robolectric.buildActivity(SettleSelectorActiviy.class).setup().get();
        ((EditText) selector.findViewById(R.id.search_edit)).setText("物流");
        selector.findViewById(R.id.search_button).performClick();
        final ListView list = (ListView) selector.findViewById(R.id.listView);
        // The search results come back after the click returns, so the test waits until the
        // adapter holds them.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        ((EditText) selector.findViewById(R.id.search_edit)).setText("通达");
        selector.findViewById(R.id.search_button).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // Tapping the only row closes the picker with that company as a Serializable companyInfo
        // extra. Its linkman mobile is the mobile used to sign that company in.
        list.performItemClick(null, 0, 0);
        CompanyInfo picked = (CompanyInfo) shadowOf(selector).getResultIntent().getSerializableExtra("companyInfo");
        assertEquals("通达物流", picked.getCompanyName());
        assertEquals("13900000053", picked.getLinkmanMobile());
    }
}
