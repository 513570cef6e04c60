/*
 * Serializable, fully mutable pair of an account name and an amount description, both plain
 * strings stored as given.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class GoodsAccount implements Serializable {
    /**
     * The amount is descriptive text, not a number, so it cannot be summed without parsing.
     */
    private String goodsAccountAmountDesc;
    private String goodsAccountName;

    public String getGoodsAccountAmountDesc() {
        return goodsAccountAmountDesc;
    }

    public void setGoodsAccountAmountDesc(String goodsAccountAmountDesc) {
        this.goodsAccountAmountDesc = goodsAccountAmountDesc;
    }

    public String getGoodsAccountName() {
        return goodsAccountName;
    }

    public void setGoodsAccountName(String goodsAccountName) {
        this.goodsAccountName = goodsAccountName;
    }
}
