/*
 * Groups a member's company summary with its linkman's contact details; both getters return null
 * until the fields are filled elsewhere.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class MemberInfo implements Serializable {
    private CompanyAbstractInfo companyAbstractInfo;
    private LinkmanInfo linkmanInfo;

    public CompanyAbstractInfo getCompanyAbstractInfo() {
        return companyAbstractInfo;
    }

    public LinkmanInfo getLinkmanInfo() {
        return linkmanInfo;
    }
}
