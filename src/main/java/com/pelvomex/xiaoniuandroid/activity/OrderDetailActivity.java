/*
 * Shows one order and its ratings. onCreate sends service 503 for the order and, through
 * RecordRatings, 906 for its ratings, without waiting for either. Both replies, plus the 907
 * revoke reply, come back to setResultJsonData, which rejects failures first and then routes by
 * service number. The order from 503 is kept for the rate button, which does nothing until it has
 * arrived. The screen reports RESULT_OK after a successful rating from UserActionSelectorActivity
 * or a successful revoke. It does not do so for a plain reload of the ratings.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.OrderAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;


/**
 * One order (503 by orderID): its code, status, route, parties, cargo and price, and its ratings
 * (906 by recordID) as NiuAdapter rows, from which the user revokes a rating of their own (907).
 * Links to its dispatches, its log and rating it; RESULT_OK once a rating was sent or revoked.
 */
public class OrderDetailActivity extends NiuBaseActivity implements View.OnClickListener {
    private static final int RATE = 1;
    private String orderID;
    /**
     * Null until a 503 reply with at least one order arrives.
     */
    private OrderAbstractInfo order;
    /**
     * Owns the rating rows and the position of a pending revoke; its replies are passed back to it
     * in setResultJsonData.
     */
    private RecordRatings ratings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ((TextView) findViewById(R.id.activity_title)).setText("订单详情");
        orderID = getIntent().getStringExtra("orderID");
        ratings = new RecordRatings(this, (ListView) findViewById(R.id.rating_list));
        // One listener serves all four views and is split by view ID in onClick.
        for (int id : new int[] { R.id.btn_back_activity, R.id.order_dispatches, R.id.order_log, R.id.order_rate }) {
            findViewById(id).setOnClickListener(this);
        }
        NiuDataParser parser = new NiuDataParser(503);
        parser.setData("orderID", orderID);
        new NiuAsyncHttp(503, this).doCommunicate(parser.getData());
        // Runs alongside the 503 request; the replies may come back in either order.
        ratings.load(orderID);
    }

    /** Revokes the user's own rating shown at the position. */
    public void notifyDataSetChanged(int position, String id) {
        ratings.revoke(position, id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_activity:
                finish();
                break;
            case R.id.order_dispatches:
                startActivity(new Intent(this, DispatchListActivity.class).putExtra("orderID", orderID));
                break;
            case R.id.order_log:
                startActivity(new Intent(this, LogActivity.class).putExtra("orderID", orderID));
                break;
            case R.id.order_rate:
                // Before the order has loaded, there is no party to rate yet.
                if (order == null) {
                    break;
                }
                // the other party of the order is rated: the carrier when my company entrusted it
                UserInfo trustor = order.getTrustorInfo();
                // For example, if the trustor's company is A and mine is A, the carrier is rated;
                // if mine is B, the trustor is rated. A missing trustor or trustor company also
                // makes isTrustor false.
                boolean isTrustor = trustor != null && trustor.getCompanyInfo() != null && NiuApplication.getInstance().getUserInfo()
                        .getCompanyInfo().getCompanyID().equals(trustor.getCompanyInfo().getCompanyID());
                UserInfo other = isTrustor ? order.getCarrierInfo() : trustor;
                Intent intent = new Intent(this, UserActionSelectorActivity.class);
                // Null when the chosen party or its company is missing.
                intent.putExtra("_companyID", other == null || other.getCompanyInfo() == null ? null : other.getCompanyInfo().getCompanyID());
                intent.putExtra("type", 1);
                intent.putExtra("_recordID", orderID);
                intent.putExtra("ratingType", 1);
                startActivityForResult(intent, RATE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed rating reloads the ratings and marks the order as changed for the
        // caller.
        if (requestCode == RATE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            ratings.load(orderID);
        }
    }

    private void show(OrderAbstractInfo order) {
        // Kept so the rate button can pick the other party.
        this.order = order;
        Utils.setViewInfo(findViewById(R.id.orderCode), order.getOrderCode());
        // Each part is shown only when its source is present; otherwise the view keeps its layout
        // default.
        if (order.getOrderStatus() != null) {
            ViewUtils.displayOrderStatusNew(findViewById(R.id.status), order.getOrderStatus());
        }
        if (order.getConsignorInfo() != null) {
            Utils.setViewInfo(findViewById(R.id.deliveryCity), Utils.getAddressText(order.getConsignorInfo().getAddressInfo(), this));
        }
        if (order.getConsigneeInfo() != null) {
            Utils.setViewInfo(findViewById(R.id.destinationCity), Utils.getAddressText(order.getConsigneeInfo().getAddressInfo(), this));
        }
        Utils.setViewInfo(findViewById(R.id.trustorName), companyName(order.getTrustorInfo()));
        Utils.setViewInfo(findViewById(R.id.carrierName), companyName(order.getCarrierInfo()));
        // The cargo view is filled only for a non-empty cargo list.
        if (order.getArrCargoInfo() != null && order.getArrCargoInfo().size() > 0) {
            ViewUtils.displayCargoAmountNew(findViewById(R.id.CargoName), order.getArrCargoInfo(), 2, false);
        }
        Utils.setViewInfo(findViewById(R.id.tvPayMoney), DisplayUtils.getDecimalFormatStrDisplay(order.getSettleMoney()));
    }

    /**
     * Null when the user or their company is missing, and that null is then passed to setViewInfo.
     */
    private static String companyName(UserInfo user) {
        return user == null || user.getCompanyInfo() == null ? null : user.getCompanyInfo().getCompanyName();
    }

    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject body = resultData == null ? null : resultData.getAsJsonObject("body");
        // This check comes first for every service, so a failed 907 leaves its row in place and a
        // failed 503 leaves the order null.
        if (body == null || body.get("code").getAsInt() < 0) {
            ViewUtils.alertMessage(this, body);
            return;
        }
        switch (nService) {
            case 503:
                // Only the first order in the array is shown.
                JsonArray orders = body.getAsJsonObject("content").getAsJsonArray("arrOrderAbstractInfo");
                if (orders != null && orders.size() > 0) {
                    show(Utils.getObjectFromJson(orders.get(0), OrderAbstractInfo.class));
                }
                break;
            case 906:
            case 907:
                // answer returns true only for 907, so only a revoke marks RESULT_OK here.
                if (ratings.answer(nService, body.get("content"))) {
                    setResult(RESULT_OK);
                }
                break;
        }
    }
}
