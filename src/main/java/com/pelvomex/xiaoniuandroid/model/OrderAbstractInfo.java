/*
 * A read-only summary of one order. It holds its ID, order code and outer code, two statuses,
 * creation time, the carrier, trustor, consignor and consignee, a cargo list, the goods names in
 * one String, and money figures.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderAbstractInfo implements Serializable {
    /**
     * The cargo list can be null as well as empty, so code that iterates it must handle both.
     */
    private ArrayList<CargoInfo> arrCargoInfo;
    private UserInfo carrierInfo;
    private LinkmanInfo consigneeInfo;
    private LinkmanInfo consignorInfo;
    private String createTime;
    private AmountInfo dispatchAmountInfo;
    private String goodsNameLst;
    /**
     * money and settleMoney are BigDecimals; compare them with compareTo, not equals, because
     * equals also checks scale and treats 1.0 and 1.00 as different.
     */
    private BigDecimal money;
    /**
     * Both status fields are Strings, not enums, so any check on them compares text.
     */
    private String orderAuditorStatus;
    private String orderCode;
    private String orderID;
    private String orderStatus;
    private String outerCode;
    private BigDecimal settleMoney;
    private UserInfo trustorInfo;

    public ArrayList<CargoInfo> getArrCargoInfo() {
        return arrCargoInfo;
    }

    public UserInfo getCarrierInfo() {
        return carrierInfo;
    }

    public LinkmanInfo getConsigneeInfo() {
        return consigneeInfo;
    }

    public LinkmanInfo getConsignorInfo() {
        return consignorInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public AmountInfo getDispatchAmountInfo() {
        return dispatchAmountInfo;
    }

    public String getGoodsNameLst() {
        return goodsNameLst;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public String getOrderAuditorStatus() {
        return orderAuditorStatus;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOuterCode() {
        return outerCode;
    }

    public BigDecimal getSettleMoney() {
        return settleMoney;
    }

    public UserInfo getTrustorInfo() {
        return trustorInfo;
    }
}
