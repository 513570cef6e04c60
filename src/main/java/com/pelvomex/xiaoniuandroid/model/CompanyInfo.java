/*
 * Holds a company's profile: identity, bank account, certification, contacts, photos, ratings, and
 * nested address, linkman and settings objects. Most fields can only be read; addressInfo,
 * companyType, choose and loastOne can be set and read, while unifiedSocialCreditIdentifier can
 * only be set. Fields differ when never filled: primitives read 0 or false, and Boolean and
 * Integer wrappers read null, except choose and loastOne, which start false.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CompanyInfo implements Serializable {
    public static final String natural_person = "2091000";

    private AddressInfo addressInfo;
    private String companyAdmin;
    private String companyAgentCode;
    private CompanySettingInfo companySettingInfo;
    private boolean noCarCarrierPlatform;
    private String anyCompanyName;
    private String bankAccount;
    private String bankAccountName;
    private String bizLicensePhotoUrl;
    /**
     * Unlike choose, certification has no initializer, so getCertification returns null when never
     * filled; unboxing that into a boolean throws NullPointerException.
     */
    private Boolean certification;
    private int certificationStatus;
    /**
     * Starts as false, but setChoose accepts null, after which getChoose returns null and unboxing
     * it throws.
     */
    private Boolean choose = false;
    private String companyID;
    private String companyName;
    private String companyPhotoUrl;
    private String companyType;
    /**
     * Integer rather than int, so a missing count reads null, which differs from a count of 0.
     */
    private Integer complainCount;
    private String fullAddress;
    private LinkmanInfo linkmanInfo;
    private String linkmanMobile;
    private String linkmanName;
    private Boolean loastOne = false;
    private String logoPhotoUrl;
    private String openingBank;
    private String orgType;
    private String resMobile;
    /**
     * Primitive int, so an unfilled rating reads 0 and cannot be told apart from a real 0.
     */
    private int serviceStar;
    private String taxCode;
    private Integer tradedCount;
    private String unifiedSocialCreditIdentifier;

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getAnyCompanyName() {
        return anyCompanyName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBizLicensePhotoUrl() {
        return bizLicensePhotoUrl;
    }

    public Boolean getCertification() {
        return certification;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public Boolean getChoose() {
        return choose;
    }

    public void setChoose(Boolean choose) {
        this.choose = choose;
    }

    public String getCompanyID() {
        return companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyPhotoUrl() {
        return companyPhotoUrl;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public Integer getComplainCount() {
        return complainCount;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public LinkmanInfo getLinkmanInfo() {
        return linkmanInfo;
    }

    public String getLinkmanMobile() {
        return linkmanMobile;
    }

    public String getLinkmanName() {
        return linkmanName;
    }

    public Boolean getLoastOne() {
        return loastOne;
    }

    public void setLoastOne(Boolean loastOne) {
        this.loastOne = loastOne;
    }

    public String getLogoPhotoUrl() {
        return logoPhotoUrl;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public String getOrgType() {
        return orgType;
    }

    public String getResMobile() {
        return resMobile;
    }

    public int getServiceStar() {
        return serviceStar;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public Integer getTradedCount() {
        return tradedCount;
    }

    /**
     * There is no matching getter in this class, so the identifier can be written but not read
     * back through it.
     */
    public void setUnifiedSocialCreditIdentifier(String unifiedSocialCreditIdentifier) {
        this.unifiedSocialCreditIdentifier = unifiedSocialCreditIdentifier;
    }

    /** the user ID of the company's administrator */
    public String getCompanyAdmin() {
        return companyAdmin;
    }

    public String getCompanyAgentCode() {
        return companyAgentCode;
    }

    public CompanySettingInfo getCompanySettingInfo() {
        return companySettingInfo;
    }

    /**
     * Primitive flag, so it reads false when never filled.
     */
    public boolean isNoCarCarrierPlatform() {
        return noCarCarrierPlatform;
    }
}
