/*
 * Reads the saved addresses of one type from the local niu_address table, most recently updated
 * first, into two parallel lists. _listData holds LocalAddressInfo objects and rows holds the city
 * and address text shown. A row tap and the save button both end in returnAddress, which puts the
 * address on the launching intent and finishes with RESULT_OK. A typed address carries only the
 * address field and no city.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.LocalAddressInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

import java.util.ArrayList;

/**
 * Picks an address: one used before for the same side ("from": "2" consignor, "1" consignee, as
 * Utils.addAddressToLocal keeps them), or a street typed in. Returns it as "LocalAddressInfo".
 */
public class LocalDataActivity extends NiuBaseActivity {

    /**
     * Parallel to the adapter's strings: index i of both lists comes from the same cursor row, so
     * click positions index here directly.
     */
    private ArrayList<LocalAddressInfo> _listData = new ArrayList<LocalAddressInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_data);
        ((TextView) findViewById(R.id.activity_title)).setText("详细地址");
        final EditText addressEdit = (EditText) findViewById(R.id.address_edit);
        // The caller's address is shown only as a hint, not as text, so saving still needs typed
        // input.
        addressEdit.setHint(getIntent().getStringExtra("address"));
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input does nothing and the screen stays open.
                if (!TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
                    JsonObject address = new JsonObject();
                    address.addProperty("address", addressEdit.getText().toString().trim());
                    // Built through Utils.getObjectFromJson from a one-field JSON object, so no
                    // cityCode or cityName is given.
                    returnAddress(Utils.getObjectFromJson(address, LocalAddressInfo.class));
                }
            }
        });

        ArrayList<String> rows = new ArrayList<String>();
        // The from extra is bound as the only query argument; the query runs on the calling thread
        // inside onCreate.
        Cursor cursor = NiuApplication.mDatabaseHelper.getReadableDatabase().rawQuery(
                "SELECT city_code, city_name, address FROM niu_address WHERE type = ? ORDER BY update_time DESC",
                new String[] { getIntent().getStringExtra("from") });
        try {
            while (cursor.moveToNext()) {
                JsonObject address = new JsonObject();
                address.addProperty("cityCode", cursor.getString(0));
                address.addProperty("cityName", cursor.getString(1));
                address.addProperty("address", cursor.getString(2));
                _listData.add(Utils.getObjectFromJson(address, LocalAddressInfo.class));
                // Shown as cityName, a space, then address; a null column appears as the text
                // null.
                rows.add(cursor.getString(1) + " " + cursor.getString(2));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnAddress(_listData.get(position));
            }
        });
    }

    /**
     * Reuses the launching intent, so the caller's extras, such as address and from, return
     * alongside LocalAddressInfo.
     */
    private void returnAddress(LocalAddressInfo localAddressInfo) {
        Intent intent = getIntent();
        intent.putExtra("LocalAddressInfo", localAddressInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
