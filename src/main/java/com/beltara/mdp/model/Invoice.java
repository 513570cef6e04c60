/*
 * Serializable Gson model of an invoice: receiver, tax rate and amounts, driver and enterprise
 * codes, and a status code.
 */
package com.beltara.mdp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Invoice implements Serializable {
    @SerializedName("invoiceReceiverName")
    private String invoiceReceiverName;

    /**
     * The amounts are primitive doubles, so a missing or null JSON value leaves 0.0 instead of
     * null.
     */
    @SerializedName("taxRate")
    private double taxRate;

    @SerializedName("taxAmount")
    private double taxAmount;

    @SerializedName("totalAmount")
    private double totalAmount;

    @SerializedName("totalAmountIncludeTax")
    private double totalAmountIncludeTax;

    @SerializedName("driverInvoiceCode")
    private String driverInvoiceCode;

    @SerializedName("enterpriseCode")
    private String enterpriseCode;

    /**
     * Also primitive, so an absent key reads as 0.
     */
    @SerializedName("statusCode")
    private int statusCode;
}
