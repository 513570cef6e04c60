/*
 * Serializable, read-only goods summary: code, IDs, status, price mode and totals as strings, plus
 * a cargo list, consignee, consignor, trustor, bid type, quotation count and the current user's
 * quoting state.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsAbstractInfo4 implements Serializable {
    private ArrayList<CargoInfo> arrCargoInfo;
    /**
     * Boxed Integer, so unlike quotationCount it can be null and must be checked before unboxing.
     */
    private Integer bidType;
    private LinkmanInfo consigneeInfo;
    private LinkmanInfo consignorInfo;
    private String consignorTotalPrice;
    private String createTime;
    private String goodsCode;
    private String goodsID;
    private String goodsStatus;
    private String outerCode;
    private String priceMode;
    /**
     * Primitive int, so an absent count reads 0 and cannot be told apart from a real zero.
     */
    private int quotationCount;
    private UserInfo trustorInfo;
    private int curUserQuoted;

    public ArrayList<CargoInfo> getArrCargoInfo() {
        return arrCargoInfo;
    }

    public Integer getBidType() {
        return bidType;
    }

    public LinkmanInfo getConsigneeInfo() {
        return consigneeInfo;
    }

    public LinkmanInfo getConsignorInfo() {
        return consignorInfo;
    }

    public String getConsignorTotalPrice() {
        return consignorTotalPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public String getOuterCode() {
        return outerCode;
    }

    public String getPriceMode() {
        return priceMode;
    }

    public int getQuotationCount() {
        return quotationCount;
    }

    public UserInfo getTrustorInfo() {
        return trustorInfo;
    }

    /** 0: the current user has not quoted, 1: quoted, 2: won the bid. */
    public int curUserQuoted() {
        // Primitive int, so a value that was never filled reads 0, the same as the not-quoted
        // case.
        return curUserQuoted;
    }
}
