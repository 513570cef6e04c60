/*
 * Collects a team name and submits it with service 406. The save button sends the trimmed text,
 * and any other click closes the screen. setResultJsonData closes with RESULT_OK only on a
 * non-negative code. Otherwise it alerts and keeps the typed name for another try.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

/**
 * A new vehicle team of my company: its name (the team rows show it), saved with service 406;
 * RESULT_OK once saved, so the team list reloads.
 */
public class VehicleTeamAddActivity extends NiuBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_team_add);
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.btn_save_activity).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only save has this ID. Back falls to the else branch and closes without calling
		// setResult, so the caller sees a cancelled result.
		if (v.getId() == R.id.btn_save_activity) {
			NiuDataParser parser = new NiuDataParser(406);
			// Trimmed at both ends, so "  Team A " is sent as "Team A".
			parser.setData("teamName", ((EditText) findViewById(R.id.teamName)).getText().toString().trim());
			new NiuAsyncHttp(406, this).doCommunicate(parser.getData());
		} else {
			finish();
		}
	}

	public void setResultJsonData(JsonObject resultData, int nService) {
		JsonObject jsonBody = resultData == null ? null : resultData.getAsJsonObject("body");
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			setResult(RESULT_OK);
			finish();
		} else {
			ViewUtils.alertMessage(this, jsonBody);
		}
	}
}
