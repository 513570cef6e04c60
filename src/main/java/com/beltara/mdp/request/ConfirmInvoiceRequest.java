/*
 * A Gson body holding only the driverInvoiceCode that confirmInvoice sends.
 */
package com.beltara.mdp.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an invoice confirmation.
 */
public class ConfirmInvoiceRequest {

    @SerializedName("driverInvoiceCode")
    private String driverInvoiceCode;

    public ConfirmInvoiceRequest(String driverInvoiceCode) {
        this.driverInvoiceCode = driverInvoiceCode;
    }
}
