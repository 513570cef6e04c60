/*
 * Holds one goods group as read-only data: the group ID, a consignor total price kept as a String,
 * and the list of GoodsAbstractInfo4 entries in the group.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupGoodsAbstractInfo implements Serializable {
    private ArrayList<GoodsAbstractInfo4> arrGoodsAbstractInfo;
    private String goodsGroupID;
    private String groupConsignorTotalPrice;

    public ArrayList<GoodsAbstractInfo4> getArrGoodsAbstractInfo() {
        return arrGoodsAbstractInfo;
    }

    public String getGoodsGroupID() {
        return goodsGroupID;
    }

    public String getGroupConsignorTotalPrice() {
        return groupConsignorTotalPrice;
    }
}
