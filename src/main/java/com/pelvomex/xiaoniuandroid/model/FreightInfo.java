/*
 * Serializable holder for one BigDecimal total, settable but with no getter in the class.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class FreightInfo implements Serializable {
    private BigDecimal total;

    public void setTotal(BigDecimal total) {
        this.total = total;
    }
}
