/*
 * Carries a balance, a total account balance and a URL, all Strings, so the amounts need parsing
 * before any arithmetic.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class VasBalanceInfo implements Serializable {
    private String balance;
    private String totalAccountBalance;
    private String url;

    public String getBalance() {
        return balance;
    }

    public String getTotalAccountBalance() {
        return totalAccountBalance;
    }

    public String getUrl() {
        return url;
    }
}
