/*
 * Lists team names from service 405 and, for each tapped row, either returns that team or opens
 * it. The reply's JSON array is kept next to a name list that backs the adapter, so one row
 * position indexes both. requestData runs on create and again on every activity result.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.VehicleTeamInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.util.ArrayList;

/**
 * My company's vehicle teams (service 405). With isPublic a tapped team goes back to the caller as
 * CHECKED_TEAM_NAME and CHECKED_TEAM_ID; otherwise it opens the team, and add opens a new one.
 */
public class VehicleTeamListActivity extends NiuBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Raw team objects from the last good reply, in the same order as _names. A tap reads the team
	 * at the tapped position from here.
	 */
	private JsonArray _teams = new JsonArray();
	/**
	 * The adapter wraps this very list, so it is cleared and refilled in place rather than
	 * replaced, and notifyDataSetChanged then redraws.
	 */
	private ArrayList<String> _names = new ArrayList<String>();
	private ArrayAdapter<String> _adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_team_list);
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.btn_add_activity).setOnClickListener(this);
		_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, _names);
		ListView list = (ListView) findViewById(R.id.team_list);
		list.setAdapter(_adapter);
		list.setOnItemClickListener(this);
		requestData();
	}

	private void requestData() {
		new NiuAsyncHttp(405, this).doCommunicate(new NiuDataParser(405).getData());
	}

	public void setResultJsonData(JsonObject resultData, int nService) {
		JsonObject jsonBody = resultData == null ? null : resultData.getAsJsonObject("body");
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			_teams = jsonBody.getAsJsonObject("content").getAsJsonArray("arrVehicleAbstractTeamInfo");
			_names.clear();
			for (int i = 0; i < _teams.size(); i++) {
				_names.add(_teams.get(i).getAsJsonObject().get("teamName").getAsString());
			}
			_adapter.notifyDataSetChanged();
		} else {
			// A failed reply leaves both lists untouched, so the screen keeps showing the last
			// good load.
			ViewUtils.alertMessage(this, jsonBody);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has no header row, so the position maps straight to the array; the third row
		// reads _teams.get(2).
		JsonObject team = _teams.get(position).getAsJsonObject();
		if (getIntent().getBooleanExtra("isPublic", false)) {
			Intent intent = new Intent();
			intent.putExtra("CHECKED_TEAM_NAME", team.get("teamName").getAsString());
			intent.putExtra("CHECKED_TEAM_ID", team.get("teamID").getAsString());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ViewUtils.toVehicleTeamDetailActivity(this, Utils.getObjectFromJson(team, VehicleTeamInfo.class));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add_activity) {
			ViewUtils.toAddVehicleTeamActivity(this);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the result code, so a cancelled return also triggers a fresh 405.
		requestData();
	}
}
