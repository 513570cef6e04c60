/*
 * Holds a vehicle's archive record as fifteen String fields: manufacture, purchase and
 * registration data, links to document images, and the IDs of those documents. The class
 * implements Serializable, so an instance can be written whole with Java serialization. Every
 * field is a String, so dates and the price go in and come out exactly as given, with no parsing
 * or checking.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class VehicleArchivesInfo implements Serializable {
    /**
     * Dates here and below are kept as text in whatever format the sender used; nothing in this
     * class checks or converts them.
     */
    private String manufactureDate;
    private String purchaseDate;
    private String purchaseInvoiceUrl;
    /**
     * The price is text as well, so no rounding or currency handling happens here; code that
     * computes with it has to parse it first.
     */
    private String purchasePrice;
    private String purchaseTaxUrl;
    private String registraterCertificateNo;
    private String registraterCertificateUrl;
    /**
     * The four URL fields have getters but no setters in this class, so they get values only from
     * code that writes the fields directly.
     */
    private String inspectionCertificateUrl;
    private String registraterDate;
    private String registraterOrgans;
    private String salesUnit;
    /**
     * The four ID fields are the other way round: they have setters but no getters here.
     */
    private String inspectionCertificateID;
    private String purchaseInvoiceID;
    private String purchaseTaxID;
    private String registraterCertificateID;

    public String getManufactureDate() {
        return manufactureDate;
    }

    public void setManufactureDate(String manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getPurchaseInvoiceUrl() {
        return purchaseInvoiceUrl;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getPurchaseTaxUrl() {
        return purchaseTaxUrl;
    }

    public String getRegistraterCertificateNo() {
        return registraterCertificateNo;
    }

    public void setRegistraterCertificateNo(String registraterCertificateNo) {
        this.registraterCertificateNo = registraterCertificateNo;
    }

    public String getRegistraterCertificateUrl() {
        return registraterCertificateUrl;
    }

    public String getInspectionCertificateUrl() {
        return inspectionCertificateUrl;
    }

    public String getRegistraterDate() {
        return registraterDate;
    }

    public void setRegistraterDate(String registraterDate) {
        this.registraterDate = registraterDate;
    }

    public String getRegistraterOrgans() {
        return registraterOrgans;
    }

    public void setRegistraterOrgans(String registraterOrgans) {
        this.registraterOrgans = registraterOrgans;
    }

    public String getSalesUnit() {
        return salesUnit;
    }

    public void setSalesUnit(String salesUnit) {
        this.salesUnit = salesUnit;
    }

    public void setInspectionCertificateID(String inspectionCertificateID) {
        this.inspectionCertificateID = inspectionCertificateID;
    }

    public void setPurchaseInvoiceID(String purchaseInvoiceID) {
        this.purchaseInvoiceID = purchaseInvoiceID;
    }

    public void setPurchaseTaxID(String purchaseTaxID) {
        this.purchaseTaxID = purchaseTaxID;
    }

    public void setRegistraterCertificateID(String registraterCertificateID) {
        this.registraterCertificateID = registraterCertificateID;
    }
}
