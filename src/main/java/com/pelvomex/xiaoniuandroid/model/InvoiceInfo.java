/*
 * Carries read-only invoice figures: a code, the receiver name, the type, and the tax and total
 * amounts. Every amount and the rate is a String, so any arithmetic needs parsing first. No setter
 * or constructor assigns these fields here, so each getter returns null until they are filled
 * elsewhere.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {
    private String driverInvoiceCode;
    private String invoiceReceiverName;
    private String invoiceType;
    private String taxAmount;
    private String taxRate;
    private String totalAmount;
    private String totalAmountIncludeTax;

    public String getDriverInvoiceCode() {
        return driverInvoiceCode;
    }

    public String getInvoiceReceiverName() {
        return invoiceReceiverName;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalAmountIncludeTax() {
        return totalAmountIncludeTax;
    }
}
