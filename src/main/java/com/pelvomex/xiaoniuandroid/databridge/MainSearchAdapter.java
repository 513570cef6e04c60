/*
 * Binds search results of two kinds into one multi-type list: dispatch batches with driver,
 * vehicle, payment, collection-person, pay and batch-action controls, and orders as a short
 * summary row. The constructor registers each type code with its layout, and convert switches on
 * the same codes. Click handlers open settings, payment or detail screens for a result through the
 * hosting SearchActivity, or call pickGoods or sendGoods. Those two build a request from the
 * batch's dispatches in one status and post it through NiuAsyncHttp. The company settings are read
 * once per adapter and reused for every batch row.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.ChargeCollectionPersonSettingActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchListActivity;
import com.pelvomex.xiaoniuandroid.activity.NewsActivity;
import com.pelvomex.xiaoniuandroid.activity.SearchActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.CompanySettingInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniuandroid.model.DispatchBatchInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchExecInfo;
import com.pelvomex.xiaoniuandroid.model.DocumentInfo;
import com.pelvomex.xiaoniuandroid.model.DriverChargeCollectionInfo;
import com.pelvomex.xiaoniuandroid.model.OrderAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.OrderChargeCollectionInfo;
import com.pelvomex.xiaoniuandroid.model.PaymentModeInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.AppConfig;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.widgets.MiniListView;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainSearchAdapter extends BaseMultiItemQuickAdapter<DocumentInfo, BaseViewHolder> {
    /**
     * Read from shared preferences once, when the adapter is built, so later changes to the stored
     * settings are not seen by rows bound afterwards. Dispatch rows call it with no null check, so
     * the entry must exist before any batch row is bound.
     */
    private CompanySettingInfo companySettingInfo = (CompanySettingInfo) NiuApplication.getInstance().getSharedPreferencesUtils().getObject("companySettingInfo");

    /**
     * Each item's type must match one of the two codes registered below, because the library looks
     * up the row layout by that type.
     */
    public MainSearchAdapter(List data) {
        super(data);
        this.addItemType(1133030, R.layout.dispatch_list_item);
        this.addItemType(1133000, R.layout.common_goods_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DocumentInfo item) {

        // An item whose type matches neither case gets nothing bound.
        switch (helper.getItemViewType()) {
            case 1133030:
                // A batch-type item with no batch info leaves every view in the row as it is.
                if (item.getDispatchBatchInfo() != null) {
                    final DispatchBatchInfo dispatchAbstractInfo2 = item.getDispatchBatchInfo();
                    helper.setText(R.id.code, dispatchAbstractInfo2.getDispatchBatchCode());
                    //开单时间
                    if (!TextUtils.isEmpty(dispatchAbstractInfo2.getCreateTime())) {
                        helper.setText(R.id.tvTime, DateUtils.getStringByDateMMDDHHMM(dispatchAbstractInfo2.getCreateTime()));
                    }
                    //司机名称
                    if (dispatchAbstractInfo2.getChiefDriver() != null){
                        String driverName = dispatchAbstractInfo2.getChiefDriver().getName();
                        if(!TextUtils.isEmpty(driverName)){
                            helper.setText(R.id.driverName, driverName);
                        }
                    }
                    //车牌号
                    String vehicleCode = "";
                    // Only a missing car info falls back to the empty code; getVehicleAbstractInfo
                    // itself is called with no null check. An empty code leaves the carCode text
                    // as it is.
                    if (dispatchAbstractInfo2.getVehicleAbstractInfo().getCarInfo() == null) {
                        vehicleCode = "";
                    } else {
                        vehicleCode = dispatchAbstractInfo2.getVehicleAbstractInfo().getCarInfo().getVehicleCode();
                    }
                    if (!TextUtils.isEmpty(vehicleCode))
                        helper.setText(R.id.carCode, vehicleCode);

                    // The money line starts hidden. It is shown only when the company type is set,
                    // is not 2541010, and at least one payment mode has a non-null, non-zero
                    // amount.
                    helper.getView(R.id.tvMoney).setVisibility(View.GONE);
                    if (NiuApplication.getInstance().getCompanyInfo().getCompanyType() != null && !"2541010".equalsIgnoreCase(NiuApplication.getInstance().getCompanyInfo().getCompanyType())) {
                        ArrayList<PaymentModeInfo> arrPayments = dispatchAbstractInfo2.getArrPaymentModeInfo();
                        if (arrPayments != null && arrPayments.size() > 0) {
                            StringBuffer sbBuild = new StringBuffer();
                            for (int i = 0; i < arrPayments.size(); i++) {
                                BigDecimal money = arrPayments.get(i).getMoney();
                                // BigDecimal.equals compares scale too, so an amount such as 0.00
                                // is not equal to ZERO and is still listed.
                                if (money != null && !money.equals(BigDecimal.ZERO)) {
                                    sbBuild.append(arrPayments.get(i).getPaymentModeDesc() + "：");
                                    // Html.fromHtml turns the tag into a colored span for the
                                    // amount. For example, modes with 12.5 and 3 give two
                                    // label-and-amount pairs, each ending in a space.
                                    sbBuild.append("<font color='#b73840'>" + "¥" + money + " ");
                                }
                            }
                            if (sbBuild.toString().length() > 0) {
                                helper.setVisible(R.id.tvMoney,true);
                                helper.setText(R.id.tvMoney, Html.fromHtml(sbBuild.toString()));

                            }
                        }
                    }

                    final MiniListView miniListView = (MiniListView) helper.getView(R.id.dispatchlistView);
                    final ArrayList<DispatchAbstractInfo2> arrDispatchAbstractInfo = dispatchAbstractInfo2.getArrDispatchAbstractInfo();
                    /**
                     * 指定代收人
                     */
                    final LinearLayout ll = (LinearLayout) helper.getView(R.id.collection_ll);
                    // Whether the collection row is visible depends only on the global AppConfig
                    // flag. Whether it can be clicked is decided separately below.
                    if (!AppConfig.isHaveCollection) {
                        ll.setVisibility(View.GONE);
                    } else {
                        ll.setVisibility(View.VISIBLE);
                    }

                    /**
                     * 收款人司机是否可以进行收款人设置
                     */
                    String freightSettleSwitch = companySettingInfo.getFreightSettleSwitch();
                    // The row is enabled and shows its arrow only when the freight-settle switch
                    // is "1", the chief driver is the logged-in driver, and the batch's settlement
                    // object equals that same driver ID. Each null check comes before the equals
                    // call that depends on it.
                    if (freightSettleSwitch != null && freightSettleSwitch.equals("1")&&(dispatchAbstractInfo2.getChiefDriver() != null)&&dispatchAbstractInfo2.getChiefDriver().getDriverID() != null && NiuApplication.getInstance().getUserInfo().getDriverID() != null&&dispatchAbstractInfo2.getChiefDriver().getDriverID().equals(NiuApplication.getInstance().getUserInfo().getDriverID()) &&
                            (dispatchAbstractInfo2.getSettlementObject() != null)&&dispatchAbstractInfo2.getSettlementObject().equals(NiuApplication.getInstance().getUserInfo().getDriverID())){
                        ll.setEnabled(true);
                        helper.setVisible(R.id.iv, true);
                    } else {
                        ll.setEnabled(false);
                        helper.setVisible(R.id.iv, false);
                    }

                    // The listener is set in both states, but Android's View does not run a click
                    // listener while the view is disabled. The enabled flag set above is therefore
                    // what decides whether this fires.
                    ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 18 lets SearchActivity tell this result apart from the
                            // others. mContext must be a SearchActivity, or the cast throws when
                            // the row is clicked.
                            Intent intent = new Intent(mContext, ChargeCollectionPersonSettingActivity.class);
                            intent.putExtra("chargeCollectinTypeId", DriverChargeCollectionInfo.order_charge_collectioninfo);
                            intent.putExtra("dispatchBatchID", dispatchAbstractInfo2.getDispatchBatchID());
                            ((SearchActivity) mContext).startActivityForResult(intent, 18);
                            ((SearchActivity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        }
                    });
                    if (dispatchAbstractInfo2.getDispatchBatchChargeCollectionInfo() != null) {
                        OrderChargeCollectionInfo dispatchBatchChargeCollectionInfo = dispatchAbstractInfo2.getDispatchBatchChargeCollectionInfo();
                        if (!TextUtils.isEmpty(dispatchBatchChargeCollectionInfo.getCollectionAccountType())) {
                            // Account type 4500010 shows the collecting user's name, and any other
                            // non-empty type shows the company name. A missing name shows 无.
                            if (dispatchBatchChargeCollectionInfo.getCollectionAccountType().equals("4500010")) {
                                helper.setText(R.id.collection_name, TextUtils.isEmpty(dispatchBatchChargeCollectionInfo.getCollectionUserName()) ? "代收人：无" : "代收人：" + dispatchBatchChargeCollectionInfo.getCollectionUserName());
                            } else
                                helper.setText(R.id.collection_name, TextUtils.isEmpty(dispatchBatchChargeCollectionInfo.getCollectionCompanyName()) ? "代收人：无" : "代收人：" + dispatchBatchChargeCollectionInfo.getCollectionCompanyName());
                            helper.setText(R.id.collection_name, TextUtils.isEmpty(dispatchBatchChargeCollectionInfo.getCollectionMobile()) ? "无" : dispatchBatchChargeCollectionInfo.getCollectionMobile());
                        } else {
                            helper.setText(R.id.collection_name, mContext.getResources().getString(R.string.no_chollction_desc));
                        }

                    } else {
                        helper.setText(R.id.collection_name, mContext.getResources().getString(R.string.no_chollction_desc));
                    }


                    // These are final because the click listeners below read them.
                    final TextView tvBatch = (TextView) helper.getView(R.id.tvBatch);
                    final TextView pay = (TextView) helper.getView(R.id.pay);

                    // The batch button appears only for a batch holding more than one dispatch.
                    // Status 1142000 gets the take-goods text; 1142010 and 1142020 get the sign
                    // text. A status that matches neither branch keeps the layout's text.
                    if (arrDispatchAbstractInfo != null && arrDispatchAbstractInfo.size() > 1) {
                        tvBatch.setVisibility(View.VISIBLE);
                        if ("1142000".equals(dispatchAbstractInfo2.getDispatchBatchStatus()))
                            tvBatch.setText(mContext.getResources().getString(R.string.batch_take_good_desc));

                        else if ("1142020".equals(dispatchAbstractInfo2.getDispatchBatchStatus())
                                || "1142010".equals(dispatchAbstractInfo2.getDispatchBatchStatus()))
                            tvBatch.setText(mContext.getResources().getString(R.string.batch_sign_desc));
                    } else {
                        tvBatch.setVisibility(View.GONE);
                    }

                    // The pay button is shown only with permission Q081040 and when all of these
                    // hold: finance audit is 2522200, the carrier company ID equals the current
                    // user's company, and verification status is 1134000. Any missing field hides
                    // it.
                    if (Utils.isAuth("Q081040")) {
                        if (!TextUtils.isEmpty(dispatchAbstractInfo2.getFinanceAudit()) &&
                                dispatchAbstractInfo2.getFinanceAudit().equals("2522200")
                                && (dispatchAbstractInfo2.getCarrierInfo() != null) &&
                                (dispatchAbstractInfo2.getCarrierInfo().getCompanyInfo() != null) &&
                                !TextUtils.isEmpty(dispatchAbstractInfo2.getCarrierInfo().getCompanyInfo().getCompanyID()) &&
                                dispatchAbstractInfo2.getCarrierInfo().getCompanyInfo().getCompanyID().equals(NiuApplication.getInstance().getCurrentUserCompanyID()) &&
                                !TextUtils.isEmpty(dispatchAbstractInfo2.getVerificationStatus()) &&
                                dispatchAbstractInfo2.getVerificationStatus().equals("1134000"))
                        {
                            pay.setVisibility(View.VISIBLE);
                        } else {
                            pay.setVisibility(View.GONE);
                        }
                    } else {
                        pay.setVisibility(View.GONE);
                    }

                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // documentType is fixed to 1133030, the same code this adapter uses
                            // for batch rows. The ID, code and amount are joined into the query
                            // exactly as they stand.
                            StringBuilder paymentUrl = new StringBuilder();
                            paymentUrl.append("https://www.logistics-platform.example/api/appApi/")
                                    .append("huaXiaBank/payment")
                                    .append("?documentId=" + dispatchAbstractInfo2.getDispatchBatchID())
                                    .append("&")
                                    .append("documentCode=" + dispatchAbstractInfo2.getDispatchBatchCode())
                                    .append("&")
                                    .append("documentType=1133030")
                                    .append("&")
                                    .append("verificationAmount=" + dispatchAbstractInfo2.getVerificationAmount());
                            // NewsActivity gets the built URL, a fixed name and payType
                            // "dispatch". It uses request code 1, the same code used by the
                            // dispatch detail screen.
                            Intent intent = new Intent(mContext, NewsActivity.class);
                            intent.putExtra("name", "notitle");
                            intent.putExtra("url", paymentUrl.toString());
                            intent.putExtra("payType", "dispatch");
                            ((SearchActivity) mContext).startActivityForResult(intent, 1);
                            ((SearchActivity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        }
                    });

                    tvBatch.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The button's current text acts as its state. The sign text calls
                            // sendGoods; any other text calls pickGoods, including the layout's
                            // default text for a status that matched no branch above.
                            if (tvBatch.getText().equals(mContext.getResources().getString(R.string.batch_sign_desc))) {
                                sendGoods(dispatchAbstractInfo2, mContext);
                            } else {
                                pickGoods(dispatchAbstractInfo2, mContext);
                            }
                        }
                    });

                    // A batch with exactly one dispatch still shows this list, but it has no batch
                    // button. A null or empty list hides the list.
                    if (arrDispatchAbstractInfo != null && arrDispatchAbstractInfo.size() > 0) {
                        miniListView.setVisibility(View.VISIBLE);
                        // A new DispatchAdapter is made on every bind. It reuses
                        // common_goods_list, the same layout that order rows use.
                        DispatchAdapter adapter = new DispatchAdapter(mContext, arrDispatchAbstractInfo,
                                R.layout.common_goods_list, DispatchListActivity.ACTIVITY_FROM);
                        miniListView.setAdapter(adapter);
                        miniListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(mContext, DispatchDetailActivity.class);
                                intent.putExtra("fromActivity", DispatchListActivity.ACTIVITY_FROM);
                                // position indexes arrDispatchAbstractInfo directly, which matches
                                // the rows only because the inner adapter was built from this same
                                // list.
                                intent.putExtra("dispatchID", arrDispatchAbstractInfo.get(position).getDispatchID());
                                ((SearchActivity) mContext).startActivityForResult(intent, 1);
                                ((SearchActivity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                            }
                        });

                    } else
                        miniListView.setVisibility(View.GONE);

                }
                break;
            case 1133000:
                // The label is set before the null check, so it shows even when the order info is
                // missing.
                helper.setText(R.id.tv, "订单号：");
                if (item.getOrderAbstractInfo() != null) {
                    OrderAbstractInfo orderAbstractInfo = item.getOrderAbstractInfo();
                    helper.setText(R.id.goodsCode, orderAbstractInfo.getOrderCode());
                    if (!TextUtils.isEmpty(orderAbstractInfo.getCreateTime())) {
                        helper.setText(R.id.tvTime, DateUtils.getStringByDateMMDDHHMM(orderAbstractInfo.getCreateTime()));
                    }
                    if (orderAbstractInfo.getConsignorInfo() != null) {
                        helper.setText(R.id.deliveryCity, Utils.getAddressText(orderAbstractInfo.getConsignorInfo().getAddressInfo(), mContext));
                    }
                    if (orderAbstractInfo.getConsigneeInfo() != null) {
                        helper.setText(R.id.destinationCity, Utils.getAddressText(orderAbstractInfo.getConsigneeInfo().getAddressInfo(), mContext));
                    }
                    ViewUtils.displayOrderStatusNew(helper.getView(R.id.status), orderAbstractInfo.getOrderStatus());
                    helper.setText(R.id.CargoName, orderAbstractInfo.getGoodsNameLst() + "：" + Utils.showAmountInfo(orderAbstractInfo.getDispatchAmountInfo()));
                    helper.setText(R.id.tvPayMoneyDesc, "结算金额 ");
                    // The amount rule matches the batch rows: null or exactly ZERO shows 无. For
                    // example, a money of 150 shows ¥150, while 0.00 still shows ¥0.00 because
                    // equals compares scale.
                    helper.setText(R.id.tvPayMoney, (orderAbstractInfo.getMoney() != null) && !(orderAbstractInfo.getMoney().equals(BigDecimal.ZERO)) ? "¥" + orderAbstractInfo.getMoney() : "无");

                }
                break;


        }

    }

    /**
     * 司机提货
     */
    private void pickGoods(DispatchBatchInfo dispatchBatchInfo, final Context context) {

        // The request code 607 given to NiuDataParser here must match the one given to
        // NiuAsyncHttp below.
        final ArrayList<DispatchExecInfo> arrDispatchExecInfo = new ArrayList<DispatchExecInfo>();
        NiuDataParser niuDataParser = new NiuDataParser(607);
        niuDataParser.setData("dispatchBatchID", dispatchBatchInfo.getDispatchBatchID());

        // Only dispatches with status 1141000 are added. If none match, the request is still sent,
        // with an empty arrDispatchExecInfo.
        for (int i = 0; i < dispatchBatchInfo.getArrDispatchAbstractInfo().size(); i++) {

            if ("1141000".equals(dispatchBatchInfo.getArrDispatchAbstractInfo().get(i).getDispatchStatus())) {

                ArrayList<CargoInfo> arrCargoInfo = dispatchBatchInfo.getArrDispatchAbstractInfo().get(i).getArrCargoInfo();
                // Every cargo gets its volume, weight and quantity from its own first amount
                // entry. A missing value becomes 0. This needs every cargo to have at least one
                // amount entry.
                for (int j = 0; j < arrCargoInfo.size(); j++) {
                    // The first amount entry is both passed in and read for the value, so the
                    // cargo is set from its own recorded volume, weight and quantity. The updated
                    // cargo list is the one attached to the exec info below.
                    CargoInfo cargoInfo = arrCargoInfo.get(j);
                    //方数
                    cargoInfo.setAmountWorV(7, arrCargoInfo.get(j).getArrAmountInfo().get(0), arrCargoInfo.get(j).getArrAmountInfo().get(0).getVolume() == null ? 0.0 : arrCargoInfo.get(j).getArrAmountInfo().get(0).getVolume().doubleValue(), CargoInfo.VALUATION_MODE_LIGHT);
                    //重量
                    cargoInfo.setAmountWorV(7, arrCargoInfo.get(j).getArrAmountInfo().get(0), arrCargoInfo.get(j).getArrAmountInfo().get(0).getWeight() == null ? 0.0 : arrCargoInfo.get(j).getArrAmountInfo().get(0).getWeight().doubleValue(), CargoInfo.VALUATION_MODE_HEAVY);
                    //件数
                    cargoInfo.setQuantity(7, arrCargoInfo.get(j).getArrAmountInfo().get(0), arrCargoInfo.get(j).getArrAmountInfo().get(0).getQuantity() == null ? 0L : arrCargoInfo.get(j).getArrAmountInfo().get(0).getQuantity().longValue());
                }

                DispatchExecInfo dispatchExecInfo = new DispatchExecInfo();
                dispatchExecInfo.setDispatchID(dispatchBatchInfo.getArrDispatchAbstractInfo().get(i).getDispatchID());
                dispatchExecInfo.setArrCargoInfo(arrCargoInfo);
                arrDispatchExecInfo.add(dispatchExecInfo);
            }

        }

        // handoverMode is sent as the string "0", not as a number.
        niuDataParser.setData("handoverMode", "0");
        niuDataParser.setData("arrDispatchExecInfo", arrDispatchExecInfo);
        // No callback is registered here, so this adapter neither reads the reply nor refreshes
        // its rows after the call.
        final NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(607, context);
        niuAsyncHttp.doCommunicate(niuDataParser.getData());


    }

    /**
     * 司机收货
     */
    private void sendGoods(DispatchBatchInfo dispatchBatchInfo, Context context) {

        final ArrayList<DispatchExecInfo> arrDispatchExecInfo = new ArrayList<DispatchExecInfo>();
        // Request code 5000 is used here and again for NiuAsyncHttp below.
        NiuDataParser niuDataParser = new NiuDataParser(5000);
        niuDataParser.setData("dispatchBatchID", dispatchBatchInfo.getDispatchBatchID());

        for (int i = 0; i < dispatchBatchInfo.getArrDispatchAbstractInfo().size(); i++) {

            // Only dispatches with status 1141010 are signed. A batch with none of them still
            // sends the request with an empty list.
            if ("1141010".equals(dispatchBatchInfo.getArrDispatchAbstractInfo().get(i).getDispatchStatus())) {

                ArrayList<CargoInfo> arrCargoInfo = dispatchBatchInfo.getArrDispatchAbstractInfo().get(i).getArrCargoInfo();
                // This uses the same rule as pickGoods but with mode 8: each cargo takes its
                // values from its own first amount entry, and missing values become 0.
                for (int j = 0; j < arrCargoInfo.size(); j++) {
                    CargoInfo cargoInfo = arrCargoInfo.get(j);
                    //方数
                    cargoInfo.setAmountWorV(8, arrCargoInfo.get(j).getArrAmountInfo().get(0), arrCargoInfo.get(j).getArrAmountInfo().get(0).getVolume() == null ? 0.0 : arrCargoInfo.get(j).getArrAmountInfo().get(0).getVolume().doubleValue(), CargoInfo.VALUATION_MODE_LIGHT);
                    //重量
                    cargoInfo.setAmountWorV(8, arrCargoInfo.get(j).getArrAmountInfo().get(0), arrCargoInfo.get(j).getArrAmountInfo().get(0).getWeight() == null ? 0.0 : arrCargoInfo.get(j).getArrAmountInfo().get(0).getWeight().doubleValue(), CargoInfo.VALUATION_MODE_HEAVY);
                    //件数
                    cargoInfo.setQuantity(8, arrCargoInfo.get(j).getArrAmountInfo().get(0), arrCargoInfo.get(j).getArrAmountInfo().get(0).getQuantity() == null ? 0L : arrCargoInfo.get(j).getArrAmountInfo().get(0).getQuantity().longValue());
                }

                DispatchExecInfo dispatchExecInfo = new DispatchExecInfo();
                dispatchExecInfo.setDispatchID(dispatchBatchInfo.getArrDispatchAbstractInfo().get(i).getDispatchID());
                dispatchExecInfo.setArrCargoInfo(arrCargoInfo);
                arrDispatchExecInfo.add(dispatchExecInfo);
            }

        }

        // The sign time is the device's current local time, formatted to the second, for example a
        // value shaped like yyyy-MM-dd HH:mm:ss.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String date = df.format(new Date());
        // isAgent is true, and the logged-in user's name is sent as the consignee.
        niuDataParser.setData("isAgent", true);
        niuDataParser.setData("consigneeName", NiuApplication.getInstance().getUserInfo().getUserName());
        niuDataParser.setData("signedTime", date);//签收时间
        niuDataParser.setData("arrDispatchExecInfo", arrDispatchExecInfo);
        // As with pickGoods, the call is made without a callback, and the result is not handled in
        // this adapter.
        final NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(5000, context);
        niuAsyncHttp.doCommunicate(niuDataParser.getData());
    }

}
