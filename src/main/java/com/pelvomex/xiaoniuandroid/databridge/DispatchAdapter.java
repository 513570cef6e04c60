/*
 * Binds one dispatch summary row in a list. It first works out which roles the logged-in user and
 * company hold on that dispatch, then fills in the code, the settlement amount, the status, the
 * route cities, the cargo amounts and the optional external code. The four role flags are fields,
 * but each convert call overwrites all of them before any view is touched, so they only describe
 * the row being bound. The status view is written twice: first by the order-status display and
 * then, when cargo exists, by the dispatch-status display. Permission checks combined with the
 * role flags gate the handling of the action button.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniuandroid.model.DispatchInfo2;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/*
 * 配载列表的Adapter
 */

public class DispatchAdapter extends NiuBaseAdapter<DispatchAbstractInfo2> {

    /*
     * 是否是发货方
     */
    private boolean isConsignor;

    /*
     * 是否是收货方
     */
    private boolean isConsignee;

    /*
     * 是否是承运方（载具使用方）
     */
    private boolean isCarrier;
    /**
     * 是否为司机
     */
    private boolean isDriver;

    private NiuDialog niuDialog = null;

    private static final int REQUEST_CODE_PROCESS = 1;

    private DispatchInfo2 _dispatchInfo = new DispatchInfo2();

    String dispatchId;
    String dispatchStatus;

    private String fromActivity;

