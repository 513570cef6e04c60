/*
 * Drills down the city dictionary one level per tap, reusing a single ListView and the parallel
 * codes and names lists. list refills both lists from a LIKE query. onItemClick builds the next
 * pattern from the tapped code and returns early while a lower level exists; otherwise it finishes
 * with the tapped code and the joined names. path and depth carry the choice so far from one tap
 * to the next.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择（NiuApplication.getCity）：本地字典 niu_dict 的 "city" 项（dict_code 为六位行政区划代码：省
 * XX0000、市 XXXX00、区县其余），从省逐级选到第 LEVEL 级（2 市，3 区县），没有下级时就此选定。返回 CITY_CODE
 * 与 CITES_NAME（各级名称以逗号连接，如 "广东省,深圳市,南山区"）。
 */
public class CitySelectorActivity extends NiuBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final List<String> codes = new ArrayList<String>();
	private final List<String> names = new ArrayList<String>();
	/** 已选的上级名称 */
	private String path = "";
	/**
	 * The level on screen; 1 is the province list.
	 */
	private int depth = 1;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);
		((TextView) findViewById(R.id.activity_title)).setText("选择城市");
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.btn_ok_activity).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.selector_list);
		listView.setOnItemClickListener(this);
		list("__0000", null);
	}

	/** 列出代码合乎 pattern（SQL LIKE）且不等于 parent 的城市；没有时返回 false */
	private boolean list(String pattern, String parent) {
		codes.clear();
		names.clear();
		// The parent is excluded because its own code fits the child pattern: for parent 110100
		// the pattern 1101__ would match it too. A null parent becomes the text "null", which
		// excludes nothing.
		Cursor cursor = NiuApplication.mDatabaseHelper.getReadableDatabase().rawQuery(
				"SELECT dict_code, dict_name FROM niu_dict WHERE dict_module = 'city' AND is_delete = '0' AND dict_code LIKE ?"
						+ " AND dict_code <> ? ORDER BY dict_code", new String[] { pattern, String.valueOf(parent) });
		try {
			while (cursor.moveToNext()) {
				codes.add(cursor.getString(0));
				names.add(cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		// false tells onItemClick that the tapped entry has no lower level.
		return !codes.isEmpty();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String code = codes.get(position);
		String name = path + names.get(position);
		// LEVEL defaults to 3, so without it the user goes down to district level.
		boolean more = depth < getIntent().getIntExtra("LEVEL", 3);
		// path and depth advance before the query, even when this tap ends the selection.
		path = name + ",";
		depth++;
		// Example: tapping province 440000 makes depth 2, giving pattern 44__00 (its cities); then
		// tapping city 440300 makes depth 3, giving 4403__. Once LEVEL is reached, && skips the
		// query altogether.
		if (more && list(depth == 2 ? code.substring(0, 2) + "__00" : code.substring(0, 4) + "__", code)) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("CITY_CODE", code);
		intent.putExtra("CITES_NAME", name);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view with this listener, so any click leaves without a
		// result.
		finish();
	}
}
