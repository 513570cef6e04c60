/*
 * Fills the goods detail card for one GoodDetailShowInfo: sender and receiver city, contact name
 * and detailed address, three cargo summary texts, and an entry to a cargo breakdown screen.
 * convert first decides whether detailed addresses may be shown. That decision uses the current
 * user's company, the trustor and creator companies of the goods, the carried flag of the goods
 * and a company setting. It then applies that one decision to both ends of the route. Contact
 * names are gated separately, through item.isShowLinkmanInfos().
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.GoodsAccountActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.GoodDetailShowInfo;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.util.List;

public class GoodsDetailGoodsAdapter extends BaseQuickAdapter<GoodDetailShowInfo, BaseViewHolder> {

    public GoodsDetailGoodsAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodDetailShowInfo item) {
        // These flags record whether the current user's company is the trustor's company or the
        // company that created the goods; either one alone allows full addresses.
        boolean suppltgoodsIsmygood = false;
        boolean suppltgoodsCreater = false;
        if (NiuApplication.getInstance().getCurrentUserCompanyID().equals(item.getGoodsInfo().getTrustorInfo().getCompanyInfo().getCompanyID())) {
            suppltgoodsIsmygood = true;
        }
        if (NiuApplication.getInstance().getCurrentUserCompanyID().equals(item.getGoodsInfo().getCreaterCompanyID()))//创建企业
            suppltgoodsCreater = true;

        boolean isShowAddressDetail = true;
        int showAddressBtn;
        // A null showAddress setting is read as 0; only the value 1 can hide addresses.
        if (NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanySettingInfo().getShowAddress() == null) {
            showAddressBtn = 0;
        } else {
            showAddressBtn = NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanySettingInfo().getShowAddress();
        }
        // Address detail is hidden only when all of these fail: trustor company, creator company,
        // no-car carrier platform, and carried before (null counts as not) — and showAddress also
        // equals 1. For example, an unrelated company with hasCarried null and showAddress 1 sees
        // "详细地址委托后公开".
        if (suppltgoodsIsmygood || suppltgoodsCreater || NiuApplication.getInstance().getCompanyInfo().isNoCarCarrierPlatform()) {
            isShowAddressDetail = true;
        } else {
            if (item.getGoodsInfo().getHasCarried() != null && item.getGoodsInfo().getHasCarried()) {
                isShowAddressDetail = true;
            } else {//未承运过,就要字段控制
                //隐藏详细地址：1
                if (showAddressBtn == 1) {
                    isShowAddressDetail = false;
                } else {
                    isShowAddressDetail = true;
                }
            }
        }
        // With no consignor info the sender fields are left as they were; the consignee block
        // below follows the same rules.
        if (item.getConsignorInfo() != null) {
            helper.setText(R.id.sendCompanyAddress, DisplayUtils.getCityShortName(item.getConsignorInfo().getAddressInfo().getCityShortName()));
            // Names depend only on isShowLinkmanInfos, not on isShowAddressDetail; a name that may
            // be shown but is empty reads "未填写".
            if (item.isShowLinkmanInfos()) {
                if (TextUtils.isEmpty(item.getConsignorInfo().getName())) {
                    helper.setText(R.id.sendName, "未填写");
                } else {
                    helper.setText(R.id.sendName, item.getConsignorInfo().getName());
                }
            } else {
                helper.setText(R.id.sendName, "联系人委托后公开");
            }

            // When details are hidden, the placeholder replaces the address whether or not one
            // exists, so an empty address shows "未填写" only when details are allowed.
            if (TextUtils.isEmpty(item.getConsignorInfo().getAddressInfo().getAddress())) {
                if (isShowAddressDetail) {
                    helper.setText(R.id.sendDetailAddress, "未填写");
                } else {
                    helper.setText(R.id.sendDetailAddress, "详细地址委托后公开");
                }
            } else {
                if (isShowAddressDetail) {
                    helper.setText(R.id.sendDetailAddress, item.getConsignorInfo().getAddressInfo().getAddress());
                } else {
                    helper.setText(R.id.sendDetailAddress, "详细地址委托后公开");
                }
            }
        }
        if (item.getConsigneeInfo() != null) {
            helper.setText(R.id.receiveCompanyAddress, DisplayUtils.getCityShortName(item.getConsigneeInfo().getAddressInfo().getCityShortName()));
            if (item.isShowLinkmanInfos()) {
                if (TextUtils.isEmpty(item.getConsigneeInfo().getName())) {
                    helper.setText(R.id.receiveName, "未填写");
                } else {
                    helper.setText(R.id.receiveName, item.getConsigneeInfo().getName());
                }
            } else {
                helper.setText(R.id.receiveName, "联系人委托后公开");
            }

            if (TextUtils.isEmpty(item.getConsigneeInfo().getAddressInfo().getAddress())) {
                if (isShowAddressDetail) {
                    helper.setText(R.id.receiveDetailAddress, "未填写");
                } else {
                    helper.setText(R.id.receiveDetailAddress, "详细地址委托后公开");
                }
            } else {
                if (isShowAddressDetail) {
                    helper.setText(R.id.receiveDetailAddress, item.getConsigneeInfo().getAddressInfo().getAddress());
                } else {
                    helper.setText(R.id.receiveDetailAddress, "详细地址委托后公开");
                }
            }
        }
        // The same cargo list feeds three DisplayUtils.getAmountDesc calls, for the CargoName,
        // CargoAmount and CargoCommissioned views. The calls differ only in the index argument
        // (-1, 1, 2) and the format constant.
        helper.setText(R.id.CargoName, DisplayUtils.getAmountDesc(item.getArrCargoInfo(), -1, DisplayUtils.CARGOINFO_NAME, true));
        helper.setText(R.id.CargoAmount, DisplayUtils.getAmountDesc(item.getArrCargoInfo(), 1, DisplayUtils.CARGOINFO_AMOUNT_INCLUDE_UNIT, true));
        helper.setText(R.id.CargoCommissioned, DisplayUtils.getAmountDesc(item.getArrCargoInfo(), 2, DisplayUtils.CARGOINFO_AMOUNT_INCLUDE_UNIT, true));

        NiuItem showInfoDetail = helper.getView(R.id.showInfoDetail);
        // The breakdown entry appears only for two or more cargo lines; one line, none or a null
        // list hides it.
        if (item.getArrCargoInfo() != null && item.getArrCargoInfo().size() > 1) {
            showInfoDetail.setVisibility(View.VISIBLE);
            showInfoDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsAccountActivity.class);
                    // The listener captures the final item and builds the account data on each
                    // click with index 1. It passes that data to GoodsAccountActivity under the
                    // extra key "GoodsAccounts".
                    intent.putExtra("GoodsAccounts", DisplayUtils.BuilderGoodsAccountData(item.getArrCargoInfo(), 1));
                    mContext.startActivity(intent);
                }
            });
        } else {
            showInfoDetail.setVisibility(View.GONE);
        }
    }

}
