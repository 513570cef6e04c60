/*
 * Wraps one nested WeightInfo that carries a gross weight.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * The last weighing of a vehicle.
 */
public class TraceWeightOut implements Serializable {
    private WeightInfo weightInfo;

    public WeightInfo getWeightInfo() {
        return weightInfo;
    }

    /**
     * Static nested, so it can be built and serialized without an outer instance; grossWeight
     * reads 0.0 when unset.
     */
    public static class WeightInfo implements Serializable {
        private double grossWeight;

        public double getGrossWeight() {
            return grossWeight;
        }
    }
}
