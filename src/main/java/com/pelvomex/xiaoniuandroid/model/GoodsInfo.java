/*
 * Holds a goods record as serializable, read-only data: bid type, quotation count and quotation
 * list, price limits and totals, cargo, vehicle needs, companies, goods groups, extra field
 * columns, invoice and payment data, consignee, consignor, carrier and trustor, plus status, audit
 * and time strings. No setter or constructor assigns anything, so every value comes from
 * deserialization, and prices and times stay unparsed strings. Three bid_type string constants sit
 * beside the Integer bidType field.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsInfo implements Serializable {
    /**
     * These constants are Strings while bidType is an Integer, so comparing them needs a
     * conversion: Integer 3 never equals "3", but String.valueOf(3) gives "3", which equals
     * bid_type_month.
     */
    public static final String bid_type_jing = "1";
    public static final String bid_type_month = "3";
    public static final String bid_type_time = "2";

    /**
     * Getters return the stored lists themselves, so edits made through them change this record.
     */
    private ArrayList<CargoInfo> arrCargoInfo;
    private ArrayList<CompanyInfo> arrCompanyInfo;
    private ArrayList<ExpansionFieldColumn> arrExpansionFieldColumn;
    private ArrayList<GoodsGroupInfo> arrGoodsGroupInfo;
    private ArrayList<QuotationInfo3> arrQuotationInfo3;
    private ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo;
    private String arrivalDate;
    private String auditStatus;
    private String bidSettlementDispatchID;
    /**
     * Boxed Integer, so getBidType may return null, and String.valueOf on a null Integer gives
     * "null", which matches none of the constants.
     */
    private Integer bidType;
    private UserInfo carrierInfo;
    private LinkmanInfo consigneeInfo;
    private LinkmanInfo consignorInfo;
    private String consignorPrice;
    private String consignorTotalPrice;
    private String createrCompanyID;
    private String deliveryDate;
    private String desc;
    private String executeEndTime;
    private String executeStartTime;
    private String goodsGroupCode;
    private String goodsID;
    private String goodsGroupID;
    private String goodsStatus;
    private String groupDeliveryDate;
    private String groupHighPrice;
    private String groupQuotationClosingTime;
    /**
     * Boxed Boolean, so getHasCarried returns null when the value is absent; test it with
     * Boolean.TRUE.equals rather than by unboxing.
     */
    private Boolean hasCarried;
    private InvoiceInfo invoiceInfo;
    private String invoiceRequest;
    /**
     * Price limits are strings, so compare them numerically only after parsing, for example as
     * BigDecimal, because as text "90" sorts after "100".
     */
    private String limitHighestPrice;
    private String maxPrice;
    private String minPrice;
    private String paymentMode;
    private String priceMode;
    private String priceType;
    /**
     * Closing times, like the other time and date fields, are unparsed strings; ordering them as
     * text is correct only if every value uses the same fixed-width format.
     */
    private String quotationClosingTime;
    /**
     * Boxed Integer, unlike the primitive count in GoodsAbstractInfo4, so null is possible here.
     */
    private Integer quotationCount;
    private UserInfo trustorInfo;
    /**
     * valuationMode and valuationModeDesc arrive separately, and nothing here derives one from the
     * other.
     */
    private String valuationMode;
    private String valuationModeDesc;
    private Boolean publicGoods;
    private String goodsValue;
    private String unitPrice;

    public ArrayList<CargoInfo> getArrCargoInfo() {
        return arrCargoInfo;
    }

    public ArrayList<CompanyInfo> getArrCompanyInfo() {
        return arrCompanyInfo;
    }

    public ArrayList<ExpansionFieldColumn> getArrExpansionFieldColumn() {
        return arrExpansionFieldColumn;
    }

    public ArrayList<GoodsGroupInfo> getArrGoodsGroupInfo() {
        return arrGoodsGroupInfo;
    }

    public ArrayList<QuotationInfo3> getArrQuotationInfo3() {
        return arrQuotationInfo3;
    }

    public ArrayList<VehicleNeedsInfo> getArrVehicleNeedsInfo() {
        return arrVehicleNeedsInfo;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getBidSettlementDispatchID() {
        return bidSettlementDispatchID;
    }

    public Integer getBidType() {
        return bidType;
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

    public String getConsignorPrice() {
        return consignorPrice;
    }

    public String getConsignorTotalPrice() {
        return consignorTotalPrice;
    }

    public String getCreaterCompanyID() {
        return createrCompanyID;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDesc() {
        return desc;
    }

    public String getExecuteEndTime() {
        return executeEndTime;
    }

    public String getExecuteStartTime() {
        return executeStartTime;
    }

    public String getGoodsGroupCode() {
        return goodsGroupCode;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsGroupID() {
        return goodsGroupID;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public String getGroupDeliveryDate() {
        return groupDeliveryDate;
    }

    public String getGroupHighPrice() {
        return groupHighPrice;
    }

    public String getGroupQuotationClosingTime() {
        return groupQuotationClosingTime;
    }

    public Boolean getHasCarried() {
        return hasCarried;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public String getInvoiceRequest() {
        return invoiceRequest;
    }

    public String getLimitHighestPrice() {
        return limitHighestPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPriceMode() {
        return priceMode;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getQuotationClosingTime() {
        return quotationClosingTime;
    }

    public Integer getQuotationCount() {
        return quotationCount;
    }

    public UserInfo getTrustorInfo() {
        return trustorInfo;
    }

    public String getValuationMode() {
        return valuationMode;
    }

    public String getValuationModeDesc() {
        return valuationModeDesc;
    }
}
