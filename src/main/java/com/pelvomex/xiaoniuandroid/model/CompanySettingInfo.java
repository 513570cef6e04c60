/*
 * Read-only per-company settings: switches, options, the operating company and display flags.
 * Boolean and Integer fields are wrappers that read null when never filled, unlike forceToOpt
 * (int) and quotationClosingTime (boolean), which read 0 and false.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CompanySettingInfo implements Serializable {
    private Boolean certificationQuotation;
    private int forceToOpt;
    private String freightSettleSwitch;
    private Boolean isFregihtBroker;
    private String loadReceiptSetting;
    private String optCompanyID;
    private String optCompanyName;
    private Integer showAddress;
    private boolean quotationClosingTime;
    private Boolean goodsInsureEnable;
    private Integer shippingSign;

    /**
     * May return null; Boolean.TRUE.equals on the result avoids the NullPointerException that
     * unboxing it in a plain if would throw.
     */
    public Boolean getCertificationQuotation() {
        return certificationQuotation;
    }

    public int getForceToOpt() {
        return forceToOpt;
    }

    public String getFreightSettleSwitch() {
        return freightSettleSwitch;
    }

    public Boolean getIsFregihtBroker() {
        return isFregihtBroker;
    }

    public String getLoadReceiptSetting() {
        return loadReceiptSetting;
    }

    public String getOptCompanyID() {
        return optCompanyID;
    }

    public String getOptCompanyName() {
        return optCompanyName;
    }

    public Integer getShowAddress() {
        return showAddress;
    }

    /**
     * Primitive boolean exposed with a get prefix rather than is.
     */
    public boolean getQuotationClosingTime() {
        return quotationClosingTime;
    }

    public Boolean getGoodsInsureEnable() {
        return goodsInsureEnable;
    }

    public Integer getShippingSign() {
        return shippingSign;
    }
}
