/*
 * Fills a single items list from one of three sources, tried in order: DICT_DATA, a 7091 request
 * whose reply arrives in setResultJsonData, or a niu_dict query by DICT_MODULE. Every source ends
 * in show, which lists the names and checks any preselected entries. SINGLE decides the ListView's
 * choice mode and how the result is built. finishWith sends it back together with INDEX, which is
 * -1 when the caller gave none.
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典选择（NiuApplication.getDictSelectedItem*）：项来自给定的数据（DICT_DATA）、服务器（NETWORK_PARAMS，
 * 服务 7091）或本地字典 niu_dict（DICT_MODULE）。单选点一项即返回，多选点“确定”返回；结果 DICT_CHECKED_ITEM
 * 为项 {dict_id, dict_code, dict_name}（多选为其列表），INDEX 原样带回。
 */
public class DictSelectorActivity extends NiuBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Kept in list order, so a ListView position is also an index into this list.
	 */
	private final ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	private boolean single;
	private ListView listView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);
		// Single choice is the default when the caller leaves out SINGLE.
		single = getIntent().getBooleanExtra("SINGLE", true);
		((TextView) findViewById(R.id.activity_title)).setText("请选择");
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.btn_ok_activity).setOnClickListener(this);
		// The OK button appears only in multi-select, where a tap just toggles a check.
		findViewById(R.id.btn_ok_activity).setVisibility(single ? View.GONE : View.VISIBLE);
		listView = (ListView) findViewById(R.id.selector_list);
		listView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(this);

		ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("DICT_DATA");
		ArrayList<HashMap<String, Object>> params = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("NETWORK_PARAMS");
		if (data != null) {
			// Given data is used as is; show and the result read its dict_name, dict_id and
			// dict_code keys.
			items.addAll(data);
			show();
		} else if (params != null) {
			NiuDataParser parser = new NiuDataParser(7091);
			// Each entry of each parameter map becomes a request field, passed to setData in map
			// order.
			for (HashMap<String, Object> param : params) {
				for (Map.Entry<String, Object> e : param.entrySet()) {
					parser.setData(e.getKey(), e.getValue());
				}
			}
			showWaitDialog();
			// Nothing is listed until the reply comes back.
			new NiuAsyncHttp(7091, this).doCommunicate(parser.getData());
		} else {
			Cursor cursor = NiuApplication.mDatabaseHelper.getReadableDatabase().rawQuery(
					"SELECT dict_id, dict_code, dict_name FROM niu_dict WHERE dict_module = ? AND is_delete = '0'",
					new String[] { getIntent().getStringExtra("DICT_MODULE") });
			try {
				while (cursor.moveToNext()) {
					// Rows flagged deleted are skipped; with no ORDER BY, the order is whatever
					// SQLite returns.
					items.add(item(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
				}
			} finally {
				cursor.close();
			}
			show();
		}
	}

	/** 7091 的应答：content.arrDicts[{id, code, name}] */
	public void setResultJsonData(JsonObject resultData, int nService) {
		hideWaitDialog();
		JsonObject body = resultData == null ? null : resultData.getAsJsonObject("body");
		// A missing body or a negative code shows the server's message and leaves the list empty;
		// the wait dialog is already hidden by then.
		if (body == null || body.get("code").getAsInt() < 0) {
			ViewUtils.alertMessage(this, body);
			return;
		}
		for (JsonElement e : body.getAsJsonObject("content").getAsJsonArray("arrDicts")) {
			JsonObject dict = e.getAsJsonObject();
			String id = dict.get("id").getAsString();
			// A server entry may leave out code, and then its id doubles as dict_code: {id:"5",
			// name:"A"} becomes dict_id 5, dict_code 5, dict_name A.
			items.add(item(id, dict.has("code") ? dict.get("code").getAsString() : id, dict.get("name").getAsString()));
		}
		show();
	}

	private static HashMap<String, Object> item(String id, String code, String name) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("dict_id", id);
		item.put("dict_code", code);
		item.put("dict_name", name);
		return item;
	}

	/** 列出各项，已选的（SELECTED：一个或一组 dict_id / dict_code）打勾 */
	private void show() {
		List<String> names = new ArrayList<String>();
		for (HashMap<String, Object> item : items) {
			names.add(String.valueOf(item.get("dict_name")));
		}
		// The row layout follows the choice mode, so radio buttons or check boxes appear.
		listView.setAdapter(new ArrayAdapter<String>(this, single ? android.R.layout.simple_list_item_single_choice
				: android.R.layout.simple_list_item_multiple_choice, names));
		Object selected = getIntent().getSerializableExtra("SELECTED");
		for (int i = 0; i < items.size(); i++) {
			// SELECTED may be a list or a single value; a single one is wrapped so both take the
			// same loop, and a missing one becomes a null element that the null check skips.
			for (Object value : selected instanceof List ? (List<?>) selected : Collections.singletonList(selected)) {
				// Comparison is by text, so a selected "12" checks an item whose dict_id or
				// dict_code is 12, whether stored as a number or a string.
				if (value != null && (value.equals(String.valueOf(items.get(i).get("dict_id")))
						|| value.equals(String.valueOf(items.get(i).get("dict_code"))))) {
					listView.setItemChecked(i, true);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (single) {
			// In multi-select a tap only toggles the check, which the ListView does by itself.
			finishWith(items.get(position));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok_activity) {
			ArrayList<HashMap<String, Object>> checked = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < items.size(); i++) {
				if (listView.isItemChecked(i)) {
					checked.add(items.get(i));
				}
			}
			// If nothing is checked, an empty list is returned, still with RESULT_OK.
			finishWith(checked);
		} else {
			// Any other click is the back button, which leaves without a result.
			finish();
		}
	}

	/**
	 * Single mode passes one HashMap and multi-select an ArrayList of them, under the same
	 * DICT_CHECKED_ITEM key, so callers must read the type they asked for.
	 */
	private void finishWith(Serializable result) {
		Intent intent = new Intent();
		intent.putExtra("DICT_CHECKED_ITEM", result);
		intent.putExtra("INDEX", getIntent().getIntExtra("INDEX", -1));
		setResult(RESULT_OK, intent);
		finish();
	}
}
