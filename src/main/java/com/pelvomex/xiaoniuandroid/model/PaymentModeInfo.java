/*
 * Describes a payment mode with its code, description, voucher type and money, and offers a static
 * lookup from a mode code to a fixed label.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class PaymentModeInfo implements Serializable {
    public static final String payment_type_readymoney = "1201000";

    private String paymentMode;
    private String paymentModeDesc;
    private String voucherType;
    private BigDecimal money;

    /**
     * The name of a payment mode code, or null for an unknown code.
     */
    public static String getPaymentModeDesc(String paymentMode) {
        // A switch on a null String throws NullPointerException, so null is answered before the
        // switch.
        if (paymentMode == null) {
            return null;
        }
        // Four codes map to labels; "1201030" hits its own case, while any other code, such as
        // "1201040", falls to default and gives null.
        switch (paymentMode) {
            case payment_type_readymoney:
                return "现付";
            case "1201010":
                return "到付";
            case "1201020":
                return "回单付";
            case "1201030":
                return "月结";
            default:
                return null;
        }
    }

    /**
     * Returns the stored field, not a lookup of paymentMode, and setPaymentMode does not update
     * it.
     */
    public String getPaymentModeDesc() {
        return paymentModeDesc;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }
}
