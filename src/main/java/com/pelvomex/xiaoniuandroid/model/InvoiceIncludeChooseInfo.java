/*
 * Pairs an Invoice with a choose flag, so a list can mark which invoices are picked; only the flag
 * can change after construction.
 */
package com.pelvomex.xiaoniuandroid.model;

import com.beltara.mdp.model.Invoice;

import java.io.Serializable;

public class InvoiceIncludeChooseInfo implements Serializable {
    private Invoice invoiceInfo;
    /**
     * The no-argument constructor leaves this false.
     */
    private boolean choose;

    public InvoiceIncludeChooseInfo() {
    }

    public InvoiceIncludeChooseInfo(Invoice invoiceInfo, boolean choose) {
        this.invoiceInfo = invoiceInfo;
        this.choose = choose;
    }

    public Invoice getInvoiceInfo() {
        return invoiceInfo;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
