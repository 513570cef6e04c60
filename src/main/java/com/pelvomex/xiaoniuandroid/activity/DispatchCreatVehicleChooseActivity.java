/*
 * Lets the user pick a vehicle from a searchable list and returns it together with a waybill
 * settlement target type. The parent NiuListActivity loads the list through service 7111,
 * configured by the Bundle passed to super.onCreate. onCreate then sends a separate service 7112
 * request for the company setting. setResultJsonData handles the 7112 reply itself and forwards
 * every other service to the parent. A row tap returns the vehicle and the current setting value
 * with result code 1.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

public class DispatchCreatVehicleChooseActivity extends NiuListActivity implements View.OnClickListener,
		SearchView.OnQueryTextListener {

	/**
	 * This default is sent back until a successful 7112 reply overwrites it. A tap before the
	 * reply arrives returns this default, and a JSON null in the reply sets it to null.
	 */
	String waybillSettlementTargetType = "2741010"; 		//运单结算对象类型
	
	private SearchView _searchView = null; 

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Bundle bundle = new Bundle();

		bundle.putInt("SERVICE", 7111);
		bundle.putInt("LIST_VIEW_ID", R.id.dispatch_list);
		bundle.putString("CHECKED_TEAM_NAME", getTitle().toString());
		
		super.onCreate(bundle);

		findViewById(R.id.btn_back_activity).setOnClickListener(this);

		findViewById(R.id.btn_add_activity).setVisibility(View.GONE);
		findViewById(R.id.btn_search_activity).setVisibility(View.GONE);
		
		_searchView = (SearchView)findViewById(R.id.search_view);
		_searchView.setIconifiedByDefault(false);
		_searchView.setOnQueryTextListener(this);
		_searchView.setSubmitButtonEnabled(false);
		
		
		getCompanySettingQry();
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent k = getIntent();
		// Position 1 maps to _listData entry 0. The current settlement type rides along with the
		// chosen vehicle.
		k.putExtra("VEHICLE", (VehicleAbstractInfo2) _listData.get(position - 1));
		k.putExtra("waybillSettlementTargetType", waybillSettlementTargetType);
		
		setResult(1, k);
		finish();

		overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_activity:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		}
	}
	
	private void getCompanySettingQry() {
		
		UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
		// Uses its own parser rather than getNiuDataParser, so the list filters are not touched.
		// The reply comes back through setResultJsonData with nService 7112.
		NiuDataParser _settingDataParser = new NiuDataParser(7112);
		_settingDataParser.setData("companyId", userInfo.getCompanyInfo().getCompanyID());

		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7112, this);
		niuAsyncHttp.doCommunicate(_settingDataParser.getData());
	}
	
	@Override
	public void setResultJsonData(JsonObject resultData, int nService) {

		JsonObject jsonBody = null;

		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}

		if (nService == 7112) {

			// A non-negative code counts as success. Otherwise, including when the body is
			// missing, the body is passed to ViewUtils.alertMessage.
			if(jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {

				JsonObject jsonContent = null;
				
				// If the content is JSON null, the setting keeps its current value.
				if (jsonBody.get("content") instanceof JsonNull) {
					jsonContent = null;
				} else {
					jsonContent = (JsonObject) jsonBody.get("content");
				}

				if (jsonContent != null) {
					waybillSettlementTargetType = jsonContent.get("waybillSettlementTargetType") instanceof JsonNull ? null : jsonContent.get("waybillSettlementTargetType").getAsString();
				}
			}
			else {
				ViewUtils.alertMessage(this, jsonBody);
			}
		} else {
			// Only non-7112 replies reach the parent, so the list handling never sees the setting
			// reply.
			super.setResultJsonData(resultData, nService);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		
		// An emptied box clears the vehicleCode filter and reloads. Any non-empty submit filters
		// by the raw query.
		if(TextUtils.isEmpty(newText)) {
			getNiuDataParser().setData("vehicleCode", null);
			doService();
		}
		
		return false;		
		
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		
		if(!TextUtils.isEmpty(query)) {
			getNiuDataParser().setData("vehicleCode", query);
			doService();
		}

		return false;
	}

}
