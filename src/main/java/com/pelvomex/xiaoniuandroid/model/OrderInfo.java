/*
 * Carries just an order code, read through its getter.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }
}
