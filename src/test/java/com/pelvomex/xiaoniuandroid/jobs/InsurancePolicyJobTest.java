/*
 * A single test seeds policies for two companies and filters them through the search screen. The
 * company signed in last is the one whose list is read: three of its rows are expected, and the
 * other company's policy must never show. The search sets driver and status through picker
 * answers, clears a vehicle pick, and expects exactly one policy back.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.DispatchListActivity;
import com.pelvomex.xiaoniuandroid.activity.InsurancePolicyListActivity;
import com.pelvomex.xiaoniuandroid.activity.InsurancePolicySearchActivity;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.PolicyInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Searching my insurance policies by driver and policy status. */
public class InsurancePolicyJobTest extends JobTestBase {

    void policy(String companyID, String batch, String driver, String status) {
        // Keys are unquoted and values single-quoted; Gson's JsonParser.parse reads leniently, so
        // this parses. Only company, batch, driver and status vary between policies.
        backend.getStore().table("policies").add(new JsonParser().parse("{companyID:'" + companyID + "',dispatchBatchID:'"
                + batch + "',startCityCode:'140100',destCityCode:'120100',driverName:'" + driver
                + "',vehicleCode:'晋A12345',insuranceProduct:'P1',policyStatus:'" + status + "'}"));
    }

    @Test
    public void searchesMyPoliciesByDriverAndStatus() throws Exception {
        String other = signIn("13900000032", "顺达物流", "2541020").getCompanyInfo().getCompanyID();
        // The signIn calls are ordered so that the second user is the active one; swapping them
        // would make the other company's single policy the list.
        String mine = signIn("13900000031", "华北煤业", "2541010").getCompanyInfo().getCompanyID();
        policy(mine, "B1", "张三", "S1");
        policy(mine, "B2", "张三", "S2");
        policy(mine, "B3", "李四", "S1");
        policy(other, "B4", "张三", "S1");

        final InsurancePolicyListActivity list = Robolectric.buildActivity(InsurancePolicyListActivity.class).setup().get();
        // B1, B2 and B3 are this company's policies; B4 belongs to the other company.
        OrderListJobTest.rows(list, 3);

        list.findViewById(R.id.btn_search_activity).performClick();
        // pick runs the actions inside the search screen, and answer feeds each picker its result
        // as if the picked screen had returned it.
        CreateOrderJobTest.pick(list, InsurancePolicySearchActivity.class,
                new CreateOrderJobTest.PickerAction<InsurancePolicySearchActivity>() {
            public void run(InsurancePolicySearchActivity search) {
                search.findViewById(R.id.Driver).performClick();
                DriverAbstractInfo driver = Utils.getObjectFromJson(new JsonParser().parse("{name:'张三',mobile:'13800000001'}"),
                        DriverAbstractInfo.class);
                CreateOrderJobTest.answer(search, new Intent().putExtra("DRIVER", driver));
                search.findViewById(R.id.OrderStatus).performClick();
                CreateOrderJobTest.answer(search, CreateOrderJobTest.dict(null, "S1", "已生效"));
                // the mistake: a vehicle pick left without a vehicle adds no condition
                search.findViewById(R.id.Vehicle).performClick();
                CreateOrderJobTest.answer(search, null);
                search.findViewById(R.id.btnCommit).performClick();
            }
        });
        // Only B1 meets both conditions: B2 has status S2, B3's driver is 李四, and B4 belongs to
        // the other company.
        OrderListJobTest.rows(list, 1);
        assertEquals("B1", ((PolicyInfo) list.getListData().get(0)).getDispatchBatchID());

        // adding a policy starts from the dispatches open for insurance
        list.findViewById(R.id.btn_add_activity).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(DispatchListActivity.class.getName(), add.getComponent().getClassName());
        // The dispatch list is told where it was opened from through the ACTIVITY_FROM extra.
        assertEquals("InsurancePolicyListActivity", add.getStringExtra("ACTIVITY_FROM"));
    }
}
