/*
 * Read-only wrapper around a single company ID; null when never filled.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CompanyQryParamInfo implements Serializable {
    private String companyID;

    public String getCompanyID() {
        return companyID;
    }
}
