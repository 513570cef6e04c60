/*
 * Serializable, mutable holder of vehicle requirements: a nested car summary object, a ship
 * summary kept only as a string, and a vehicle mode string, each replaceable through its setter.
 * Serializing it also needs CarAbstractInfo to be Serializable whenever that field is set.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class VehicleNeedsInfo implements Serializable {
    private CarAbstractInfo carAbstractInfo;
    private String shipAbstractInfo;
    private String vehicleMode;

    public CarAbstractInfo getCarAbstractInfo() {
        return carAbstractInfo;
    }

    public void setCarAbstractInfo(CarAbstractInfo carAbstractInfo) {
        this.carAbstractInfo = carAbstractInfo;
    }

    public String getShipAbstractInfo() {
        return shipAbstractInfo;
    }

    public void setShipAbstractInfo(String shipAbstractInfo) {
        this.shipAbstractInfo = shipAbstractInfo;
    }

    public String getVehicleMode() {
        return vehicleMode;
    }

    public void setVehicleMode(String vehicleMode) {
        this.vehicleMode = vehicleMode;
    }
}
