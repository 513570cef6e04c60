/*
 * A read-only vehicle summary. It holds its ID, code and mode, a front photo URL, car, second car
 * and ship details, a default driver, a city list and a location city, certification fields, a
 * free flag and two weights.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleAbstractInfo2 implements Serializable {
    /**
     * The city list is separate from locationCityInfo and may be null or empty.
     */
    private ArrayList<CityInfo> arrCityInfo;
    private CarInfo carInfo;
    private CarInfo carInfo2;
    private String certificateOverdueStatus;
    private DriverAbstractInfo defaultDriverInfo;
    private String frontPhotoUrl;
    /**
     * isCertification is a boxed Boolean that can be null, while needCertification is a primitive
     * that reads false when unset; unboxing a null isCertification throws NullPointerException.
     */
    private Boolean isCertification;
    private CityInfo locationCityInfo;
    private boolean needCertification;
    private CarInfo shipInfo;
    private String vehicleID;
    private String vehicleMode;
    private boolean free;
    private String vehicleCode;
    /**
     * grossWeight and tare are doubles that read 0.0 when unset, so a zero cannot be told apart
     * from a missing value.
     */
    private double grossWeight;
    private double tare;

    public ArrayList<CityInfo> getArrCityInfo() {
        return arrCityInfo;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public CarInfo getCarInfo2() {
        return carInfo2;
    }

    public String getCertificateOverdueStatus() {
        return certificateOverdueStatus;
    }

    public DriverAbstractInfo getDefaultDriverInfo() {
        return defaultDriverInfo;
    }

    public String getFrontPhotoUrl() {
        return frontPhotoUrl;
    }

    public Boolean getIsCertification() {
        return isCertification;
    }

    public CityInfo getLocationCityInfo() {
        return locationCityInfo;
    }

    public boolean getNeedCertification() {
        return needCertification;
    }

    public CarInfo getShipInfo() {
        return shipInfo;
    }

    public String getVehicleID() {
        return vehicleID;
    }

    public String getVehicleMode() {
        return vehicleMode;
    }

    public boolean isFree() {
        return free;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public double getGrossWeight() {
        return grossWeight;
    }

    public double getTare() {
        return tare;
    }
}
