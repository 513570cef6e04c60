/*
 * Binds each group of goods summaries to one list row. Almost every field comes from the first
 * summary in the group; only the group price and the group size come from the group itself.
 * convert fills in the price, route, cargo amounts, creation time, a status label, a badge and an
 * outer code row, and a group with no summaries is not bound at all. The status label takes one of
 * two paths: for rows published by the current user it is set by ViewUtils, and for all other rows
 * the text is chosen here from the goods status code and the current user's quote state.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsAbstractInfo4;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.model.GroupGoodsAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.PriceModeInfo;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodListAdapter extends BaseQuickAdapter<GroupGoodsAbstractInfo, BaseViewHolder> {

    public GoodListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupGoodsAbstractInfo item) {

        // A null or empty summary list skips all binding below.
        if (item.getArrGoodsAbstractInfo() != null && item.getArrGoodsAbstractInfo().size() > 0) {
            // Only this first summary is read for code, price mode, route, cargo, time, status,
            // bid type and outer code, even when the group holds several summaries.
            GoodsAbstractInfo4 excuteItem = item.getArrGoodsAbstractInfo().get(0);
            Utils.setViewInfo(helper.getView(R.id.goodsCode), excuteItem.getGoodsCode());
            // The price row is shown only when the price mode equals PriceModeInfo.owner_price.
            // The price text below is still written when the row is hidden.
            if (excuteItem.getPriceMode() != null && excuteItem.getPriceMode().equals(PriceModeInfo.owner_price)) {
                helper.setText(R.id.tvPayMoneyDesc, "定价 ");
                helper.getView(R.id.llMoney).setVisibility(View.VISIBLE);
            } else
                helper.getView(R.id.llMoney).setVisibility(View.GONE);
            // With an empty group ID the first summary's consignor total is used, otherwise the
            // group's own total. Either way an empty value shows "无", and a value of 350 shows
            // "¥350".
            if (TextUtils.isEmpty(item.getGoodsGroupID()))
                Utils.setViewInfo(helper.getView(R.id.tvPayMoney), TextUtils.isEmpty(excuteItem.getConsignorTotalPrice()) ? "无" : "¥" + excuteItem.getConsignorTotalPrice());
            else
                Utils.setViewInfo(helper.getView(R.id.tvPayMoney), TextUtils.isEmpty(item.getGroupConsignorTotalPrice()) ? "无" : "¥" + item.getGroupConsignorTotalPrice());

            helper.setText(R.id.tv, "货源号：");

            //出发地
            if (excuteItem.getConsignorInfo() != null) {
                Utils.setViewInfo(helper.getView(R.id.deliveryCity), Utils.getAddressText(excuteItem.getConsignorInfo().getAddressInfo(), mContext));
            }
            //目的地
            if (excuteItem.getConsigneeInfo() != null) {
                Utils.setViewInfo(helper.getView(R.id.destinationCity), Utils.getAddressText(excuteItem.getConsigneeInfo().getAddressInfo(), mContext));
            }
            //详情
            ArrayList<CargoInfo> arrCargoInfo = excuteItem.getArrCargoInfo();
            if (arrCargoInfo != null && arrCargoInfo.size() > 0) {
                // Cargo amounts are drawn into the whole row view by
                // ViewUtils.displayCargoAmountNew with the arguments 1 and true; an empty or null
                // cargo list draws nothing.
                ViewUtils.displayCargoAmountNew(helper.itemView, arrCargoInfo, 1, true);
            }
            //时间
            if (!TextUtils.isEmpty(excuteItem.getCreateTime())) {
                // The creation time string is reformatted by DateUtils.getStringByDateMMDDHHMM; an
                // empty time leaves tvTime as it was.
                helper.setText(R.id.tvTime, DateUtils.getStringByDateMMDDHHMM(excuteItem.getCreateTime()));
            }

            // User IDs are compared ignoring case. On a match, the quotation count and goods
            // status go to ViewUtils.displayGoodsQuoteOrStatusNew, which fills the status view.
            if (excuteItem.getTrustorInfo().getUserID().equalsIgnoreCase(NiuApplication.getInstance().getCurrentUserID())) {//我发布的
                ViewUtils.displayGoodsQuoteOrStatusNew(helper.getView(R.id.status), excuteItem.getQuotationCount(), excuteItem.getGoodsStatus());
            } else {
                // Only two facts about this value are used: above zero selects the quoted texts,
                // and exactly 2 selects "已中标". Zero or less falls through to text that depends on
                // status alone.
                int nCurUserQuoted = excuteItem.curUserQuoted();
                // Status strings are matched against fixed codes, ignoring case. For 2131000, a
                // value of 2 shows "已中标", 1 shows "已报价" and 0 shows "报价中".
                if (excuteItem.getGoodsStatus().equalsIgnoreCase("2131000")) {
                    if (nCurUserQuoted > 0) {
                        helper.getView(R.id.status).setVisibility(View.VISIBLE);
                        if (nCurUserQuoted == 2) {
                            ((TextView) helper.getView(R.id.status)).setText("已中标");
                        } else {
                            ((TextView) helper.getView(R.id.status)).setText("已报价");
                        }
                    } else {
                        ((TextView) helper.getView(R.id.status)).setVisibility(View.VISIBLE);
                        ((TextView) helper.getView(R.id.status)).setText("报价中");
                    }
                } else if (excuteItem.getGoodsStatus().equalsIgnoreCase("2131040")) {
                    ((TextView) helper.getView(R.id.status)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.status)).setText("已流标");
                } else if (excuteItem.getGoodsStatus().equalsIgnoreCase("2131020")) {
                    ((TextView) helper.getView(R.id.status)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.status)).setText("已作废");
                } else if (excuteItem.getGoodsStatus().equalsIgnoreCase("2131010") || excuteItem.getGoodsStatus().equalsIgnoreCase("2131050")) {
                    // 2131010 and 2131050 share the quoted case: 2 gives "已中标" and any other
                    // positive value gives "未中标". Unquoted rows get a text that depends on which
                    // of the two codes matched.
                    if (nCurUserQuoted > 0) {
                        if (nCurUserQuoted == 2) {
                            ((TextView) helper.getView(R.id.status)).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.status)).setText("已中标");
                        } else {
                            ((TextView) helper.getView(R.id.status)).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.status)).setText("未中标");
                        }
                    } else {
                        if (excuteItem.getGoodsStatus().equalsIgnoreCase("2131010")) {
                            ((TextView) helper.getView(R.id.status)).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.status)).setText("已完成");
                        } else {
                            ((TextView) helper.getView(R.id.status)).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.status)).setText("已完结");
                        }
                    }
                } else {
                    // Any other status hides the label. Each branch above sets visibility itself,
                    // so a reused row that was hidden becomes visible again.
                    helper.getView(R.id.status).setVisibility(View.GONE);
                }
            }
            // A group with more than one summary gets the purple "合" badge, which takes precedence
            // over the bid-type badges.
            if (item.getArrGoodsAbstractInfo().size() > 1) {
                helper.getView(R.id.goodsSign).setVisibility(View.VISIBLE);
                helper.getView(R.id.goodsSign).setBackgroundResource(R.color.flag_purple);
                helper.setText(R.id.goodsSign, "合");
            } else {
                // Bid type is compared through toString(), ignoring case, with
                // GoodsInfo.bid_type_month (blue "标") and GoodsInfo.bid_type_jing (yellow "竞"). A
                // null or any other bid type hides the badge.
                if (excuteItem.getBidType() != null && excuteItem.getBidType().toString().equalsIgnoreCase(GoodsInfo.bid_type_month)) {
                    helper.getView(R.id.goodsSign).setVisibility(View.VISIBLE);
                    helper.getView(R.id.goodsSign).setBackgroundResource(R.color.flag_blue_3);
                    helper.setText(R.id.goodsSign, "标");
                } else if (excuteItem.getBidType() != null && excuteItem.getBidType().toString().equalsIgnoreCase(GoodsInfo.bid_type_jing)) {
                    helper.getView(R.id.goodsSign).setVisibility(View.VISIBLE);
                    helper.getView(R.id.goodsSign).setBackgroundResource(R.color.flag_yellow);
                    helper.setText(R.id.goodsSign, "竞");
                } else {
                    helper.getView(R.id.goodsSign).setVisibility(View.GONE);
                }
            }

            // The outer code row is shown only for a non-empty outer code and hidden otherwise.
            if (!TextUtils.isEmpty(excuteItem.getOuterCode())) {
                helper.setText(R.id.tvOuterCode, excuteItem.getOuterCode());
                helper.getView(R.id.outerCodeLl).setVisibility(View.VISIBLE);
            } else
                helper.getView(R.id.outerCodeLl).setVisibility(View.GONE);

        }
    }

}
