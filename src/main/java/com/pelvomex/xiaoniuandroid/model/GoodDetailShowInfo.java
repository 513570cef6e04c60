/*
 * Serializable bundle of a cargo list, consignee, consignor, a GoodsInfo and a flag for showing
 * linkman details. Each field has a getter and a setter that store references as given, so an
 * instance can be built up field by field.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodDetailShowInfo implements Serializable {
    private ArrayList<CargoInfo> arrCargoInfo;
    private LinkmanInfo consigneeInfo;
    private LinkmanInfo consignorInfo;
    private GoodsInfo goodsInfo;
    /**
     * Primitive boolean, so it stays false until setShowLinkmanInfos(true) is called.
     */
    private boolean showLinkmanInfos;

    public ArrayList<CargoInfo> getArrCargoInfo() {
        return arrCargoInfo;
    }

    /**
     * Keeps the caller's list instance, so later edits to that list appear here.
     */
    public void setArrCargoInfo(ArrayList<CargoInfo> arrCargoInfo) {
        this.arrCargoInfo = arrCargoInfo;
    }

    public LinkmanInfo getConsigneeInfo() {
        return consigneeInfo;
    }

    public void setConsigneeInfo(LinkmanInfo consigneeInfo) {
        this.consigneeInfo = consigneeInfo;
    }

    public LinkmanInfo getConsignorInfo() {
        return consignorInfo;
    }

    public void setConsignorInfo(LinkmanInfo consignorInfo) {
        this.consignorInfo = consignorInfo;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public boolean isShowLinkmanInfos() {
        return showLinkmanInfos;
    }

    public void setShowLinkmanInfos(boolean showLinkmanInfos) {
        this.showLinkmanInfos = showLinkmanInfos;
    }
}
