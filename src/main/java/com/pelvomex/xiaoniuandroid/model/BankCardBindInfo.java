/*
 * Read-only holder for a bound bank card's account, bank, opening bank, city and holder name; each
 * getter returns its field unchanged, which is null unless set outside these methods.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class BankCardBindInfo implements Serializable {
    private String bankAccount;
    private String bankCity;
    private String bankName;
    private String openingBank;
    private String userName;
    private String bankcode;

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankCity() {
        return bankCity;
    }

    public String getBankName() {
        return bankName;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public String getUserName() {
        return userName;
    }
}