    public DispatchAdapter(Context context, List<DispatchAbstractInfo2> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    /**
     * Same as the three-argument constructor, but it also keeps the caller-supplied string in
     * fromActivity.
     */
    public DispatchAdapter(Context context, List<DispatchAbstractInfo2> mDatas, int itemLayoutId, String from) {
        super(context, mDatas, itemLayoutId);
        this.fromActivity = from;
    }

    /**
     * Binds one row. The four role flags are recomputed per row from the current user and company;
     * a missing consignor, consignee, carrier company or chief driver leaves the matching flag false.
     */
    @Override
    public void convert(final ViewHolder helper, final DispatchAbstractInfo2 dispatchAbstractInfo) {
        //判断是不是发货方
        isConsignor = dispatchAbstractInfo.getConsignorInfo() != null && NiuApplication.getInstance().getCurrentUserID()
                .equalsIgnoreCase(dispatchAbstractInfo.getConsignorInfo().getUserID());
        //判断是不是收货方
        isConsignee = dispatchAbstractInfo.getConsigneeInfo() != null && NiuApplication.getInstance().getCurrentUserID()
                .equalsIgnoreCase(dispatchAbstractInfo.getConsigneeInfo().getUserID());
        //判断是不是承运方（载具使用方）
        isCarrier = dispatchAbstractInfo.getCarrierInfo() != null && dispatchAbstractInfo.getCarrierInfo().getCompanyInfo() != null
                && NiuApplication.getInstance().getCompanyInfo().getCompanyID()
                .equalsIgnoreCase(dispatchAbstractInfo.getCarrierInfo().getCompanyInfo().getCompanyID());
        //判断是不是司机
        isDriver = dispatchAbstractInfo.getChiefDriverAbstractInfo() != null &&
                NiuApplication.getInstance().getCurrentUserID()
                        .equalsIgnoreCase(dispatchAbstractInfo.getChiefDriverAbstractInfo().getUserID());

        ((TextView) helper.getView(R.id.tv)).setText(context.getResources().getString(R.string.dispatch_code_desc));

        ((TextView) helper.getView(R.id.goodsCode)).setText(dispatchAbstractInfo.getDispatchCode());
        // An empty string means there is no amount, and it is rendered as 无 below. The amount is
        // used only when payment info and money exist and money does not equal BigDecimal.ZERO.
        // Because equals also compares scale, a zero stored as 0.00 still passes this check and
        // gets formatted.
        String money = "";
        if (dispatchAbstractInfo.getPaymentModeInfo() != null
                && dispatchAbstractInfo.getPaymentModeInfo().getMoney() != null && !dispatchAbstractInfo.getPaymentModeInfo().getMoney().equals(BigDecimal.ZERO)) {
            // Rounds half-up to two places and then converts through double, which drops trailing
            // zeros. For example, 12.345 becomes 12.35, and 12.50 becomes the string 12.5 before
            // Utils.showMoneyNumber formats it.
            money = String.valueOf(dispatchAbstractInfo.getPaymentModeInfo().getMoney().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        }
        ((TextView) helper.getView(R.id.tvPayMoneyDesc)).setText("结算金额 ");
        ((TextView) helper.getView(R.id.tvPayMoney)).setText(money.equals("") ? "无" : "¥" + Utils.showMoneyNumber(money));
        helper.setVisible(R.id.status, true);
        ViewUtils.displayOrderStatus((TextView) helper.getView(R.id.status), dispatchAbstractInfo.getDispatchStatus());
        if (dispatchAbstractInfo.getConsignorInfo() != null)
            Utils.setViewInfo(((TextView) helper.getView(R.id.deliveryCity)), Utils.getAddressText(dispatchAbstractInfo.getConsignorInfo().getAddressInfo(), context));
        if (dispatchAbstractInfo.getConsigneeInfo() != null)
            Utils.setViewInfo(((TextView) helper.getView(R.id.destinationCity)), Utils.getAddressText(dispatchAbstractInfo.getConsigneeInfo().getAddressInfo(), context));
        ArrayList<CargoInfo> arrCargoInfo = dispatchAbstractInfo.getArrCargoInfo();

        if (arrCargoInfo != null && arrCargoInfo.size() > 0) {
            // Runs after displayOrderStatus on the same view, so for rows with at least one cargo
            // entry its settings are the ones applied last.
            ViewUtils.displayDispatchStatusNew(helper.getView(R.id.status), dispatchAbstractInfo.getDispatchStatus());
        }
        if (arrCargoInfo != null && arrCargoInfo.size() > 0) {
            // Receives the whole row view rather than a single child, with the same argument 6
            // that the dispatch branch of EvaluateAdapter uses.
            ViewUtils.displayCargoAmountNew(helper.getConvertView(), arrCargoInfo, 6, true);
        }
        // Requires both the Q040030 permission and at least one of the four roles. Only status
        // 1141000 then sets the load label, and the button is left hidden.
        if (Utils.isAuth("Q040030") && (isConsignor || isConsignee || isDriver || isCarrier)) {
            if ("1141000".equals(dispatchAbstractInfo.getDispatchStatus())) {
                ((TextView) helper.getView(R.id.tvButton)).setText(context.getResources().getString(R.string.dispatch_load_desc));
                ((TextView) helper.getView(R.id.tvButton)).setVisibility(View.GONE);
            }
        }

        // Unlike the block above, the consignor role alone does not qualify here. With permission
        // Q040040 and status 1141010, the sign label is set and the button is again hidden.
        if (Utils.isAuth("Q040040") && (isConsignee || isDriver || isCarrier)) {
            if ("1141010".equals(dispatchAbstractInfo.getDispatchStatus())) {
                ((TextView) helper.getView(R.id.tvButton)).setText(context.getResources().getString(R.string.dispatch_sign_desc));
                ((TextView) helper.getView(R.id.tvButton)).setVisibility(View.GONE);
            }
        }
        /**
         * 是否显示外部单号
         */
        if (!TextUtils.isEmpty(dispatchAbstractInfo.getOuterCode())) {
            helper.setText(R.id.tvOuterCode, dispatchAbstractInfo.getOuterCode());
            // Both branches set the container's visibility, so the external-code block shows
            // exactly when the code is non-empty.
            helper.getView(R.id.outerCodeLl).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.outerCodeLl).setVisibility(View.GONE);
        }
    }

}
