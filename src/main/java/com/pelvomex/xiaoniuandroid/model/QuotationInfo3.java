/*
 * A read-only quotation for an order: its ID, the order ID, price and total price as Strings, a
 * description, an insure type, a status, amounts and the quoting user.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class QuotationInfo3 implements Serializable {
    private AmountInfo amountInfo;
    private String desc;
    private int insureType;
    private String orderID;
    private String price;
    private String quotationID;
    /**
     * status is a boxed Integer and can be null, whereas insureType is an int that reads 0 when
     * unset; unboxing a null status throws NullPointerException.
     */
    private Integer status;
    private String totalPrice;
    private UserInfo userInfo;

    public AmountInfo getAmountInfo() {
        return amountInfo;
    }

    public String getDesc() {
        return desc;
    }

    public int getInsureType() {
        return insureType;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getPrice() {
        return price;
    }

    public String getQuotationID() {
        return quotationID;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
