/*
 * Holds a vehicle's code, colour, energy type, type, length, width, tonnage, axle and tyre counts
 * and zone, all as strings that are neither parsed nor validated. Names and IDs are split: the
 * Desc fields and type, length and width can only be read, while the matching ID fields can only
 * be written. An ID set here cannot be read back through this class, and a name read here does not
 * change when its ID is set.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CarInfo implements Serializable {
    private String axisNumber;
    private String length;
    private String tonnage;
    private String type;
    private String tyreNumber;
    private String vehicleCode;
    private String vehicleCodeColorDesc;
    private String vehicleEnergyTypeDesc;
    private String width;
    private String zone;
    private String lengthID;
    private String typeID;
    private String vehicleCodeColor;
    private String vehicleEnergyType;
    private String widthID;

    public String getAxisNumber() {
        return axisNumber;
    }

    public void setAxisNumber(String axisNumber) {
        this.axisNumber = axisNumber;
    }

    public String getLength() {
        return length;
    }

    /**
     * Tonnage comes back as stored text; a caller needing a number must parse it and handle null
     * or empty first.
     */
    public String getTonnage() {
        return tonnage;
    }

    public void setTonnage(String tonnage) {
        this.tonnage = tonnage;
    }

    public String getType() {
        return type;
    }

    public String getTyreNumber() {
        return tyreNumber;
    }

    public void setTyreNumber(String tyreNumber) {
        this.tyreNumber = tyreNumber;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public String getVehicleCodeColorDesc() {
        return vehicleCodeColorDesc;
    }

    public String getVehicleEnergyTypeDesc() {
        return vehicleEnergyTypeDesc;
    }

    public String getWidth() {
        return width;
    }

    public String getZone() {
        return zone;
    }

    /**
     * Sets only lengthID; the text returned by getLength is left as it was, so the two can
     * disagree.
     */
    public void setLengthID(String lengthID) {
        this.lengthID = lengthID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    /**
     * Sets the colour code only; getVehicleCodeColorDesc keeps its previous text.
     */
    public void setVehicleCodeColor(String vehicleCodeColor) {
        this.vehicleCodeColor = vehicleCodeColor;
    }

    public void setVehicleEnergyType(String vehicleEnergyType) {
        this.vehicleEnergyType = vehicleEnergyType;
    }

    public void setWidthID(String widthID) {
        this.widthID = widthID;
    }
}
