/*
 * onCreate fills the two fields from the parser passed in, and onClick writes them back only on
 * OK. Any other click, such as the back button, closes without a result, so the caller keeps its
 * old conditions.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;

/**
 * Edits the dispatch list's search conditions (vehicle code, driver name) and hands the list's
 * parser back under CONDITIONS.
 */
public class DispatchSearchActivity extends NiuBaseActivity implements View.OnClickListener {

    private NiuDataParser _niuDataParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_search);
        ((TextView) findViewById(R.id.activity_title)).setText("搜索派车单");
        _niuDataParser = (NiuDataParser) getIntent().getSerializableExtra("CONDITIONS");
        ((EditText) findViewById(R.id.et_vehicle_code)).setText((String) _niuDataParser.getDataByKey("vehicleCode"));
        ((EditText) findViewById(R.id.et_driver_name)).setText((String) _niuDataParser.getDataByKey("driverName"));
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        findViewById(R.id.btnOK).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOK) {
            // Input is trimmed, so " ABC " searches for "ABC" and spaces alone count as blank.
            String vehicleCode = ((EditText) findViewById(R.id.et_vehicle_code)).getText().toString().trim();
            String driverName = ((EditText) findViewById(R.id.et_driver_name)).getText().toString().trim();
            // Blank input is stored as null rather than as an empty string.
            _niuDataParser.setData("vehicleCode", TextUtils.isEmpty(vehicleCode) ? null : vehicleCode);
            _niuDataParser.setData("driverName", TextUtils.isEmpty(driverName) ? null : driverName);
            setResult(RESULT_OK, new Intent().putExtra("CONDITIONS", _niuDataParser));
        }
        // Reached for every click; only OK sets a result first.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
