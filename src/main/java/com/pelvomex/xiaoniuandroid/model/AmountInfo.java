/*
 * Serializable record of one cargo amount: its business type plus weight, volume and quantity,
 * each with a unit name and unit id. The numbers are boxed types, so null can mean "not given", as
 * distinct from zero. toString joins each number to its unit.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * One amount of a cargo. amountBizType says which amount it is (e.g. 5 to dispatch,
 * 6 dispatched, 7 loaded, 8 signed, 9 broken, 10 lost); weight, volume and quantity may be null.
 */
public class AmountInfo implements Serializable {
    /**
     * A primitive int, so it is 0 until set, which is not one of the listed type codes.
     */
    private int amountBizType;
    /**
     * Double rather than double: null means no weight, and unboxing a null in arithmetic throws
     * NullPointerException.
     */
    private Double weight;
    private String weightUnit;
    private String weightUnitID;
    private Double volume;
    private String volumeUnit;
    private String volumeUnitID;
    /**
     * Long for a whole count; null means no quantity given.
     */
    private Long quantity;
    private String quantityUnit;
    private String quantityUnitID;

    public int getAmountBizType() {
        return amountBizType;
    }

    public void setAmountBizType(int amountBizType) {
        this.amountBizType = amountBizType;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getWeightUnitID() {
        return weightUnitID;
    }

    public void setWeightUnitID(String weightUnitID) {
        this.weightUnitID = weightUnitID;
    }

    public Double getVolume() {
        return volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public String getVolumeUnit() {
        return volumeUnit;
    }

    public void setVolumeUnit(String volumeUnit) {
        this.volumeUnit = volumeUnit;
    }

    public String getVolumeUnitID() {
        return volumeUnitID;
    }

    public void setVolumeUnitID(String volumeUnitID) {
        this.volumeUnitID = volumeUnitID;
    }

    public Long getQuantity() {
        return quantity;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    public String getQuantityUnitID() {
        return quantityUnitID;
    }

    public void setQuantityUnitID(String quantityUnitID) {
        this.quantityUnitID = quantityUnitID;
    }

    @Override
    public String toString() {
        // Each number and unit are joined with no space, and null prints as "null": weight 12.5
        // with unit "t" gives "weight=12.5t", while no weight and no unit gives "weight=nullnull".
        return "AmountInfo{amountBizType=" + amountBizType + ", weight=" + weight + weightUnit + ", volume=" + volume
                + volumeUnit + ", quantity=" + quantity + quantityUnit + "}";
    }
}
