/*
 * Carries a company telephone number as a String, with a getter only.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class PlatformGetIndexSetting implements Serializable {
    private String companyTel;

    public String getCompanyTel() {
        return companyTel;
    }
}
