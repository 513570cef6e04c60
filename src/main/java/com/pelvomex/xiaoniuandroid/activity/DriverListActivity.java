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
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.DriverInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

/**
 * My drivers (service 802; a long press deletes one). With type "chooseDriver" a tapped driver goes
 * back to the caller as DRIVER; otherwise it opens for editing (803, then DriverAddActivity).
 */
public class DriverListActivity extends NiuListActivity {

	private static final int REQUEST_CODE_DRIVER = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The list settings reach NiuListActivity through the savedInstanceState argument, so any
		// state the system saved is not passed on.
		Bundle bundle = new Bundle();
		bundle.putInt("SERVICE", 802);
		bundle.putInt("LIST_VIEW_ID", R.id.driver_list);
		bundle.putString("type", getIntent().getStringExtra("type"));
		super.onCreate(bundle);

		((TextView) findViewById(R.id.activity_title)).setText("我的司机");
		findViewById(R.id.btn_search_activity).setVisibility(View.GONE);
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.btn_add_activity).setOnClickListener(this);
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list's pull header
		DriverAbstractInfo driver = (DriverAbstractInfo) getListData().get(position - 1);
		if ("chooseDriver".equals(type)) {
			setResult(RESULT_OK, new Intent().putExtra("DRIVER", driver));
			finish();
		} else {
			// The 803 reply arrives at setResultJsonData.
			loadDriver(this, driver.getDriverID());
		}
	}

	/** Asks for a driver (803); the caller hands the reply to openDriver. */
	static void loadDriver(Object caller, String driverID) {
		NiuDataParser parser = new NiuDataParser(803);
		parser.setData("driverID", driverID);
		new NiuAsyncHttp(803, caller).doCommunicate(parser.getData());
	}

	/** The 803 reply opens the driver for editing; false when the server refused (its message shows). */
	static boolean openDriver(Activity caller, JsonObject resultData) {
		JsonObject jsonBody = resultData == null ? null : resultData.getAsJsonObject("body");
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			Intent intent = new Intent(caller, DriverAddActivity.class);
			intent.putExtra("DriverInfo", Utils.getObjectFromJson(
					jsonBody.getAsJsonObject("content").get("driverInfo"), DriverInfo.class));
			// The editor opens under the same request code as adding a driver.
			caller.startActivityForResult(intent, REQUEST_CODE_DRIVER);
			return true;
		}
		ViewUtils.alertMessage(caller, jsonBody);
		return false;
	}

	@Override
	public void setResultJsonData(JsonObject resultData, int nService) {
		// Every other service, such as the 802 list pages, is left to the base list.
		if (nService != 803) {
			super.setResultJsonData(resultData, nService);
		} else {
			openDriver(this, resultData);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add_activity) {
			startActivityForResult(new Intent(this, DriverAddActivity.class), REQUEST_CODE_DRIVER);
		} else if (v.getId() == R.id.btn_back_activity) {
			finish();
		}
	}
}
