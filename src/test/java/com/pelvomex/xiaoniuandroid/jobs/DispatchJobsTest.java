/*
 * Robolectric tests that walk the carrier's and driver's dispatch work end to end: making a batch
 * from orders, listing and filtering batches, pick-up, sign-off, rating, amount correction,
 * vehicle and track views, invoices and reporting to the shipment platform. Each test seeds JSON
 * tables in the backend store (carrierWithOrders, deviceAndPhotoSettings) and drives screens by
 * clicks, chaining activities with launch, next and answer and polling with waitFor. It then reads
 * the stored records back. Steps a test does not drive through a screen are sent directly as
 * service requests: createBatch (603), then pickUp (607), then signOff (609). They must go in that
 * order, because the server refuses steps out of order. The carrier field, the mdp server and the
 * static Utils.bindLian flag are state shared across helpers and the After method.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import com.pelvomex.xiaoniuandroid.model.CargoAmountAdjustInfo;
import java.util.Collections;
import com.beltara.mdp.dao.ApiHostProvider;
import com.beltara.mdp.dao.DatabaseHelper2;
import com.pelvomex.xiaoniuandroid.activity.InvoiceListActivity;
import java.io.StringReader;
import java.lang.reflect.Field;
import org.junit.After;
import standin.mdp.MdpServer;
import android.webkit.WebView;
import com.pelvomex.xiaoniuandroid.activity.CoordinatePointsDetailsActivity;
import com.pelvomex.xiaoniuandroid.activity.RunningConditionActivity;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractInfo2;
import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.google.gson.JsonElement;
import com.hdgq.locationlib.LocationOpenApi;
import com.pelvomex.xiaoniuandroid.activity.DispatchProcessActivity;
import com.pelvomex.xiaoniuandroid.activity.QrCodeActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchBatchInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchExecInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchInfo2;
import com.pelvomex.xiaoniuandroid.model.DispatchPhotoInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.nio.file.Files;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.CargoAmountAdjustActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchAddActivity;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.activity.DispatchAmountActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchChooseDriverActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchCreatVehicleChooseActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchCreatorActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchListActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.TraceDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.UserActionSelectorActivity;
import com.pelvomex.xiaoniuandroid.fragment.NewWorkFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RatingBar;
import com.pelvomex.xiaoniuandroid.activity.DispatchSearchActivity;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.Test;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import cn.bertsir.zbar.QrManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelvomex.xiaoniuandroid.activity.MainActivity;
import com.pelvomex.xiaoniuandroid.activity.SplashScreenActivity;
import com.pelvomex.xiaoniuandroid.fragment.NewHomeFragment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class DispatchJobsTest extends JobTestBase {

	/**
	 * The signed-in user. carrierWithOrders sets it, deviceAndPhotoSettings reloads it with the
	 * company settings, and tests that sign in as a driver replace it.
	 */
	private UserInfo carrier;

	/** A carrier with two orders (cargo of 10 t, 5 t + 4 pieces), two drivers and two vehicles. */
	private void carrierWithOrders() throws Exception {
		grantFunctionCodes("Q040010", "Q040030", "Q040040");
		carrier = signIn("13900000001", "承运商", "2541020");
		String company = carrier.getCompanyInfo().getCompanyID();
		// Both orders belong to the signed-in carrier's company and carry their cargo as bizType 3
		// amounts. The consignor and consignee city codes (110101/310101 for O1, 120101/320101 for
		// O2) are what the city filters match on; for example, 1201 picks out O2 only.
		backend.getStore().table("orders").add(json("{orderID:'O1',orderCode:'DD001',carrierCompanyID:'" + company + "',valuationMode:'1051000',"
				+ "consignorInfo:" + linkman("张三", "U-A", "110101") + ",consigneeInfo:" + linkman("李四", "U-B", "310101") + ","
				+ "arrCargoInfo:[{cargoID:'C1',cargoName:'钢材',arrAmountInfo:[" + amount(3, 10, 0) + "]}]}"));
		backend.getStore().table("orders").add(json("{orderID:'O2',orderCode:'DD002',carrierCompanyID:'" + company + "',valuationMode:'1051000',"
				+ "consignorInfo:" + linkman("王五", "U-C", "120101") + ",consigneeInfo:" + linkman("赵六", "U-D", "320101") + ","
				+ "arrCargoInfo:[{cargoID:'C2',cargoName:'水泥',arrAmountInfo:[" + amount(3, 5, 4) + "]}]}"));
		// Each pass makes driver DRi and vehicle Vi of the company. For i = 1 that gives mobile
		// 13800000001, ID number 110101198001010001, user company C-DR1, and vehicle 京A00001 with
		// DR1 as its default driver.
		for (int i = 1; i <= 2; i++) {
			backend.getStore().table("drivers").add(json("{driverID:'DR" + i + "',name:'司机" + i + "',mobile:'1380000000" + i
					+ "',idNumber:'11010119800101000" + i + "',userID:'U-DR" + i + "',userCompanyID:'C-DR" + i + "'}"));
			backend.getStore().table("vehicles").add(json("{vehicleID:'V" + i + "',vehicleMode:'1071000',arrCompanyID:['" + company
					+ "'],isCertification:true,carInfo:{vehicleCode:'京A0000" + i + "',type:'厢式'},defaultDriverInfo:{driverID:'DR" + i + "',name:'司机" + i
					+ "',mobile:'1380000000" + i + "'}}"));
		}
		// V9 belongs to another company, so screens listing the carrier's vehicles show only V1
		// and V2, which is why the tests wait for two rows.
		backend.getStore().table("vehicles").add(json("{vehicleID:'V9',vehicleMode:'1071000',arrCompanyID:['C-OTHER'],carInfo:{vehicleCode:'沪B00009'}}"));
	}

	/**
	 * Single quotes become double quotes before parsing, so text passed here cannot contain an
	 * apostrophe. Keys may stay unquoted, as in {orderID:'O1'}.
	 */
	static JsonObject json(String text) {
		return new JsonParser().parse(text.replace('\'', '"')).getAsJsonObject();
	}

	/**
	 * Contact JSON with a fixed mobile; the full address is built from the name, so 张三 gives
	 * 张三的地址.
	 */
	static String linkman(String name, String userID, String cityCode) {
		return "{name:'" + name + "',userID:'" + userID + "',mobile:'13700000000',addressInfo:{cityCode:'" + cityCode + "',fullAddress:'" + name + "的地址'}}";
	}

	/**
	 * Amount JSON for one cargo line. The weight is a double, so amount(3, 10, 0) writes
	 * weight:10.0. A quantity of 0 or less leaves out the quantity and its unit, while amount(3,
	 * 5, 4) adds quantity:4 in pieces.
	 */
	static String amount(int bizType, double weight, long quantity) {
		return "{amountBizType:" + bizType + ",weight:" + weight + ",weightUnit:'吨',weightUnitID:'1002000',volumeUnit:'方'"
				+ (quantity > 0 ? ",quantity:" + quantity + ",quantityUnit:'件',quantityUnitID:'1003000'" : "") + "}";
	}

	static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views exist and its
		// first loads have been started when this returns.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity the screen started last, launched the same way. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Taking the next started intent also removes it from the shadow's queue, so each started
		// screen can be followed only once. Launching with that same intent passes its extras to
		// the new activity.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return launch(cls, started);
	}

	static void answer(Activity caller, Activity callee) {
		// Delivers the callee's result code and data to the caller's onActivityResult, matched by
		// the intent the caller started it with. Call it only after the callee has set its result,
		// usually after its button click.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** The row of a recycler view at the position, laid out. */
	static View row(RecyclerView recycler, int position) {
		// A recycler view in a test has no size until it is measured and laid out; without this
		// step the view holder for any position is null. A position outside the 1000 by 3000 area
		// still gives no holder.
		recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 1000, 3000);
		return recycler.findViewHolderForAdapterPosition(position).itemView;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		waitUntil(condition);
	}

	static int rows(Activity activity, int listId) {
		ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		// The pull-to-refresh list wraps its adapter with header and footer views, so those are
		// subtracted from the count. A list that has not received data yet has no adapter and
		// counts as 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void pickRow(Activity activity, int listId, int row) {
		ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		// Data row 0 comes after the header views, so the position is shifted by their count
		// before the click.
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
	}


	/** A dispatch batch made as DispatchCreatorActivity sends it: per order, the weight of each cargo line. */
	private String createBatch(String driverID, Object... orderAndWeight) throws Exception {
		// batchParser fills in the default driver and vehicle; the chosen chief driver then
		// replaces the default.
		NiuDataParser parser = batchParser(orderAndWeight);
		parser.setData("chiefDriver", backend.getStore().find("drivers", "driverID", driverID));
		JsonObject body = send(parser, 603);
		// The response body is passed as the failure message, so a refused batch shows the
		// server's reason.
		assertEquals(body.toString(), 0, body.get("code").getAsInt());
		return body.getAsJsonObject("content").get("dispatchBatchID").getAsString();
	}

	private NiuDataParser batchParser(Object... orderAndWeight) {
		JsonArray plans = new JsonArray();
		// Arguments come in pairs: an order ID, then its weight as a Double, for example ("O1",
		// 4.0, "O2", 2.0). An int such as 4 fails the cast.
		for (int i = 0; i < orderAndWeight.length; i += 2) {
			JsonObject order = backend.getStore().find("orders", "orderID", (String) orderAndWeight[i]);
			// The cargo list is deep-copied, so the planned amounts written below leave the stored
			// order unchanged.
			JsonArray cargos = order.getAsJsonArray("arrCargoInfo").deepCopy();
			for (JsonElement cargo : cargos) {
				// Every cargo line of the order becomes a plan of bizType 6 with the same weight:
				// O3 with 2.0 plans 2 t of glass and 2 t of wood.
				JsonObject planned = cargo.getAsJsonObject().getAsJsonArray("arrAmountInfo").get(0).getAsJsonObject();
				planned.addProperty("amountBizType", 6);
				planned.addProperty("weight", (Double) orderAndWeight[i + 1]);
			}
			JsonObject plan = new JsonObject();
			for (String key : new String[]{"orderID", "consignorInfo", "consigneeInfo", "valuationMode"}) {
				plan.add(key, order.get(key));
			}
			plan.add("arrCargoInfo", cargos);
			plans.add(plan);
		}
		NiuDataParser parser = new NiuDataParser(603);
		parser.setData("arrDispatchPlanInfo", plans);
		// Chief driver DR1 and vehicle V1 are the defaults; createBatch replaces the driver.
		parser.setData("chiefDriver", backend.getStore().find("drivers", "driverID", "DR1"));
		parser.setData("vehicleAbstractInfo", backend.getStore().find("vehicles", "vehicleID", "V1"));
		return parser;
	}

	/** The row view of a list row, as its adapter makes it. */
	static View listRow(Activity activity, int listId, int row) {
		ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		// Builds the view with no convertView, so each call makes a fresh row bound to the current
		// data. The position is shifted past the header views.
		return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
	}


	@Test
	public void createDispatchFromTwoOrdersWithDriverAndVehicle() throws Exception {
		carrierWithOrders();
		// Opened as if from the list's add action; the recycler shows one row per order with cargo
		// left, so the test waits for two rows.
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

		// Both rows are then picked: O1 with its whole amount and O2 with the 3 t set above.
		row(recycler, 0).performClick();
		row(recycler, 1).performClick();
		add.findViewById(R.id.tv_next).performClick();
		DispatchCreatorActivity creator = next(add, DispatchCreatorActivity.class);

		creator.findViewById(R.id.btnOK).performClick();
		assertEquals("请选择司机", ShadowToast.getTextOfLatestToast());

		creator.findViewById(R.id.tv_driver).performClick();
		final DispatchChooseDriverActivity drivers = next(creator, DispatchChooseDriverActivity.class);
		waitFor(() -> rows(drivers, R.id.dispatch_list) == 2);
		// Row 1 is DR2 and row 0 below is V1; the stored batch is checked against both.
		pickRow(drivers, R.id.dispatch_list, 1);
		answer(creator, drivers);

		creator.findViewById(R.id.tv_vehicle).performClick();
		final DispatchCreatVehicleChooseActivity vehicles = next(creator, DispatchCreatVehicleChooseActivity.class);
		waitFor(() -> rows(vehicles, R.id.dispatch_list) == 2);
		pickRow(vehicles, R.id.dispatch_list, 0);
		answer(creator, vehicles);

		creator.findViewById(R.id.btnOK).performClick();
		// Creation is asynchronous. The creator finishes only after the server has accepted the
		// batch, and then it opens the dispatch list.
		waitFor(() -> creator.isFinishing());
		assertEquals(DispatchListActivity.class.getName(), shadowOf(creator).getNextStartedActivity().getComponent().getClassName());

		JsonArray batches = backend.getStore().table("dispatchBatches");
		assertEquals(1, batches.size());
		JsonObject batch = batches.get(0).getAsJsonObject();
		assertEquals("DR2", batch.getAsJsonObject("chiefDriver").get("driverID").getAsString());
		assertEquals("V1", batch.getAsJsonObject("vehicleAbstractInfo").get("vehicleID").getAsString());
		JsonArray dispatches = batch.getAsJsonArray("arrDispatchAbstractInfo");
		assertEquals(2, dispatches.size());
		// Dispatch 1 is O2's and carries the 3 t set on the amount screen.
		assertEquals(3.0, dispatches.get(1).getAsJsonObject().getAsJsonArray("arrCargoInfo").get(0).getAsJsonObject()
				.getAsJsonArray("arrAmountInfo").get(0).getAsJsonObject().get("weight").getAsDouble(), 0);

		// what is left to dispatch: only the second order's 2 t
		final DispatchAddActivity again = launch(DispatchAddActivity.class, new Intent());
		final RecyclerView left = (RecyclerView) again.findViewById(R.id.recyclerView);
		waitFor(() -> left.getAdapter().getItemCount() == 1);

		// picked from Beijing (1101): the second order's cargo comes from Tianjin, so no line is left
		again.findViewById(R.id.one_layout).performClick();
		// The city picker's result is passed back for the intent the screen started. O2's
		// consignor is in 120101, so a 1101 filter removes its line.
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("CITY_CODE", "1101").putExtra("CITES_NAME", "北京市"));
		waitFor(() -> left.getAdapter().getItemCount() == 0);
		assertEquals("北京市", ((TextView) again.findViewById(R.id.one_textView)).getText().toString());
	}

	@Test
	public void listDispatchBatchesAndFilterThem() throws Exception {
		carrierWithOrders();
		// Batch one holds O1 4 t and O2 2 t with DR1; batch two holds O1 3 t with DR2.
		createBatch("DR1", "O1", 4.0, "O2", 2.0);
		createBatch("DR2", "O1", 3.0);
		final DispatchListActivity list = launch(DispatchListActivity.class, new Intent());
		waitFor(() -> rows(list, R.id.dispatch_list) == 2);

		// Neither batch has been picked up, so the executing tab is empty and the unconfirmed tab
		// shows both.
		list.findViewById(R.id.tv_executing).performClick();
		waitFor(() -> rows(list, R.id.dispatch_list) == 0);
		list.findViewById(R.id.tv_unconfirmed).performClick();
		waitFor(() -> rows(list, R.id.dispatch_list) == 2);

		// delivered from Tianjin (1201): only the batch with the second order
		shadowOf(list).callOnActivityResult(110001, Activity.RESULT_OK,
				new Intent().putExtra("CITY_CODE", "1201").putExtra("CITES_NAME", "天津市"));
		// The result arrives under the city picker's request code 110001. Only batch one holds O2,
		// whose consignor is in Tianjin, and its driver is 司机1.
		waitFor(() -> rows(list, R.id.dispatch_list) == 1);
		assertEquals("天津市", ((TextView) list.findViewById(R.id.one_textView)).getText().toString());
		assertEquals("司机1", ((TextView) listRow(list, R.id.dispatch_list, 0).findViewById(R.id.driverName)).getText().toString());

		// cancelling the city picker drops the filter
		shadowOf(list).callOnActivityResult(110001, Activity.RESULT_CANCELED, null);
		waitFor(() -> rows(list, R.id.dispatch_list) == 2);

		// searched by driver
		DispatchSearchActivity search = launch(DispatchSearchActivity.class, new Intent().putExtra("CONDITIONS", list.getNiuDataParser()));
		((EditText) search.findViewById(R.id.et_driver_name)).setText("司机2");
		search.findViewById(R.id.btnOK).performClick();
		// The search starts from the list's current conditions and its result goes back to the
		// list under request code 11.
		shadowOf(list).callOnActivityResult(11, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		waitFor(() -> rows(list, R.id.dispatch_list) == 1);
		assertEquals("司机2", ((TextView) listRow(list, R.id.dispatch_list, 0).findViewById(R.id.driverName)).getText().toString());

		// a new batch waits for its audit
		list.onActionSheetItemSelected(list, 3);
		waitFor(() -> rows(list, R.id.dispatch_list) == 0);
		list.onActionSheetItemSelected(list, 2);
		waitFor(() -> rows(list, R.id.dispatch_list) == 1);
	}

	@Test
	public void batchPickUpAndBatchSignFromTheList() throws Exception {
		carrierWithOrders();
		// One batch with two dispatches, O1 4 t and O2 2 t. Its row offers 批量提货 before pick-up and
		// 批量签收 after it.
		final String batchID = createBatch("DR1", "O1", 4.0, "O2", 2.0);
		final DispatchListActivity list = launch(DispatchListActivity.class, new Intent());
		waitFor(() -> rows(list, R.id.dispatch_list) == 1);

		TextView batch = (TextView) listRow(list, R.id.dispatch_list, 0).findViewById(R.id.tvBatch);
		assertEquals("批量提货", batch.getText().toString());
		batch.performClick();
		// The wait checks the stored status and the reloaded row's label together, because the
		// list reloads only after the server replies.
		waitFor(() -> "1142020".equals(batchStatus(batchID)) && rows(list, R.id.dispatch_list) == 1
				&& "批量签收".equals(((TextView) listRow(list, R.id.dispatch_list, 0).findViewById(R.id.tvBatch)).getText().toString()));

		batch = (TextView) listRow(list, R.id.dispatch_list, 0).findViewById(R.id.tvBatch);
		batch.performClick();
		// Once the batch is signed, its batch button is hidden.
		waitFor(() -> "1142030".equals(batchStatus(batchID)) && rows(list, R.id.dispatch_list) == 1
				&& listRow(list, R.id.dispatch_list, 0).findViewById(R.id.tvBatch).getVisibility() == View.GONE);
		// Dispatch 1 is O2's. Its consignee name becomes the name the carrier signed in with, not
		// the order's 李四.
		JsonObject signed = backend.getStore().table("dispatchBatches").get(0).getAsJsonObject()
				.getAsJsonArray("arrDispatchAbstractInfo").get(1).getAsJsonObject();
		assertEquals("承运商", signed.get("consigneeName").getAsString());
	}

	private String batchStatus(String batchID) {
		return backend.getStore().find("dispatchBatches", "dispatchBatchID", batchID).get("dispatchBatchStatus").getAsString();
	}

	/** The first dispatch of a batch as 613 gives it, as the dispatch's detail hands it on. */
	private DispatchInfo2 dispatchInfo(String batchID, int index) throws Exception {
		// Takes the dispatch ID at the given index from the stored batch, then loads the dispatch
		// through service 613. The result therefore reflects the server's current state, which is
		// why tests fetch it again after each step instead of reusing an earlier copy.
		String dispatchID = backend.getStore().find("dispatchBatches", "dispatchBatchID", batchID)
				.getAsJsonArray("arrDispatchAbstractInfo").get(index).getAsJsonObject().get("dispatchID").getAsString();
		NiuDataParser parser = new NiuDataParser(613);
		parser.setData("dispatchID", dispatchID);
		return Utils.getObjectFromJson(send(parser, 613).get("content"), DispatchInfo2.class);
	}

	/**
	 * Scans every dispatch of every batch. It returns null when no dispatch has the ID, and the
	 * chained reads in the tests then fail.
	 */
	private JsonObject storedDispatch(String dispatchID) {
		for (JsonElement b : backend.getStore().table("dispatchBatches")) {
			for (JsonElement d : b.getAsJsonObject().getAsJsonArray("arrDispatchAbstractInfo")) {
				if (d.getAsJsonObject().get("dispatchID").getAsString().equals(dispatchID)) {
					return d.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** Location granted and a GPS fix in Beijing; photo settings of the company. */
	private void deviceAndPhotoSettings() throws Exception {
		// Location and storage permissions are granted and the GPS provider is enabled, so the
		// process screen can take a fix and photos.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// the company's settings come with the signed-in user
		JsonObject user = backend.getStore().find("users", "userInfo.userID", carrier.getUserID()).getAsJsonObject("userInfo");
		// An empty companySettingInfo is added to the stored user, which is then read back as
		// UserInfo and set on the application. This way the app's current user carries the company
		// settings.
		user.getAsJsonObject("companyInfo").add("companySettingInfo", new JsonObject());
		carrier = Utils.getObjectFromJson(user, UserInfo.class);
		NiuApplication.getInstance().setUserInfo(carrier);
		JsonObject photos = backend.getStore().object("photoSettings");
		// Photo settings by key: 4550010 asks for 装货 (required) and 车头 (optional), and 4550020
		// asks for 回单 (required). The pick-up screen shows two photo rows and the sign-off screen
		// one, matching what the tests wait for.
		photos.add("4550010", new JsonParser().parse("[{seq:'1',field:'装货',required:true},{seq:'2',field:'车头',required:false}]"));
		photos.add("4550020", new JsonParser().parse("[{seq:'1',field:'回单',required:true}]"));
		NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("isPlatformSuccess", true);
	}

	private static void fix(double longitude, double latitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		// The fix is stamped with the current time, and the main looper is idled so the location
		// listeners receive it before the next step.
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Takes the photo of a photo row, as the camera screen hands it back, and waits for its upload. */
	private static void takePhoto(final DispatchProcessActivity process, final int row) throws Exception {
		final LinearLayout photos = (LinearLayout) process.findViewById(R.id.expandLl);
		// Clicking the row's image starts the camera. Its result arrives under request code 100,
		// with IMAGE_PATH pointing to a three-byte temp file.
		photos.getChildAt(row).findViewById(R.id.iv).performClick();
		File file = File.createTempFile("photo", ".jpg");
		Files.write(file.toPath(), new byte[]{1, 2, 3});
		shadowOf(process).callOnActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", file.getPath()));
		// The row's tag gets a file ID only after the upload has answered, so a required photo
		// counts as taken only from then on.
		waitFor(() -> ((DispatchPhotoInfo) photos.getChildAt(row).getTag()).getFileId() != null);
	}

	private static NiuItem amountItem(Activity process, int row, int id) {
		// Cargo rows of the process screen, in order; the id picks a field of the row, such as
		// weight or quantity.
		return (NiuItem) ((LinearLayout) process.findViewById(R.id.dispatch_process_goods)).getChildAt(row).findViewById(id);
	}

	@Test
	public void recordAPickUpWithAmountsTimePhotosAndPlace() throws Exception {
		carrierWithOrders();
		deviceAndPhotoSettings();
		// the carrier hands over goods it sends itself: the pick-up ends with its code shown
		backend.getStore().find("orders", "orderID", "O2").getAsJsonObject("consignorInfo").addProperty("userID", carrier.getUserID());
		String batchID = createBatch("DR1", "O2", 5.0);
		DispatchInfo2 info = dispatchInfo(batchID, 0);
		final DispatchProcessActivity process = launch(DispatchProcessActivity.class,
				new Intent().putExtra("SERVICE", 607).putExtra("dispatchInfo", info));
		final LinearLayout photos = (LinearLayout) process.findViewById(R.id.expandLl);
		// The test waits for the two photo rows of setting 4550010 and the single cargo row of O2
		// before filling anything in.
		waitFor(() -> photos.getChildCount() == 2 && ((LinearLayout) process.findViewById(R.id.dispatch_process_goods)).getChildCount() == 1);
		fix(116.4, 39.9);
		amountItem(process, 0, R.id.WeightOrVolume).setEditContent("4.5");
		amountItem(process, 0, R.id.Quantity).setEditContent("4");

		// the required photo is missing
		process.findViewById(R.id.btnOK).performClick();
		assertEquals("请上传装货照片", ShadowToast.getTextOfLatestToast());
		// The refused submit sent nothing, so the dispatch keeps its first status.
		assertEquals("1141000", storedDispatch(info.getDispatchID()).get("dispatchStatus").getAsString());

		takePhoto(process, 0);
		takePhoto(process, 1);
		((EditText) process.findViewById(R.id.Desc)).setText("已装车");
		process.findViewById(R.id.btnOK).performClick();
		waitFor(() -> shadowOf(process).peekNextStartedActivity() != null);

		JsonObject loaded = storedDispatch(info.getDispatchID());
		// Loaded amounts are stored as bizType 7: 4.5 t and 4 pieces, as entered.
		assertEquals(4.5, amountOf(loaded, 7).get("weight").getAsDouble(), 0);
		assertEquals(4, amountOf(loaded, 7).get("quantity").getAsLong());
		assertEquals(2, loaded.getAsJsonArray("arrOtherPhotoInfo").size());
		assertEquals("已装车", loaded.get("desc").getAsString());
		assertEquals(116.4, loaded.get("longitude").getAsDouble(), 0);
		// The delivery time is stored to the minute, with the seconds written as 00.
		assertTrue(loaded.get("deliveryDate").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
		// Handover mode is 1 because O2's consignor is the carrier itself.
		assertEquals("1", loaded.get("handoverMode").getAsString());
		// Pick-up starts location collection under the dispatch code.
		assertTrue(LocationOpenApi.started.contains(info.getDispatchCode()));

		// the consignor shows the pick-up code; coming back from it leaves with RESULT_OK
		QrCodeActivity qr = next(process, QrCodeActivity.class);
		assertEquals("1", qr.getIntent().getStringExtra("optType"));
		answer(process, qr);
		process.findViewById(R.id.btn_back_activity).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());
	}

	/**
	 * Finds the amount of the given bizType on the first cargo line only, or null if that line has
	 * none.
	 */
	static JsonObject amountOf(JsonObject dispatch, int bizType) {
		for (JsonElement a : dispatch.getAsJsonArray("arrCargoInfo").get(0).getAsJsonObject().getAsJsonArray("arrAmountInfo")) {
			if (a.getAsJsonObject().get("amountBizType").getAsInt() == bizType) {
				return a.getAsJsonObject();
			}
		}
		return null;
	}

	/** Picks the dispatch up with its planned amounts, as the pick-up screen sends it ("1": the consignor hands over by code). */
	private void pickUp(DispatchInfo2 info, String handoverMode) throws Exception {
		// copyAmount(6, 7) carries the planned bizType 6 amounts over as bizType 7, so the pick-up
		// sends exactly what was planned.
		for (CargoInfo cargo : info.getArrCargoInfo()) {
			cargo.copyAmount(6, 7);
		}
		DispatchExecInfo exec = new DispatchExecInfo();
		exec.setDispatchID(info.getDispatchID());
		exec.setArrCargoInfo(info.getArrCargoInfo());
		NiuDataParser parser = new NiuDataParser(607);
		// The request is built the way the pick-up screen sends it: the batch, one exec entry for
		// the dispatch, and fixed coordinates in Beijing. The cargo list is info's own list, so
		// info is changed as well.
		parser.setData("dispatchBatchID", info.getDispatchBatchID());
		parser.setData("arrDispatchExecInfo", java.util.Collections.singletonList(exec));
		parser.setData("handoverMode", handoverMode);
		parser.setData("longitude", 116.4);
		parser.setData("latitude", 39.9);
		assertEquals(0, send(parser, 607).get("code").getAsInt());
	}

	/** Signs the picked-up dispatch off with its loaded amounts, as the sign-off screen sends it. */
	private void signOff(DispatchInfo2 info) throws Exception {
		// The bizType 7 amounts set by pickUp are copied to bizType 8. Call this only after
		// pickUp, with a freshly loaded info, because the server refuses a sign-off before
		// pick-up.
		for (CargoInfo cargo : info.getArrCargoInfo()) {
			cargo.copyAmount(7, 8);
		}
		NiuDataParser parser = new NiuDataParser(609);
		parser.setData("dispatchID", info.getDispatchID());
		parser.setData("arrCargoInfo", info.getArrCargoInfo());
		assertEquals(0, send(parser, 609).get("code").getAsInt());
	}

	/** Taps the first dispatch of the list's only batch. */
	private static void tapDispatch(final DispatchListActivity list) throws Exception {
		// Each batch row holds its own list of dispatches; clicking item 0 of that inner list
		// opens the dispatch detail.
		waitFor(() -> rows(list, R.id.dispatch_list) == 1);
		((ListView) listRow(list, R.id.dispatch_list, 0).findViewById(R.id.dispatchlistView)).performItemClick(null, 0, 0);
	}

	@Test
	public void pickUpFromTheDispatchDetail() throws Exception {
		carrierWithOrders();
		deviceAndPhotoSettings();
		createBatch("DR1", "O1", 5.0);
		final DispatchListActivity list = launch(DispatchListActivity.class, new Intent());
		tapDispatch(list);
		final DispatchDetailActivity detail = next(list, DispatchDetailActivity.class);
		// Before pick-up, only the pick-up action is shown.
		waitFor(() -> detail.findViewById(R.id.tvPickUp).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.tvSign).getVisibility());

		detail.findViewById(R.id.tvPickUp).performClick();
		final DispatchProcessActivity process = next(detail, DispatchProcessActivity.class);
		waitFor(() -> ((LinearLayout) process.findViewById(R.id.expandLl)).getChildCount() == 2
				&& ((LinearLayout) process.findViewById(R.id.dispatch_process_goods)).getChildCount() == 1);
		fix(116.4, 39.9);
		takePhoto(process, 0);
		process.findViewById(R.id.btnOK).performClick();
		// Submitting shows a confirmation dialog. Its OK finishes the process screen, and answer
		// then passes that screen's result to the detail.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		answer(detail, process);

		// the detail reloads at its new status, with the photo; leaving it reloads the list
		final ListView photos = (ListView) detail.findViewById(R.id.photoList);
		waitFor(() -> detail.findViewById(R.id.tvSign).getVisibility() == View.VISIBLE && photos.getAdapter().getCount() == 1);
		assertEquals("装货", ((NiuImageItem) photos.getAdapter().getView(0, null, photos).findViewById(R.id.Photo)).getDescText());
		// The new status text and the sign action show that the detail reloaded after the pick-up.
		assertEquals(detail.getString(R.string.state_dispatch_loaded), ((TextView) detail.findViewById(R.id.status)).getText().toString());
		detail.findViewById(R.id.btn_back_activity).performClick();
		answer(list, detail);
		// The list reloads on the detail's result; 1142020 is the batch status it shows once the
		// only dispatch is picked up.
		waitFor(() -> rows(list, R.id.dispatch_list) == 1 && "1142020".equals(((DispatchBatchInfo) list.getListData().get(0)).getDispatchBatchStatus()));
	}

	@Test
	public void rateTheDriverAndRevokeTheRating() throws Exception {
		carrierWithOrders();
		// The dispatch is picked up and signed off through services first, because the rate action
		// appears only after that.
		String batchID = createBatch("DR1", "O1", 5.0);
		pickUp(dispatchInfo(batchID, 0), "0");
		signOff(dispatchInfo(batchID, 0));
		final DispatchListActivity list = launch(DispatchListActivity.class, new Intent());
		tapDispatch(list);
		final DispatchDetailActivity detail = next(list, DispatchDetailActivity.class);
		waitFor(() -> detail.findViewById(R.id.tvRate).getVisibility() == View.VISIBLE);

		detail.findViewById(R.id.tvRate).performClick();
		final UserActionSelectorActivity rate = next(detail, UserActionSelectorActivity.class);
		// All six rating bars are set to 4 before submitting.
		for (int bar : new int[]{R.id.ratingbar1, R.id.ratingbar2, R.id.ratingbar3, R.id.ratingbar4, R.id.ratingbar5, R.id.ratingbar6}) {
			((RatingBar) rate.findViewById(bar)).setRating(4);
		}
		rate.findViewById(R.id.btnQuotation).performClick();
		waitFor(() -> rate.isFinishing());
		answer(detail, rate);
		final ListView ratings = (ListView) detail.findViewById(R.id.ratingList);
		waitFor(() -> ratings.getAdapter().getCount() == 1);
		// The rating is stored against DR1's company C-DR1, as set in carrierWithOrders.
		assertEquals("C-DR1", backend.getStore().table("ratings").get(0).getAsJsonObject().get("companyID").getAsString());

		// my own rating is revoked from its row
		ratings.getAdapter().getView(0, null, ratings).findViewById(R.id.cancel).performClick();
		waitFor(() -> ratings.getAdapter().getCount() == 0);
		assertEquals(0, backend.getStore().table("ratings").size());
	}

	@Test
	public void recordASignOff() throws Exception {
		carrierWithOrders();
		deviceAndPhotoSettings();
		// O2 has 5 t and 4 pieces. Once picked up through the service, the dispatch is loaded and
		// ready to sign.
		String batchID = createBatch("DR1", "O2", 5.0);
		pickUp(dispatchInfo(batchID, 0), "0");
		final DispatchInfo2 info = dispatchInfo(batchID, 0);
		final DispatchProcessActivity process = launch(DispatchProcessActivity.class,
				new Intent().putExtra("SERVICE", 609).putExtra("dispatchInfo", info));
		final LinearLayout photos = (LinearLayout) process.findViewById(R.id.expandLl);
		waitFor(() -> photos.getChildCount() == 1 && ((LinearLayout) process.findViewById(R.id.dispatch_process_goods)).getChildCount() == 1);
		fix(121.5, 31.2);
		// The signer field is prefilled with O2's consignee, 赵六.
		assertEquals("赵六", ((NiuItem) process.findViewById(R.id.signPerson)).getEditContent());
		amountItem(process, 0, R.id.WeightOrVolume).setEditContent("4.8");
		((CheckBox) process.findViewById(R.id.cb_breakage)).setChecked(true);
		// 9 broken pieces exceed the 4 pieces sent; this check runs only after the required photo
		// is present.
		amountItem(process, 0, R.id.BrokenQuantity).setEditContent("9");

		process.findViewById(R.id.btnOK).performClick();
		assertEquals("请上传回单照片", ShadowToast.getTextOfLatestToast());
		takePhoto(process, 0);
		// more broken pieces than were sent
		process.findViewById(R.id.btnOK).performClick();
		assertEquals("破损量不能大于件数", ShadowToast.getTextOfLatestToast());
		// Refused submits change nothing, so the dispatch keeps its post-pick-up status.
		assertEquals("1141010", storedDispatch(info.getDispatchID()).get("dispatchStatus").getAsString());

		amountItem(process, 0, R.id.BrokenQuantity).setEditContent("1");
		process.findViewById(R.id.btnOK).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
		JsonObject signed = storedDispatch(info.getDispatchID());
		// Signed amounts are stored as bizType 8 and broken pieces as bizType 9.
		assertEquals(4.8, amountOf(signed, 8).get("weight").getAsDouble(), 0);
		assertEquals(1, amountOf(signed, 9).get("quantity").getAsLong());
		assertEquals("[\"1123020\"]", signed.get("arrExecResult").toString());
		assertEquals("赵六", signed.get("consigneeName").getAsString());
		// Sign-off stops location collection under the dispatch code.
		assertTrue(LocationOpenApi.stopped.contains(info.getDispatchCode()));

		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		// The dialog's OK finishes the screen with RESULT_OK.
		assertTrue(process.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());
	}

	@Test
	public void correctLoadedAmounts() throws Exception {
		carrierWithOrders();
		// O3 has two cargo lines, 8 t of glass and 6 t of wood. The 2.0 below plans 2 t of each,
		// so both rows start at 2.
		backend.getStore().table("orders").add(json("{orderID:'O3',orderCode:'DD003',carrierCompanyID:'" + carrier.getCompanyInfo().getCompanyID()
				+ "',valuationMode:'1051000',consignorInfo:" + linkman("孙七", "U-E", "130101") + ",consigneeInfo:" + linkman("周八", "U-F", "330101")
				+ ",arrCargoInfo:[{cargoID:'C3',cargoName:'玻璃',arrAmountInfo:[" + amount(3, 8, 0) + "]},"
				+ "{cargoID:'C4',cargoName:'木材',arrAmountInfo:[" + amount(3, 6, 0) + "]}]}"));
		String batchID = createBatch("DR1", "O3", 2.0);
		pickUp(dispatchInfo(batchID, 0), "0");
		final DispatchInfo2 info = dispatchInfo(batchID, 0);
		final CargoAmountAdjustActivity adjust = launch(CargoAmountAdjustActivity.class,
				new Intent().putExtra("dispatchInfo", info).putExtra("service", 7107));
		LinearLayout rows = (LinearLayout) adjust.findViewById(R.id.ll);
		assertEquals(2, rows.getChildCount());
		NiuItem glass = (NiuItem) rows.getChildAt(0).findViewById(R.id.WeightOrVolume);
		NiuItem wood = (NiuItem) rows.getChildAt(1).findViewById(R.id.WeightOrVolume);
		assertEquals("2", glass.getEditContent());

		// An empty weight is refused with the general input message.
		glass.setEditContent("");
		adjust.findViewById(R.id.btn_text_activity).performClick();
		assertEquals("请输入必要的信息，并确保内容格式的正确性", ShadowToast.getTextOfLatestToast());

		glass.setEditContent("2.5");
		wood.setEditContent("1.5");
		adjust.findViewById(R.id.btn_text_activity).performClick();
		waitFor(() -> adjust.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(adjust).getResultCode());
		JsonArray cargos = storedDispatch(info.getDispatchID()).getAsJsonArray("arrCargoInfo");
		// The new loaded weights replace the bizType 7 amounts line by line.
		assertEquals(2.5, loadedWeight(cargos.get(0)), 0);
		assertEquals(1.5, loadedWeight(cargos.get(1)), 0);
	}

	/**
	 * Returns the weight of a cargo line's bizType 7 amount, or -1 if the line has none, a value
	 * none of the assertions expect.
	 */
	private static double loadedWeight(JsonElement cargo) {
		for (JsonElement a : cargo.getAsJsonObject().getAsJsonArray("arrAmountInfo")) {
			if (a.getAsJsonObject().get("amountBizType").getAsInt() == 7) {
				return a.getAsJsonObject().get("weight").getAsDouble();
			}
		}
		return -1;
	}

	@Test
	public void seeAVehiclesRunningState() throws Exception {
		carrierWithOrders();
		// The work tab is hosted on its own. Entry 5 opens the running state, and the scroll first
		// brings that entry into the laid-out rows.
		FragmentActivity work = HomeJobsTest.host(NewWorkFragment.newInstance());
		RecyclerView entries = (RecyclerView) work.findViewById(R.id.recyclerView);
		entries.scrollToPosition(5);
		row(entries, 5).performClick();
		final RunningConditionActivity running = next(work, RunningConditionActivity.class);
		final TextView car = (TextView) running.findViewById(R.id.layout_car).findViewById(R.id.tv_right);
		waitFor(() -> "京A00001".equals(car.getText().toString()));
		WebView web = (WebView) running.findViewById(R.id.wv_webview);
		// The map page is loaded from the backend URL with the vehicle's ID; on opening it shows
		// V1, the first of the carrier's vehicles.
		assertEquals(backend.getUrl() + "live/app?vehicleID=V1", shadowOf(web).getLastLoadedUrl());

		// another of my vehicles, chosen from my vehicle list
		running.findViewById(R.id.layout_car).performClick();
		Intent chosen = new Intent().putExtra("vehicle", Utils.getObjectFromJson(backend.getStore().find("vehicles", "vehicleID", "V2"),
				VehicleAbstractInfo2.class));
		// Picking a vehicle from the list changes the plate and reloads the page for V2.
		shadowOf(running).receiveResult(shadowOf(running).getNextStartedActivity(), Activity.RESULT_OK, chosen);
		assertEquals("京A00002", car.getText().toString());
		assertEquals(backend.getUrl() + "live/app?vehicleID=V2", shadowOf(web).getLastLoadedUrl());
		running.findViewById(R.id.layout_drive).performClick();
		// The driver action dials the chosen vehicle's default driver, DR2 for V2.
		assertEquals("tel:13800000002", shadowOf(running).getNextStartedActivity().getData().toString());
	}

	@Test
	public void seeTheRecordedTrackPoints() throws Exception {
		carrierWithOrders();
		DispatchInfo2 info = dispatchInfo(createBatch("DR1", "O1", 5.0), 0);
		// four points of the data file, then the position sent with the pick-up
		for (int i = 0; i < 4; i++) {
			// Longitudes 116.0 to 116.3 at latitude 39.9, stored as text.
			backend.getStore().table("trackPoints").add(json("{dispatchID:'" + info.getDispatchID() + "',longitude:'116." + i + "',latitude:'39.9'}"));
		}
		pickUp(info, "0");

		// the order's dispatches as order tracking opens them
		final DispatchListActivity list = launch(DispatchListActivity.class, new Intent().putExtra("BIZ", "TRACE").putExtra("orderID", "O1"));
		tapDispatch(list);
		final TraceDetailActivity trace = next(list, TraceDetailActivity.class);
		assertEquals(backend.getUrl() + "live/app?vehicleID=V1", shadowOf((WebView) trace.findViewById(R.id.wv_webview)).getLastLoadedUrl());
		// Four stored points plus the pick-up position make five.
		waitFor(() -> "轨迹点（5）".equals(((TextView) trace.findViewById(R.id.tvPoints)).getText().toString()));

		trace.findViewById(R.id.tvPoints).performClick();
		final CoordinatePointsDetailsActivity details = next(trace, CoordinatePointsDetailsActivity.class);
		waitFor(() -> rows(details, R.id.driver_list) == 5);
		// The first point is marked 起点, and the last is the pick-up fix at 116.4.
		assertEquals("起点  116.0, 39.9", ((TextView) listRow(details, R.id.driver_list, 0).findViewById(R.id.location)).getText().toString());
		assertEquals("116.4, 39.9", ((TextView) listRow(details, R.id.driver_list, 4).findViewById(R.id.location)).getText().toString());
	}

	/**
	 * The shipment platform holding the data, its first app in the app's settings, and the signed-in
	 * driver with the ID number coming back to the app with the saved session: the app signs the
	 * driver in to the platform.
	 */
	private void platformWithDriver(String data, String idNumber) throws Exception {
		// The platform server is replaced by one that serves this data, with quotes converted as
		// in json.
		mdp.stop();
		mdp = new MdpServer(0, new StringReader(data.replace('\'', '"')));
		// the SDK's database helper of an earlier test is let go
		Field helper = DatabaseHelper2.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
		NiuApplication app = NiuApplication.getInstance();
		// The app is pointed at the new server and given the first app's enterprise code, app
		// identity and key.
		new ApiHostProvider().saveApiHost(app, mdp.url());
		JsonObject platform = json(data).getAsJsonArray("apps").get(0).getAsJsonObject();
		for (String key : new String[]{"enterpriseCode", "appIdentity", "appKey"}) {
			app.getSharedPreferencesUtils().saveSharedPreferences(key, platform.get(key).getAsString());
		}
		// The stored user gets the ID number, and the app's user is cleared so that the splash
		// screen loads the session again.
		backend.getStore().find("users", "userInfo.userID", app.getCurrentUserID()).getAsJsonObject("userInfo").addProperty("idNumber", idNumber);
		app.setUserInfo(null);
		final Activity splash = launch(SplashScreenActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		next(splash, MainActivity.class);
		// Utils.bindLian turning true marks the platform sign-in as done; unbind resets the flag
		// after each test.
		waitFor(() -> Utils.bindLian);
	}

	@After
	public void unbind() {
		// The static flag outlives the test, so it is reset here and the next test's wait starts
		// from false.
		Utils.bindLian = false;
	}

	@Test
	public void listAndConfirmMyInvoices() throws Exception {
		// The driver signs in and is then bound to the platform by the ID number that the invoices
		// carry.
		signIn("13900000009", "司机甲", "2541030");
		// Invoice text up to its code. Each use appends the code and the closing brace, giving
		// INV1 and INV2, both at status 511.
		String invoice = "{enterpriseCode:'E1',driverIdentity:'110101198001010001',statusCode:511,invoiceReceiverName:'承运商',"
				+ "taxRate:'0.03',taxAmount:3,totalAmount:100,totalAmountIncludeTax:103,driverInvoiceCode:";
		platformWithDriver("{apps:[{enterpriseCode:'E1',appIdentity:'app-E1',appKey:'key-E1'}],invoices:["
				+ invoice + "'INV1'}," + invoice + "'INV2'}]}", "110101198001010001");
		final InvoiceListActivity invoices = launch(InvoiceListActivity.class, new Intent());
		waitFor(() -> rows(invoices, R.id.driver_list) == 2);

		invoices.findViewById(R.id.btnConfirm).performClick();
		// Confirming with nothing picked is refused.
		assertEquals("请选择待开票", ShadowToast.getTextOfLatestToast());

		pickRow(invoices, R.id.driver_list, 1);
		invoices.findViewById(R.id.btnConfirm).performClick();
		// Only the picked invoice, INV2, moves to 512 and leaves the list; INV1 stays at 511.
		waitFor(() -> mdp.invoice("INV2").get("statusCode").getAsInt() == 512 && rows(invoices, R.id.driver_list) == 1);
		assertEquals(511, mdp.invoice("INV1").get("statusCode").getAsInt());
	}

	@Test
	public void pickUpAndSignReportTheShipmentToThePlatform() throws Exception {
		carrierWithOrders();
		String batchID = createBatch("DR1", "O2", 5.0);
		final DispatchInfo2 info = dispatchInfo(batchID, 0);
		// the chief driver signs in, bound to the platform that holds the dispatch as a shipment
		String idNumber = info.getChiefDriverAbstractInfo().getIdNumber();
		// Signing in with DR1's mobile makes the user the dispatch's chief driver.
		carrier = signIn("13800000001", "司机1", "2541030");
		deviceAndPhotoSettings();
		// Links the dispatch to the shipment whose code is the dispatch code; that shipment starts
		// at status 1.
		storedDispatch(info.getDispatchID()).add("alctShipmentsInfo", json("{shipmentCode:'" + info.getDispatchCode() + "'}"));
		platformWithDriver("{apps:[{enterpriseCode:'E1',appIdentity:'app-E1',appKey:'key-E1'}],shipments:[{shipmentCode:'"
				+ info.getDispatchCode() + "',enterpriseCode:'E1',driverIdentity:'" + idNumber + "',statusCode:1}]}", idNumber);

		final DispatchProcessActivity pickUp = launch(DispatchProcessActivity.class,
				new Intent().putExtra("SERVICE", 607).putExtra("dispatchInfo", info));
		waitFor(() -> ((LinearLayout) pickUp.findViewById(R.id.expandLl)).getChildCount() == 2);
		fix(116.4, 39.9);
		takePhoto(pickUp, 0);
		pickUp.findViewById(R.id.btnOK).performClick();
		waitFor(() -> "1141010".equals(storedDispatch(info.getDispatchID()).get("dispatchStatus").getAsString()));
		// Pick-up moves the platform shipment from status 1 to 2.
		assertEquals(2, mdp.shipment(info.getDispatchCode()).get("statusCode").getAsInt());

		final DispatchInfo2 loaded = dispatchInfo(batchID, 0);
		final DispatchProcessActivity sign = launch(DispatchProcessActivity.class,
				new Intent().putExtra("SERVICE", 609).putExtra("dispatchInfo", loaded));
		waitFor(() -> ((LinearLayout) sign.findViewById(R.id.expandLl)).getChildCount() == 1);
		fix(121.5, 31.2);
		takePhoto(sign, 0);
		sign.findViewById(R.id.btnOK).performClick();
		waitFor(() -> "1141030".equals(storedDispatch(info.getDispatchID()).get("dispatchStatus").getAsString()));
		// unloaded, signed with its goods, proof of delivery handed in, with the photo
		JsonObject shipment = mdp.shipment(info.getDispatchCode());
		// After sign-off the shipment is at status 5. Step 2's goods carry O2's 4 pieces as
		// received, and the proof-of-delivery photo has been uploaded.
		assertEquals(5, shipment.get("statusCode").getAsInt());
		assertEquals(4, shipment.getAsJsonArray("steps").get(2).getAsJsonObject().getAsJsonArray("goods").get(0)
				.getAsJsonObject().get("receivedQuantity").getAsInt());
		assertTrue(mdp.image(info.getDispatchCode(), "pod", "uploadXh.jpg") != null);
	}

	@Test
	public void theDriverConfirmsAPickUpHandedOverByCodeFromTheHomeTab() throws Exception {
		carrierWithOrders();
		// the carrier sends the goods itself and picks them up by handover: its code is shown
		backend.getStore().find("orders", "orderID", "O2").getAsJsonObject("consignorInfo").addProperty("userID", carrier.getUserID());
		DispatchInfo2 info = dispatchInfo(createBatch("DR1", "O2", 5.0), 0);
		// Handover mode 1: the pick-up waits for the driver to confirm it with the code.
		pickUp(info, "1");
		QrCodeActivity qr = launch(QrCodeActivity.class, new Intent().putExtra("optType", "1").putExtra("title", "提货")
				.putExtra("dispatchID", info.getDispatchID()));
		// The QR code drawn on screen is read back with ZXing and set as QrManager's scan text,
		// which the home tab's scan button then returns.
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		QrManager.getInstance().setScanText(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());

		// the driver scans it on the home tab and confirms the pick-up as shown
		carrier = signIn("13800000001", "司机1", "2541030");
		deviceAndPhotoSettings();
		FragmentActivity home = HomeJobsTest.host(NewHomeFragment.newInstance());
		home.findViewById(R.id.iv_scan).performClick();
		// Idling the looper lets the scan result start the process screen before it is followed.
		shadowOf(Looper.getMainLooper()).idle();
		final DispatchProcessActivity scanned = next(home, DispatchProcessActivity.class);
		waitFor(() -> scanned.findViewById(R.id.btnOK).hasOnClickListeners());
		// the cargo has a weight and no volume: the volume row shows no number in the weight's place
		View row = ((ViewGroup) scanned.findViewById(R.id.dispatch_process_goods)).getChildAt(0);
		assertEquals("5吨", ((NiuItem) row.findViewById(R.id.WeightOrVolume)).getExtContentText());
		assertEquals("方", ((NiuItem) row.findViewById(R.id.volume)).getExtContentText());
		fix(116.4, 39.9);
		scanned.findViewById(R.id.btnOK).performClick();
		waitFor(() -> storedDispatch(info.getDispatchID()).has("pickUpConfirmedBy"));
		// The pick-up is recorded as confirmed by the driver, now held in carrier, with the
		// planned 5 t as the loaded weight.
		assertEquals(carrier.getUserID(), storedDispatch(info.getDispatchID()).get("pickUpConfirmedBy").getAsString());
		assertEquals(5.0, amountOf(storedDispatch(info.getDispatchID()), 7).get("weight").getAsDouble(), 0);
	}

	@Test
	public void loadingMoreThanPlannedAsksFirst() throws Exception {
		carrierWithOrders();
		deviceAndPhotoSettings();
		// With the pick-up photo setting removed, no photo is required, so the test reaches the
		// GPS and amount checks.
		backend.getStore().object("photoSettings").remove("4550010");
		final DispatchInfo2 info = dispatchInfo(createBatch("DR1", "O1", 5.0), 0);
		final DispatchProcessActivity process = launch(DispatchProcessActivity.class,
				new Intent().putExtra("SERVICE", 607).putExtra("dispatchInfo", info));
		waitFor(() -> ((LinearLayout) process.findViewById(R.id.dispatch_process_goods)).getChildCount() == 1
				&& process.findViewById(R.id.btnOK).hasOnClickListeners());
		process.findViewById(R.id.btnOK).performClick();
		// No fix has been simulated yet, so the first submit stops at the GPS check.
		assertEquals("请检查你的gps开关是否开启", ShadowToast.getTextOfLatestToast());
		fix(116.4, 39.9);

		// 5.5 t is more than the 5 t planned, so the submit asks first; cancelling sends nothing
		// and the status stays the same.
		amountItem(process, 0, R.id.WeightOrVolume).setEditContent("5.5");
		process.findViewById(R.id.btnOK).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.dialog_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1141000", storedDispatch(info.getDispatchID()).get("dispatchStatus").getAsString());

		process.findViewById(R.id.btnOK).performClick();
		final Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_ok).performClick();
		// the dispatch is not uploaded to the shipment platform (3020): going on is asked too
		waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		waitFor(() -> "1141010".equals(storedDispatch(info.getDispatchID()).get("dispatchStatus").getAsString()));
		// Once both dialogs are accepted, the dispatch is loaded with the 5.5 t entered.
		assertEquals(5.5, amountOf(storedDispatch(info.getDispatchID()), 7).get("weight").getAsDouble(), 0);
	}

	@Test
	public void stepsOutOfOrderAndAmountsBeyondTheOrderAreRefused() throws Exception {
		carrierWithOrders();
		// O1 gets 6 of its 10 t, and O2 gets all of its 5 t.
		String batchID = createBatch("DR1", "O1", 6.0, "O2", 5.0);
		DispatchInfo2 info = dispatchInfo(batchID, 0);

		NiuDataParser sign = new NiuDataParser(609);
		sign.setData("dispatchID", info.getDispatchID());
		sign.setData("arrCargoInfo", info.getArrCargoInfo());
		// A sign-off before pick-up is refused with code -1.
		assertEquals(-1, send(sign, 609).get("code").getAsInt());

		NiuDataParser signedAmounts = new NiuDataParser(7108);
		CargoAmountAdjustInfo adjustment = new CargoAmountAdjustInfo();
		adjustment.setDispatchID(info.getDispatchID());
		adjustment.setCargoID("C1");
		adjustment.setWeight("5");
		signedAmounts.setData("arrCargoAmountAdjustInfo", Collections.singletonList(adjustment));
		// Adjusting signed amounts through 7108 before sign-off is refused as well.
		assertEquals(-1, send(signedAmounts, 7108).get("code").getAsInt());

		pickUp(info, "0");
		// With one of its two dispatches picked up, the batch is at 1142010.
		assertEquals("1142010", batchStatus(batchID));
		// The anonymous subclass sets its data in an instance initializer. Picking the same
		// dispatch up a second time is refused with the message checked below.
		JsonObject again = send(new NiuDataParser(607) {{
			setData("arrDispatchExecInfo", new JsonParser().parse("[{dispatchID:'" + info.getDispatchID() + "'}]"));
		}}, 607);
		assertEquals("运单不存在或已提货", again.get("desc").getAsString());

		// only 4 t of the first order and nothing of the second are left
		JsonObject tooMuch = send(batchParser("O1", 4.5), 603);
		// 4.5 t exceeds the 4 t left of O1 and is refused, while 4.0 t is accepted. After that,
		// the 602 list of cargo left to dispatch is empty.
		assertEquals(-1, tooMuch.get("code").getAsInt());
		assertEquals(0, send(batchParser("O1", 4.0), 603).get("code").getAsInt());
		assertEquals(0, send(new NiuDataParser(602), 602).getAsJsonObject("content").getAsJsonArray("arrDispatchCargoInfo").size());
	}
}
