/*
 * load sends 613 for the dispatch and asks RecordRatings for the ratings, and setResultJsonData
 * routes each reply. A 613 reply fills both the detail model and the abstract model from the same
 * content and redraws; 906 and 907 go to RecordRatings. show works out the user's roles and rights
 * and shows only the step buttons that fit the status. onClick starts the step screens with a
 * service code and the loaded dispatch, and onActivityResult reloads after a successful step.
 * _dispatch and _dispatchInfo are null until the first 613 reply, and the step and rating branches
 * read them.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.DispatchDtlOtherPtoAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniuandroid.model.DispatchInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.util.ArrayList;

/**
 * One dispatch, loaded by dispatchID (613): code, status, route, parties, cargo amounts, the other
 * photos and its ratings (906; my own one is revoked with 907). The steps the user may take at its
 * status, under the function codes the list's DispatchAdapter uses, open their screens for result;
 * a step done reloads the dispatch and reports RESULT_OK to the list. TRIGGER_EVENT
 * DISPATCH_STATUS_UPD opens the step of DISPATCH_STATUS once the dispatch is loaded.
 */
public class DispatchDetailActivity extends NiuBaseActivity implements View.OnClickListener {

    /**
     * The step screens and the rating screen all share this code, so a RESULT_OK from any of them
     * triggers a reload.
     */
    private static final int REQUEST_STEP = 1;

