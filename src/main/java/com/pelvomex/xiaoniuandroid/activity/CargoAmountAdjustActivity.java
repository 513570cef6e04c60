/*
 * Shows one editable row per cargo of the dispatch passed in, prefilled with its weight, volume
 * and quantity, and submits the adjusted amounts. Service 7107 sets status 7, and any other value
 * sets status 8. The amount getters of CargoInfo receive this status, and the same service number
 * is used for the submit request. Row i in cargoItemsLayout must match item i of
 * cargoInfoArrayList, since doVerify reads rows by index. A response with a non-negative code
 * finishes the screen with RESULT_OK.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.CargoAmountAdjustInfo;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.util.ArrayList;
import java.util.List;

public class CargoAmountAdjustActivity extends NiuBaseActivity implements View.OnClickListener {
	/**
	 * Read from the dispatchInfo extra; it supplies the cargo list and the order and dispatch IDs
	 * of each adjustment.
	 */
	DispatchInfo2 dispatchInfo2;
	LayoutInflater inflater;
	LinearLayout cargoItemsLayout;
	/**
	 * Comes from the service extra, defaulting to 0. It chooses the title and status and is also
	 * the service number of the submit request.
	 */
	private int service;
	ArrayList<CargoInfo> cargoInfoArrayList;
	/**
	 * Passed to every amount getter so the prefilled values and units match the mode chosen by
	 * service.
	 */
	private int status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cargo_amount_adjust);
		dispatchInfo2 = (DispatchInfo2) getIntent().getSerializableExtra("dispatchInfo");
		inflater = LayoutInflater.from(this);
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		
		cargoItemsLayout = (LinearLayout) findViewById(R.id.ll);
		service = getIntent().getIntExtra("service", 0);
		// For example, service 7107 gives the carrying-amount title and status 7, while 0 or any
		// other value gives the signing title and status 8.
		if(service == 7107) {
			activity_title.setText("修改运载量");
			status = 7;
		}else {
			activity_title.setText("修改签收量");
			status = 8;
		}
		// The same list drives both creatLayout and doVerify, so it must not change in between.
		cargoInfoArrayList = dispatchInfo2.getArrCargoInfo();
		creatLayout(cargoInfoArrayList);
		findViewById(R.id.btn_cancel_activity).setOnClickListener(this);
		findViewById(R.id.btn_text_activity).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.btn_cancel_activity:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.btn_text_activity:
			doVerify();
			break;
		}	
	}
	/**
	 * Inflates one row per cargo and appends it in list order, so child index equals list index.
	 */
	private void creatLayout(ArrayList<CargoInfo> cargoInfoArrayList){
		for (int i = 0; i < cargoInfoArrayList.size(); i++) {
			View view = inflater.inflate(R.layout.dispatch_amount_ll, null);
			((TextView) view.findViewById(R.id.CargoName)).setText(cargoInfoArrayList.get(i).getCargoName());
			((NiuItem)view.findViewById(R.id.WeightOrVolume)).setHintText("重量（待配"+cargoInfoArrayList.get(i).getAmountWorV(status, CargoInfo.VALUATION_MODE_HEAVY)+")");
			((NiuItem)view.findViewById(R.id.WeightOrVolume)).setEditContent(cargoInfoArrayList.get(i).getAmountWorV(status, CargoInfo.VALUATION_MODE_HEAVY));
			((NiuItem)view.findViewById(R.id.WeightOrVolume)).setExtContent(cargoInfoArrayList.get(i).getAmountWorVUnit(status, CargoInfo.VALUATION_MODE_HEAVY));
			// LIGHT valuation makes volume required and DEADWEIGHT makes quantity required,
			// matching the checks in doVerify.
			if(cargoInfoArrayList.get(i).getValuationMode() != null && cargoInfoArrayList.get(i).getValuationMode()
					.equals(CargoInfo.VALUATION_MODE_LIGHT)){
				((NiuItem)view.findViewById(R.id.volume)).setMust(true);
			}
			if(cargoInfoArrayList.get(i).getValuationMode() != null && cargoInfoArrayList.get(i).getValuationMode()
					.equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)){
				((NiuItem)view.findViewById(R.id.Quantity)).setMust(true);
			}
			// The volume row is hidden, not removed, when its unit is empty. Every row therefore
			// still holds all three items for the lookups in doVerify.
			if(!"".equals(cargoInfoArrayList.get(i).getAmountWorVUnit(status, CargoInfo.VALUATION_MODE_LIGHT))){
				((NiuItem)view.findViewById(R.id.volume)).setHintText("体积（待配"+cargoInfoArrayList.get(i).getAmountWorV(status, CargoInfo.VALUATION_MODE_LIGHT)+")");;
				((NiuItem)view.findViewById(R.id.volume)).setEditContent(cargoInfoArrayList.get(i).getAmountWorV(status, CargoInfo.VALUATION_MODE_LIGHT));
				((NiuItem)view.findViewById(R.id.volume)).setExtContent(cargoInfoArrayList.get(i).getAmountWorVUnit(status, CargoInfo.VALUATION_MODE_LIGHT));
			}else{
				((NiuItem)view.findViewById(R.id.volume)).setVisibility(View.GONE);
			}
			if(!"".equals(cargoInfoArrayList.get(i).getDisplayQuantityUnit(status))){
				((NiuItem)view.findViewById(R.id.Quantity)).setHintText("数量(待配"+cargoInfoArrayList.get(i).getDisplayQuantity(status)+")");;
				((NiuItem)view.findViewById(R.id.Quantity)).setEditContent(cargoInfoArrayList.get(i).getDisplayQuantity(status));
				((NiuItem)view.findViewById(R.id.Quantity)).setExtContent(cargoInfoArrayList.get(i).getDisplayQuantityUnit(status));
			}else{
				((NiuItem)view.findViewById(R.id.Quantity)).setVisibility(View.GONE);
			}
			cargoItemsLayout.addView(view);
		}
	}
	/**
	 * 点击确定后的验证和封装
	 */
	private void doVerify() {
		// The first pass validates every row before anything is built. Weight is always required,
		// while volume and quantity are required only under their valuation mode; the first
		// failure shows a toast and sends nothing.
		for (int i = 0; i < cargoInfoArrayList.size(); i++) {
			String zhongLiang = ((NiuItem) cargoItemsLayout.getChildAt(i).findViewById(R.id.WeightOrVolume)).getEditContent();
			String tiJi = ((NiuItem) cargoItemsLayout.getChildAt(i).findViewById(R.id.volume)).getEditContent();
			String shuLiang = ((NiuItem) cargoItemsLayout.getChildAt(i).findViewById(R.id.Quantity)).getEditContent();
			if (TextUtils.isEmpty(zhongLiang)) {
				Toast.makeText(this, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
				return;
			}
			if (cargoInfoArrayList.get(i).getValuationMode() != null && cargoInfoArrayList.get(i).getValuationMode()
					.equals(CargoInfo.VALUATION_MODE_LIGHT) && TextUtils.isEmpty(tiJi)) {
				Toast.makeText(this, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
				return;
			}
			if (cargoInfoArrayList.get(i).getValuationMode() != null && cargoInfoArrayList.get(i).getValuationMode()
					.equals(CargoInfo.VALUATION_MODE_DEADWEIGHT) && TextUtils.isEmpty(shuLiang)) {
				Toast.makeText(this, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// The second pass re-reads each row and builds one adjustment per cargo in list order.
		List<CargoAmountAdjustInfo> assignInfos = new ArrayList<CargoAmountAdjustInfo>();
		for (int i = 0; i < cargoInfoArrayList.size(); i++) {
			CargoAmountAdjustInfo assignInfo = new CargoAmountAdjustInfo();
			assignInfo.setOrderID(dispatchInfo2.getOrderID());
			assignInfo.setDispatchID(dispatchInfo2.getDispatchID());
			assignInfo.setCargoID(cargoInfoArrayList.get(i).getCargoID());
			// Every adjustment asks for the settlement price to be adjusted.
			assignInfo.setAdjustSettlePrice(true);
			String zhongLiang = ((NiuItem) cargoItemsLayout.getChildAt(i).findViewById(R.id.WeightOrVolume)).getEditContent();
			String tiJi = ((NiuItem) cargoItemsLayout.getChildAt(i).findViewById(R.id.volume)).getEditContent();
			String shuLiang = ((NiuItem) cargoItemsLayout.getChildAt(i).findViewById(R.id.Quantity)).getEditContent();
			// Empty inputs become null instead of empty strings.
			assignInfo.setWeight(TextUtils.isEmpty(zhongLiang)? null : zhongLiang);
			assignInfo.setVolume(TextUtils.isEmpty(tiJi)? null : tiJi);
			assignInfo.setQuantity(TextUtils.isEmpty(shuLiang)? null : shuLiang);
			assignInfos.add(assignInfo);
		}
		doCommit(assignInfos);
	}
	/**
	 * 点击确定按钮后的网络请求
	 */
	private void doCommit(List<CargoAmountAdjustInfo> assignInfos) {
		NiuDataParser dataParser;
		// The parser and the request use the same service number chosen in onCreate.
		dataParser = new NiuDataParser(service);
		dataParser.setData("arrCargoAmountAdjustInfo", assignInfos);
		NiuAsyncHttp asyncHttp = new NiuAsyncHttp(service, this);
		asyncHttp.doCommunicate(dataParser.getData());
	}

	public void setResultJsonData(JsonObject resultData, int nService) {
		JsonObject jsonBody = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		// Success requires a body whose code is zero or above; the caller then gets RESULT_OK with
		// an empty Intent.
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			setResult(RESULT_OK, new Intent());
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		} else {
			// On failure the alert is shown and the screen stays open for another try.
			ViewUtils.alertMessage(this, jsonBody);
		}
	}
}
