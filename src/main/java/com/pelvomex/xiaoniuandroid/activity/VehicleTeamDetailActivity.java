package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A vehicle team (teamID): its vehicles (service 403 with the team's ID); the 司机 button opens this
 * screen again with SERVICE 802, the team's drivers.
 */
public class VehicleTeamDetailActivity extends NiuListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This screen reopens itself for drivers. SERVICE 802 selects the driver list; any other
		// value, or no extra, selects the vehicle list.
		boolean drivers = getIntent().getIntExtra("SERVICE", 403) == 802;
		Bundle bundle = new Bundle();
		bundle.putInt("SERVICE", drivers ? 802 : 403);
		bundle.putInt("LIST_VIEW_ID", drivers ? R.id.driver_list : R.id.vehicle_list);
		bundle.putString("TEAM_ID", getIntent().getStringExtra("teamID"));
		super.onCreate(bundle);
		activity_title.setText(drivers ? "车队司机" : "车队车辆");
		findViewById(R.id.btn_search_activity).setVisibility(View.GONE);
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		TextView toDrivers = (TextView) findViewById(R.id.btn_add_activity);
		toDrivers.setText("司机");
		// Hidden on the driver list, so the drivers screen is never opened from itself.
		toDrivers.setVisibility(drivers ? View.GONE : View.VISIBLE);
		toDrivers.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add_activity) {
			// All extras are copied, including teamID, and then SERVICE is overridden.
			startActivity(new Intent(this, VehicleTeamDetailActivity.class).putExtras(getIntent()).putExtra("SERVICE", 802));
		} else {
			finish();
		}
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the team's rows are only shown here
	}
}
