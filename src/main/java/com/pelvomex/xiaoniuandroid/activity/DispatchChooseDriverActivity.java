/*
 * Shows a searchable list of drivers and hands the tapped one back to the caller. onCreate
 * configures the parent NiuListActivity through a Bundle (service 7106, the dispatch_list view)
 * before calling super.onCreate. The search callbacks set "mobile" or "name" on the shared data
 * parser and call doService to reload. A row tap stores the entry as the "DRIVER" extra and
 * finishes with result code 1.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.inputverification.VerifyUtils;

import java.io.Serializable;

public class DispatchChooseDriverActivity extends NiuListActivity implements View.OnClickListener,
		SearchView.OnQueryTextListener {
	
	private SearchView _searchView = null; 

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// super.onCreate receives this bundle in place of savedInstanceState, so these keys are
		// set before the call.
		Bundle bundle = new Bundle();

		bundle.putInt("SERVICE", 7106);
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
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent k = getIntent();
		// The adapter position is shifted by one, so position 1 selects _listData entry 0. The
		// entry is cast to Serializable so it can travel in the intent.
		k.putExtra("DRIVER", (Serializable) _listData.get(position - 1));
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

	@Override
	public boolean onQueryTextChange(String newText) {

		// Clearing the box drops both filters and reloads the unfiltered list. Non-empty edits do
		// nothing until they are submitted.
		if (TextUtils.isEmpty(newText)) {
			getNiuDataParser().setData("mobile", null);
			getNiuDataParser().setData("name", null);
			doService();
		}
		
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		if (!"".equals(query.trim())) {
			// A digits-only query is sent as mobile and anything else as name, and the other key
			// is cleared. For example, "138" searches mobile and "ab1" searches name.
			if(1 == VerifyUtils.verify(query.trim(), "^[0-9]*$")) {
				getNiuDataParser().setData("mobile", query);
				getNiuDataParser().setData("name", null);
				doService();
			} else {
				getNiuDataParser().setData("mobile", null);
				getNiuDataParser().setData("name", query);
				doService();
			}
		}
		
		return false;
	}

}