    private String dispatchID;
    /**
     * Held only until the first show, which clears it, so reloads after a step do not open that
     * step again.
     */
    private String triggerStatus;
    private DispatchInfo2 _dispatchInfo;
    private DispatchAbstractInfo2 _dispatch;
    private boolean isCarrier;
    private RecordRatings ratings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_detail);
        ((TextView) findViewById(R.id.activity_title)).setText("派车单详情");
        dispatchID = getIntent().getStringExtra("dispatchID");
        if ("DISPATCH_STATUS_UPD".equals(getIntent().getStringExtra("TRIGGER_EVENT"))) {
            triggerStatus = getIntent().getStringExtra("DISPATCH_STATUS");
        }
        // All step buttons are wired up front; show decides which of them are visible.
        for (int id : new int[] { R.id.btn_back_activity, R.id.tvPickUp, R.id.tvLoadedAmount, R.id.tvSign, R.id.tvSignedAmount, R.id.tvRate }) {
            findViewById(id).setOnClickListener(this);
        }
        ratings = new RecordRatings(this, (ListView) findViewById(R.id.ratingList));
        load();
    }

    /**
     * Called at start and after each finished step, so the dispatch and its ratings are always
     * fetched together.
     */
    private void load() {
        NiuDataParser dispatch = new NiuDataParser(613);
        dispatch.setData("dispatchID", dispatchID);
        new NiuAsyncHttp(613, this).doCommunicate(dispatch.getData());
        ratings.load(dispatchID);
    }

    /** Revokes my rating shown in the row (907) and drops the row. */
    public void notifyDataSetChanged(int position, String id) {
        ratings.revoke(position, id);
    }

    public void setResultJsonData(JsonObject resultData, int nService) {
        // A missing reply or body, or a negative code, shows the server's message and leaves the
        // screen as it was.
        JsonObject body = resultData == null ? null : resultData.getAsJsonObject("body");
        if (body == null || body.get("code").getAsInt() < 0) {
            ViewUtils.alertMessage(this, body);
            return;
        }
        JsonElement content = body.get("content");
        switch (nService) {
            case 613:
                // Both models are read from the same content: DispatchInfo2 supplies the vehicle
                // and photos, and DispatchAbstractInfo2 supplies the rest of what show displays.
                _dispatchInfo = Utils.getObjectFromJson(content, DispatchInfo2.class);
                _dispatch = Utils.getObjectFromJson(content, DispatchAbstractInfo2.class);
                show();
                break;
            case 906:
            case 907:
                ratings.answer(nService, content);
                break;
        }
    }

    private void show() {
        String status = _dispatch.getDispatchStatus();
        ((TextView) findViewById(R.id.goodsCode)).setText(_dispatch.getDispatchCode());
        ViewUtils.displayDispatchStatusNew(findViewById(R.id.status), status);
        Utils.setViewInfo(findViewById(R.id.deliveryCity), Utils.getAddressText(_dispatch.getConsignorInfo().getAddressInfo(), this));
        Utils.setViewInfo(findViewById(R.id.destinationCity), Utils.getAddressText(_dispatch.getConsigneeInfo().getAddressInfo(), this));
        Utils.setViewInfo(findViewById(R.id.ConsignorName), _dispatch.getConsignorInfo().getName());
        Utils.setViewInfo(findViewById(R.id.ConsigneeName), _dispatch.getConsigneeInfo().getName());
        Utils.setViewInfo(findViewById(R.id.CarrierCompany), _dispatch.getCarrierInfo().getCompanyInfo().getCompanyName());
        Utils.setViewInfo(findViewById(R.id.driverName), DisplayUtils.getDriverDesc(_dispatch.getChiefDriverAbstractInfo()));
        Utils.setViewInfo(findViewById(R.id.carCode), DisplayUtils.getVehicleDesc(_dispatchInfo.getVehicleAbstractInfo()));
        // Cargo amounts of type 6 fill the cargo views found under the content root.
        ViewUtils.displayCargoAmountNew(findViewById(android.R.id.content), _dispatch.getArrCargoInfo(), 6, true);
        StringBuilder amounts = new StringBuilder();
        // Types 7 and 8 each give one line only when they have an amount, so with nothing under 8
        // just the type-7 line shows. The trailing newline is trimmed before display.
        for (int type : new int[] { 7, 8 }) {
            String amount = DisplayUtils.getAmountDesc(_dispatch.getArrCargoInfo(), type, DisplayUtils.CARGOINFO_AMOUNT_INCLUDE_UNIT, true);
            if (amount.length() > 0) {
                amounts.append(DisplayUtils.getAmountTypeDesc(type)).append("：").append(amount).append('\n');
            }
        }
        Utils.setViewInfo(findViewById(R.id.cargoInfoAmountDesc), amounts.toString().trim());
        ((ListView) findViewById(R.id.photoList)).setAdapter(new DispatchDtlOtherPtoAdapter(this, _dispatchInfo.getArrOtherPhotoInfo() == null
                ? new ArrayList<DispatchInfo2.ArrOtherPhotoInfo>() : _dispatchInfo.getArrOtherPhotoInfo(), status));

        // the roles as DispatchAdapter works them out
        String me = NiuApplication.getInstance().getCurrentUserID();
        // All comparisons ignore case. The current user ID must be non-null, and the carrier test
        // compares company IDs, not user IDs.
        boolean isConsignor = me.equalsIgnoreCase(_dispatch.getConsignorInfo().getUserID());
        boolean isConsignee = me.equalsIgnoreCase(_dispatch.getConsigneeInfo().getUserID());
        boolean isDriver = me.equalsIgnoreCase(_dispatch.getChiefDriverAbstractInfo().getUserID());
        isCarrier = NiuApplication.getInstance().getCompanyInfo().getCompanyID()
                .equalsIgnoreCase(_dispatch.getCarrierInfo().getCompanyInfo().getCompanyID());
        // A step needs both the right named by the auth code and a role. Pick-up admits the
        // consignor, while signing does not.
        boolean pickUp = Utils.isAuth("Q040030") && (isConsignor || isConsignee || isDriver || isCarrier);
        boolean sign = Utils.isAuth("Q040040") && (isConsignee || isDriver || isCarrier);
        // The status picks the steps: 1141000 offers pick-up; 1141010 offers the loaded amount and
        // signing; 1141030 offers the signed amount and rating.
        showIf(R.id.tvPickUp, pickUp && "1141000".equals(status));
        showIf(R.id.tvLoadedAmount, pickUp && "1141010".equals(status));
        showIf(R.id.tvSign, sign && "1141010".equals(status));
        showIf(R.id.tvSignedAmount, sign && "1141030".equals(status));
        showIf(R.id.tvRate, (isConsignor || isConsignee || isCarrier) && "1141030".equals(status));

        if (triggerStatus != null) {
            // Any trigger status other than 1141000 leads to signing. The button is clicked only
            // if show just made it visible, so a trigger that no longer fits the status or the
            // user's rights does nothing.
            View step = findViewById("1141000".equals(triggerStatus) ? R.id.tvPickUp : R.id.tvSign);
            // Cleared before the click so the reload after the step returns does not repeat it.
            triggerStatus = null;
            if (step.getVisibility() == View.VISIBLE) {
                step.performClick();
            }
        }
    }

    private void showIf(int id, boolean shown) {
        findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * The step screens read the service under different extra keys: DispatchProcessActivity under
     * SERVICE, CargoAmountAdjustActivity under service. Both receive the loaded detail model.
     */
    private void step(Class<?> screen, String serviceKey, int service) {
        Intent k = new Intent(this, screen);
        k.putExtra(serviceKey, service);
        k.putExtra("dispatchInfo", _dispatchInfo);
        startActivityForResult(k, REQUEST_STEP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_activity:
                finish();
                break;
            case R.id.tvPickUp:
                step(DispatchProcessActivity.class, "SERVICE", 607);
                break;
            case R.id.tvSign:
                step(DispatchProcessActivity.class, "SERVICE", 609);
                break;
            case R.id.tvLoadedAmount:
                step(CargoAmountAdjustActivity.class, "service", 7107);
                break;
            case R.id.tvSignedAmount:
                step(CargoAmountAdjustActivity.class, "service", 7108);
                break;
            case R.id.tvRate:
                // the carrier rates the dispatch's driver on the driver items, the consignor and
                // consignee rate its carrier; type 2 is a dispatch (1 an order), ratingType 1 a rating
                Intent k = new Intent(this, UserActionSelectorActivity.class);
                // A user who is both carrier and consignor takes the carrier branch and rates the
                // driver's company.
                k.putExtra("_companyID", isCarrier ? _dispatch.getChiefDriverAbstractInfo().getUserCompanyID()
                        : _dispatch.getCarrierInfo().getCompanyInfo().getCompanyID());
                k.putExtra("type", 2);
                k.putExtra("_recordID", dispatchID);
                k.putExtra("ratingType", 1);
                k.putExtra("isDriver", isCarrier);
                startActivityForResult(k, REQUEST_STEP);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled steps and other request codes are ignored. setResult is repeated after each
        // successful step, and it stays in force until this screen finishes.
        if (requestCode == REQUEST_STEP && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            load();
        }
    }
}
