/*
 * Renders one selectable order row in the list used when building a dispatch. The row shows an
 * order-code label, sender and receiver addresses and names, cargo names with pending and allotted
 * amounts, and a selected state. The model's choose flag drives both the tick icon and the changRl
 * area, whose clicks are reported through the adapter's child-click callback.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.DispatchCargoInfo;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;

import java.util.List;

public class DispatchAddAdapter extends BaseQuickAdapter<DispatchCargoInfo, BaseViewHolder> {
    public DispatchAddAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DispatchCargoInfo item) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("订单号");

        // With an external code, order A1 and external code B2 read 订单号/外部单号 A1/B2; without an
        // external code, the label reads 订单号 A1.
        if (!TextUtils.isEmpty(item.getOuterCode())) {
            stringBuffer.append("/外部单号").append(" ").append(item.getOrderCode()).append("/").append(item.getOuterCode());
        } else {
            stringBuffer.append(" ").append(item.getOrderCode());
        }

        helper.setText(R.id.orderCode, stringBuffer.toString());

        // Consignor, consignee and their address info are dereferenced with no null checks, so
        // every item must carry all of them.
        helper.setText(R.id.sendAddress, item.getConsignorInfo().getAddressInfo().getFullAddress());
        helper.setText(R.id.receiveAddress, item.getConsigneeInfo().getAddressInfo().getFullAddress());

        String sendPerson = "";
        if (!TextUtils.isEmpty(item.getConsignorInfo().getCompanyName())) {
            sendPerson = item.getConsignorInfo().getCompanyName();
        }

        // The company name wins, and the personal name is used only when the company name is
        // empty. The receiver below follows the same rule.
        if (TextUtils.isEmpty(sendPerson) && !TextUtils.isEmpty(item.getConsignorInfo().getName())) {
            sendPerson = item.getConsignorInfo().getName();
        }

        if (!TextUtils.isEmpty(sendPerson)) {
            helper.getView(R.id.sendPerson).setVisibility(View.VISIBLE);
            helper.setText(R.id.sendPerson, sendPerson);
        } else {
            // INVISIBLE rather than GONE keeps the name's space in the layout when neither name
            // exists.
            helper.getView(R.id.sendPerson).setVisibility(View.INVISIBLE);
        }

        String receivePerson = "";
        if (!TextUtils.isEmpty(item.getConsigneeInfo().getCompanyName())) {
            receivePerson = item.getConsigneeInfo().getCompanyName();
        }

        if (TextUtils.isEmpty(receivePerson) && !TextUtils.isEmpty(item.getConsigneeInfo().getName())) {
            receivePerson = item.getConsigneeInfo().getName();
        }

        if (!TextUtils.isEmpty(receivePerson)) {
            helper.getView(R.id.receivePerson).setVisibility(View.VISIBLE);
            helper.setText(R.id.receivePerson, receivePerson);
        } else {
            helper.getView(R.id.receivePerson).setVisibility(View.INVISIBLE);
        }

        // These three lines read the same cargo list with different DisplayUtils arguments and
        // modes, showing names, then pending amounts, then allotted amounts.
        helper.setText(R.id.cargoInfoName, "货物：" + DisplayUtils.getAmountDesc(item.getArrCargoInfo(), -1, DisplayUtils.CARGOINFO_NAME, true));
        helper.setText(R.id.totalCount, "待配：" + DisplayUtils.getAmountDesc(item.getArrCargoInfo(), 5, DisplayUtils.CARGOINFO_AMOUNT_INCLUDE_UNIT, true));
        helper.setText(R.id.dispatchCount, "配载：" + DisplayUtils.getAmountDesc(item.getArrCargoInfo(), 6, DisplayUtils.CARGOINFO_AMOUNT_INCLUDE_UNIT, true));
        // Registers changRl so that taps on it go to the adapter's item-child click listener
        // instead of the row click.
        helper.addOnClickListener(R.id.changRl);

        if (item.isChoose()) {
            helper.getView(R.id.ivSelected).setVisibility(View.VISIBLE);
            helper.getView(R.id.changRl).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ivSelected).setVisibility(View.INVISIBLE);
            helper.getView(R.id.changRl).setVisibility(View.INVISIBLE);
        }
    }
}
