/*
 * Holds a vehicle licence record as serializable strings: registration, owner, engine and VIN,
 * masses, dimensions, dates, and the licence's photo URLs and file IDs. Most descriptive fields
 * have both a getter and a setter, so a caller can fill or correct the record field by field. The
 * three photo URLs are read-only, and the three ID fields are write-only. Setters store the
 * argument without trimming, parsing or null checks.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class DrivingLicenseInfo implements Serializable {
    /**
     * Even counts, masses and dimensions are strings, so arithmetic or comparison needs parsing;
     * as text, "1500".compareTo("900") is negative because '1' sorts before '9'.
     */
    private String approvedPassengersCapacity;
    private String brandModel;
    private String clearance;
    private String driveringLicenseAuthority;
    private String driveringLicenseBackUrl;
    private String driveringLicenseFileNo;
    private String driveringLicenseFrontUrl;
    private String drivingLicensePhotoUrl;
    private String engineNo;
    /**
     * Dates are strings as well, so any ordering check between issue, register, expiry and scrap
     * dates must parse them first, and nothing here does so.
     */
    private String expiryDate;
    private String grossMass;
    private String issueDate;
    private String overallDimension;
    private String owner;
    private String registerDate;
    private String scrapDate;
    private String tractionGrossMass;
    private String unladenMass;
    private String useCharacter;
    private String vin;
    private String driveringLicenseBackID;
    private String driveringLicenseFrontID;
    private String driveringLicensePhotoID;

    public String getApprovedPassengersCapacity() {
        return approvedPassengersCapacity;
    }

    /**
     * Like every setter here, this overwrites the field unconditionally, so passing null clears an
     * earlier value.
     */
    public void setApprovedPassengersCapacity(String approvedPassengersCapacity) {
        this.approvedPassengersCapacity = approvedPassengersCapacity;
    }

    public String getBrandModel() {
        return brandModel;
    }

    public void setBrandModel(String brandModel) {
        this.brandModel = brandModel;
    }

    public String getClearance() {
        return clearance;
    }

    public void setClearance(String clearance) {
        this.clearance = clearance;
    }

    public String getDriveringLicenseAuthority() {
        return driveringLicenseAuthority;
    }

    public void setDriveringLicenseAuthority(String driveringLicenseAuthority) {
        this.driveringLicenseAuthority = driveringLicenseAuthority;
    }

    /**
     * Read-only here: no setter exists, so this URL changes only through deserialization or
     * reflection.
     */
    public String getDriveringLicenseBackUrl() {
        return driveringLicenseBackUrl;
    }

    public String getDriveringLicenseFileNo() {
        return driveringLicenseFileNo;
    }

    public void setDriveringLicenseFileNo(String driveringLicenseFileNo) {
        this.driveringLicenseFileNo = driveringLicenseFileNo;
    }

    public String getDriveringLicenseFrontUrl() {
        return driveringLicenseFrontUrl;
    }

    public String getDrivingLicensePhotoUrl() {
        return drivingLicensePhotoUrl;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getGrossMass() {
        return grossMass;
    }

    public void setGrossMass(String grossMass) {
        this.grossMass = grossMass;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getOverallDimension() {
        return overallDimension;
    }

    public void setOverallDimension(String overallDimension) {
        this.overallDimension = overallDimension;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getScrapDate() {
        return scrapDate;
    }

    public void setScrapDate(String scrapDate) {
        this.scrapDate = scrapDate;
    }

    public String getTractionGrossMass() {
        return tractionGrossMass;
    }

    public void setTractionGrossMass(String tractionGrossMass) {
        this.tractionGrossMass = tractionGrossMass;
    }

    public String getUnladenMass() {
        return unladenMass;
    }

    public void setUnladenMass(String unladenMass) {
        this.unladenMass = unladenMass;
    }

    public String getUseCharacter() {
        return useCharacter;
    }

    public void setUseCharacter(String useCharacter) {
        this.useCharacter = useCharacter;
    }

    public String getVin() {
        return vin;
    }

    /**
     * The VIN is stored verbatim; the setter applies no length or character check.
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Write-only: the class has no getter for this field, so its value leaves the object only
     * through serialization or reflection.
     */
    public void setDriveringLicenseBackID(String driveringLicenseBackID) {
        this.driveringLicenseBackID = driveringLicenseBackID;
    }

    public void setDriveringLicenseFrontID(String driveringLicenseFrontID) {
        this.driveringLicenseFrontID = driveringLicenseFrontID;
    }

    public void setDriveringLicensePhotoID(String driveringLicensePhotoID) {
        this.driveringLicensePhotoID = driveringLicensePhotoID;
    }
}
