package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniuandroid.model.VehicleInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

/**
 * My vehicles (service 2020; a long press deletes one). TRIGGER_EVENT "CHOOSE_VEHICLE" hands a
 * tapped vehicle back as "vehicle"; "CREATE_VEHICLE" opens the add screen at once. Otherwise a
 * tapped vehicle opens for editing (404, then VehicleAddActivity).
 */
public class MyVehicleListActivity extends NiuListActivity {

	private static final int REQUEST_CODE_VEHICLE = 1;
	private String _strTriggerEvent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		_strTriggerEvent = getIntent().getStringExtra("TRIGGER_EVENT");
		// The base class receives this bundle in place of the saved state, and reads the service
		// and list view id from it.
		Bundle bundle = new Bundle();
		bundle.putInt("SERVICE", 2020);
		bundle.putInt("LIST_VIEW_ID", R.id.my_vehicle_list);
		super.onCreate(bundle);

		((TextView) findViewById(R.id.activity_title)).setText("我的车辆");
		findViewById(R.id.btn_search_activity).setVisibility(View.GONE);
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.btn_add_activity).setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		if ("CREATE_VEHICLE".equals(_strTriggerEvent)) {
			// Cleared first: returning from the add screen runs onStart again, and without this it
			// would open the add screen a second time.
			_strTriggerEvent = null;
			startActivityForResult(new Intent(this, VehicleAddActivity.class), REQUEST_CODE_VEHICLE);
		}
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list's pull header
		VehicleAbstractInfo2 vehicle = (VehicleAbstractInfo2) getListData().get(position - 1);
		if ("CHOOSE_VEHICLE".equals(_strTriggerEvent)) {
			setResult(RESULT_OK, new Intent().putExtra("vehicle", vehicle));
			finish();
		} else {
			loadVehicle(this, vehicle.getVehicleID());
		}
	}

	/** Asks for a vehicle (404); the caller hands the reply to openVehicle. */
	static void loadVehicle(Object caller, String vehicleID) {
		NiuDataParser parser = new NiuDataParser(404);
		parser.setData("vehicleID", vehicleID);
		new NiuAsyncHttp(404, caller).doCommunicate(parser.getData());
	}

	/** The 404 reply opens the vehicle for editing; false when the server refused (its message shows). */
	static boolean openVehicle(Activity caller, JsonObject resultData) {
		JsonObject jsonBody = resultData == null ? null : resultData.getAsJsonObject("body");
		// The body must carry a code. Zero or more counts as success.
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			Intent intent = new Intent(caller, VehicleAddActivity.class);
			intent.putExtra("VehicleInfo", Utils.getObjectFromJson(
					jsonBody.getAsJsonObject("content").get("vehicleInfo"), VehicleInfo2.class));
			// Started for a result, so the caller hears back under REQUEST_CODE_VEHICLE.
			caller.startActivityForResult(intent, REQUEST_CODE_VEHICLE);
			return true;
		}
		ViewUtils.alertMessage(caller, jsonBody);
		return false;
	}

	@Override
	public void setResultJsonData(JsonObject resultData, int nService) {
		// Only the 404 reply is handled here. List replies go to the base class.
		if (nService != 404) {
			super.setResultJsonData(resultData, nService);
		} else {
			openVehicle(this, resultData);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The check below ignores the request code, so any screen that returns result code 1
		// reloads the list.
		super.onActivityResult(requestCode, resultCode, data);
		// an edited vehicle comes back with result code 1
		if (resultCode == 1) {
			doService();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add_activity) {
			// The add screen uses the same request code as editing, so the list reloads after
			// either.
			startActivityForResult(new Intent(this, VehicleAddActivity.class), REQUEST_CODE_VEHICLE);
		} else if (v.getId() == R.id.btn_back_activity) {
			finish();
		}
	}
}
