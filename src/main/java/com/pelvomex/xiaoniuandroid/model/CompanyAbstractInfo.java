/*
 * Read-only company summary: ID, name, credit identifier and certification status. The status is a
 * primitive int, so it reads 0 when never filled, while the strings read null.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CompanyAbstractInfo implements Serializable {
    private int certificationStatus;
    private String companyID;
    private String companyName;
    private String unifiedSocialCreditIdentifier;

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public String getCompanyID() {
        return companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getUnifiedSocialCreditIdentifier() {
        return unifiedSocialCreditIdentifier;
    }
}
