package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.DispatchAddActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchAmountActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchChooseDriverActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchCreatVehicleChooseActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchCreatorActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchListActivity;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class DispatchJobsTest extends JobTestBase {

	private UserInfo carrier;

	/** A carrier with two orders (cargo of 10 t, 5 t + 4 pieces), two drivers and two vehicles. */
	private void carrierWithOrders() throws Exception {
		grantFunctionCodes("Q040010", "Q040030", "Q040040");
		carrier = signIn("13900000001", "承运商", "2541020");
		String company = carrier.getCompanyInfo().getCompanyID();
		backend.getStore().table("orders").add(json("{orderID:'O1',orderCode:'DD001',carrierCompanyID:'" + company + "',valuationMode:'1051000',"
				+ "consignorInfo:" + linkman("张三", "U-A", "110101") + ",consigneeInfo:" + linkman("李四", "U-B", "310101") + ","
				+ "arrCargoInfo:[{cargoID:'C1',cargoName:'钢材',arrAmountInfo:[" + amount(3, 10, 0) + "]}]}"));
		backend.getStore().table("orders").add(json("{orderID:'O2',orderCode:'DD002',carrierCompanyID:'" + company + "',valuationMode:'1051000',"
				+ "consignorInfo:" + linkman("王五", "U-C", "120101") + ",consigneeInfo:" + linkman("赵六", "U-D", "320101") + ","
				+ "arrCargoInfo:[{cargoID:'C2',cargoName:'水泥',arrAmountInfo:[" + amount(3, 5, 4) + "]}]}"));
		for (int i = 1; i <= 2; i++) {
			backend.getStore().table("drivers").add(json("{driverID:'DR" + i + "',name:'司机" + i + "',mobile:'1380000000" + i
					+ "',idNumber:'11010119800101000" + i + "',userID:'U-DR" + i + "'}"));
			backend.getStore().table("vehicles").add(json("{vehicleID:'V" + i + "',vehicleMode:'1071000',companyID:'" + company
					+ "',isCertification:true,carInfo:{vehicleCode:'京A0000" + i + "',type:'厢式'},defaultDriverInfo:{driverID:'DR" + i + "',name:'司机" + i
					+ "',mobile:'1380000000" + i + "'}}"));
		}
	}

	static JsonObject json(String text) {
		return new JsonParser().parse(text.replace('\'', '"')).getAsJsonObject();
	}

	static String linkman(String name, String userID, String cityCode) {
		return "{name:'" + name + "',userID:'" + userID + "',mobile:'13700000000',addressInfo:{cityCode:'" + cityCode + "',fullAddress:'" + name + "的地址'}}";
	}

	static String amount(int bizType, double weight, long quantity) {
		return "{amountBizType:" + bizType + ",weight:" + weight + ",weightUnit:'吨',weightUnitID:'1002000'"
				+ (quantity > 0 ? ",quantity:" + quantity + ",quantityUnit:'件',quantityUnitID:'1003000'" : "") + "}";
	}

	static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity the screen started last, launched the same way. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return launch(cls, started);
	}

	static void answer(Activity caller, Activity callee) {
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** The row of a recycler view at the position, laid out. */
	static View row(RecyclerView recycler, int position) {
		recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 1000, 3000);
		return recycler.findViewHolderForAdapterPosition(position).itemView;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		waitUntil(condition);
	}

	static int rows(Activity activity, int listId) {
		ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void pickRow(Activity activity, int listId, int row) {
		ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
	}

	@Test
	public void createDispatchFromTwoOrdersWithDriverAndVehicle() throws Exception {
		carrierWithOrders();
		final DispatchAddActivity add = launch(DispatchAddActivity.class, new Intent().putExtra("ACTIVITY_FROM", "DispatchListActivityAdd"));
		final RecyclerView recycler = (RecyclerView) add.findViewById(R.id.recyclerView);
		waitFor(() -> recycler.getAdapter().getItemCount() == 2);

		// next without a pick is refused
		add.findViewById(R.id.tv_next).performClick();
		assertEquals("请点击选择要调度的货物", ShadowToast.getTextOfLatestToast());

		// the second order dispatches 3 of its 5 t; more than is left is refused
		row(recycler, 1).findViewById(R.id.changRl).performClick();
		DispatchAmountActivity amount = next(add, DispatchAmountActivity.class);
		NiuItem weight = (NiuItem) amount.findViewById(R.id.ll).findViewById(R.id.WeightOrVolume);
		weight.setEditContent("6");
		amount.findViewById(R.id.btn_text_activity).performClick();
		assertEquals("水泥的调度量不能超过待调度量", ShadowToast.getTextOfLatestToast());
		weight.setEditContent("3");
		amount.findViewById(R.id.btn_text_activity).performClick();
		answer(add, amount);

		row(recycler, 0).performClick();
		row(recycler, 1).performClick();
		add.findViewById(R.id.tv_next).performClick();
		DispatchCreatorActivity creator = next(add, DispatchCreatorActivity.class);

		creator.findViewById(R.id.btnOK).performClick();
		assertEquals("请选择司机", ShadowToast.getTextOfLatestToast());

		creator.findViewById(R.id.tv_driver).performClick();
		final DispatchChooseDriverActivity drivers = next(creator, DispatchChooseDriverActivity.class);
		waitFor(() -> rows(drivers, R.id.dispatch_list) == 2);
		pickRow(drivers, R.id.dispatch_list, 1);
		answer(creator, drivers);

		creator.findViewById(R.id.tv_vehicle).performClick();
		final DispatchCreatVehicleChooseActivity vehicles = next(creator, DispatchCreatVehicleChooseActivity.class);
		waitFor(() -> rows(vehicles, R.id.dispatch_list) == 2);
		pickRow(vehicles, R.id.dispatch_list, 0);
		answer(creator, vehicles);

		creator.findViewById(R.id.btnOK).performClick();
		waitFor(() -> creator.isFinishing());
		assertEquals(DispatchListActivity.class.getName(), shadowOf(creator).getNextStartedActivity().getComponent().getClassName());

		JsonArray batches = backend.getStore().table("dispatchBatches");
		assertEquals(1, batches.size());
		JsonObject batch = batches.get(0).getAsJsonObject();
		assertEquals("DR2", batch.getAsJsonObject("chiefDriver").get("driverID").getAsString());
		assertEquals("V1", batch.getAsJsonObject("vehicleAbstractInfo").get("vehicleID").getAsString());
		JsonArray dispatches = batch.getAsJsonArray("arrDispatchAbstractInfo");
		assertEquals(2, dispatches.size());
		assertEquals(3.0, dispatches.get(1).getAsJsonObject().getAsJsonArray("arrCargoInfo").get(0).getAsJsonObject()
				.getAsJsonArray("arrAmountInfo").get(0).getAsJsonObject().get("weight").getAsDouble(), 0);

		// what is left to dispatch: only the second order's 2 t
		final DispatchAddActivity again = launch(DispatchAddActivity.class, new Intent());
		final RecyclerView left = (RecyclerView) again.findViewById(R.id.recyclerView);
		waitFor(() -> left.getAdapter().getItemCount() == 1);
	}
}
