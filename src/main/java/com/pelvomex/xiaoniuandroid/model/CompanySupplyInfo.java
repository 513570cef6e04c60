/*
 * Read-only entry for a supply point: name, distance, oil or gas price and a linkman. Distance and
 * price stay text, so numeric use needs parsing first.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CompanySupplyInfo implements Serializable {
    private String companySupplyName;
    private String distance;
    private LinkmanInfo linkmanInfo;
    private String oilGasPrice;

    public String getCompanySupplyName() {
        return companySupplyName;
    }

    public String getDistance() {
        return distance;
    }

    public LinkmanInfo getLinkmanInfo() {
        return linkmanInfo;
    }

    public String getOilGasPrice() {
        return oilGasPrice;
    }
}
