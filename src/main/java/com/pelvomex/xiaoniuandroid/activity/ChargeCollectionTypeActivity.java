/*
 * Lets the user pick how freight charges are collected and returns the choice with result code
 * RESULT_TYPE. Choosing none returns at once. Choosing order collection first opens the
 * person-setting screen and returns only if that screen reports RESULT_OK. Back finishes without
 * setting a result.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.DriverChargeCollectionInfo;

/**
 * 运费代收方式：不代收，或设定代收人（ChargeCollectionPersonSettingActivity）。
 * 结果码 RESULT_TYPE，chargeCollectinTypeId 为选定的方式
 */
public class ChargeCollectionTypeActivity extends NiuBaseActivity implements View.OnClickListener {

	public static final int RESULT_TYPE = 100;
	/**
	 * Request code for the person-setting screen, matched in onActivityResult.
	 */
	private static final int REQUEST_PERSON = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_collection_type);
		((TextView) findViewById(R.id.activity_title)).setText("代收方式");
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.collection_none).setOnClickListener(this);
		findViewById(R.id.collection_order).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_activity:
			finish();
			break;
		case R.id.collection_none:
			finishWithType(DriverChargeCollectionInfo.no_charge_collectioninfo);
			break;
		case R.id.collection_order:
			Intent intent = new Intent(this, ChargeCollectionPersonSettingActivity.class);
			intent.putExtra("chargeCollectinTypeId", DriverChargeCollectionInfo.order_charge_collectioninfo);
			startActivityForResult(intent, REQUEST_PERSON);
			// Called right after startActivityForResult so the new screen slides in from the
			// right.
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the person setting is cancelled this screen stays open, so the user can choose again.
		if (requestCode == REQUEST_PERSON && resultCode == RESULT_OK) {
			finishWithType(DriverChargeCollectionInfo.order_charge_collectioninfo);
		}
	}

	private void finishWithType(String chargeCollectinTypeId) {
		Intent intent = new Intent();
		intent.putExtra("chargeCollectinTypeId", chargeCollectinTypeId);
		// The custom code 100 is used instead of RESULT_OK, so callers have to test for
		// RESULT_TYPE.
		setResult(RESULT_TYPE, intent);
		finish();
	}
}
