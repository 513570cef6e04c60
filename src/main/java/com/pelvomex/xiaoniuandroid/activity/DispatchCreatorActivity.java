/*
 * The caller passes a prepared NiuDataParser under ARR_NIU_DATA_PARSER, and the two picker screens
 * are started for result. onActivityResult stores and shows the chosen driver and vehicle, along
 * with the vehicle screen's waybillSettlementTargetType. Confirming requires both picks; it adds
 * them to the parser and sends it as service 603 with the OK button disabled. setResultJsonData
 * handles the reply: it re-enables the button and either opens the dispatch list or shows the
 * server's message.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

/**
 * Dispatch creation, step 2: the service-603 request built from the picked cargo lines gets a
 * chief driver (DispatchChooseDriverActivity) and a vehicle (DispatchCreatVehicleChooseActivity)
 * and is sent; the dispatch list then shows the new batch.
 */
public class DispatchCreatorActivity extends NiuBaseActivity implements View.OnClickListener {

    /**
     * The request codes tell onActivityResult which picker answered.
     */
    private static final int REQUEST_CODE_DRIVER = 1;
    private static final int REQUEST_CODE_VEHICLE = 2;

    private NiuDataParser _niuDataParser;
    private DriverAbstractInfo _driver;
    private VehicleAbstractInfo2 _vehicle;
    /**
     * Taken from the vehicle picker's result. It may be null if that screen did not supply it, and
     * it is sent as is.
     */
    private String waybillSettlementTargetType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_creator);
        ((TextView) findViewById(R.id.activity_title)).setText("派车");
        // Only three keys are added to this parser before sending; everything else in the 603
        // request comes from the caller.
        _niuDataParser = (NiuDataParser) getIntent().getSerializableExtra("ARR_NIU_DATA_PARSER");
        ((TextView) findViewById(R.id.tv_head)).setText(getIntent().getCharSequenceExtra("textHeadShow"));
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        findViewById(R.id.tv_driver).setOnClickListener(this);
        findViewById(R.id.tv_vehicle).setOnClickListener(this);
        findViewById(R.id.btnOK).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_activity:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.tv_driver:
                startActivityForResult(new Intent(this, DispatchChooseDriverActivity.class), REQUEST_CODE_DRIVER);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.tv_vehicle:
                startActivityForResult(new Intent(this, DispatchCreatVehicleChooseActivity.class), REQUEST_CODE_VEHICLE);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.btnOK:
                if (_driver == null) {
                    ToastUtils.showToast("请选择司机");
                } else if (_vehicle == null) {
                    ToastUtils.showToast("请选择车辆");
                } else {
                    // Disabled so a second tap cannot send 603 twice while the request runs;
                    // setResultJsonData enables it again whatever the outcome.
                    v.setEnabled(false);
                    _niuDataParser.setData("chiefDriver", _driver);
                    _niuDataParser.setData("vehicleAbstractInfo", _vehicle);
                    _niuDataParser.setData("waybillSettlementTargetType", waybillSettlementTargetType);
                    new NiuAsyncHttp(603, this).doCommunicate(_niuDataParser.getData());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the pickers answer with result code 1
        if (resultCode != 1 || data == null) {
            // A cancelled picker, or one without data, leaves the earlier choice in place.
            return;
        }
        if (requestCode == REQUEST_CODE_DRIVER) {
            _driver = (DriverAbstractInfo) data.getSerializableExtra("DRIVER");
            ((TextView) findViewById(R.id.tv_driver)).setText(DisplayUtils.getDriverDesc(_driver));
        } else if (requestCode == REQUEST_CODE_VEHICLE) {
            _vehicle = (VehicleAbstractInfo2) data.getSerializableExtra("VEHICLE");
            // Picking another vehicle replaces the settlement type too, so the two always come
            // from the same choice.
            waybillSettlementTargetType = data.getStringExtra("waybillSettlementTargetType");
            ((TextView) findViewById(R.id.tv_vehicle)).setText(DisplayUtils.getVehicleCode(_vehicle));
        }
    }

    public void setResultJsonData(JsonObject resultData, int nService) {
        findViewById(R.id.btnOK).setEnabled(true);
        // A missing reply or body counts as failure, and alertMessage then receives null.
        JsonObject jsonBody = resultData == null ? null : (JsonObject) resultData.get("body");
        // Any code of 0 or more counts as success.
        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
            ToastUtils.showToast(getString(R.string.desc_dialog_message_dispatch_succ));
            Intent intent = new Intent(this, DispatchListActivity.class);
            intent.putExtra("ACTIVITY_FROM", getIntent().getStringExtra("ACTIVITY_FROM"));
            // CLEAR_TOP returns to a DispatchListActivity already in the task and closes the
            // screens above it, so the creation steps are not left behind. ACTIVITY_FROM is
            // carried over from this screen's own intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            ViewUtils.alertMessage(this, jsonBody);
        }
    }
}
