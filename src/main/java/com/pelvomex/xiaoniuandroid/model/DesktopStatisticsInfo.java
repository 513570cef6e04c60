/*
 * Read-only desktop totals: dispatch batch count, paid and unpaid amounts, turnover and vehicle
 * count. Every value is a string, so callers must parse it and handle null or empty.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class DesktopStatisticsInfo implements Serializable {
    private String dispatchBatchCount;
    private String paidAmount;
    private String turnover;
    private String unpaidAmount;
    private String vehicleCount;

    public String getDispatchBatchCount() {
        return dispatchBatchCount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getTurnover() {
        return turnover;
    }

    public String getUnpaidAmount() {
        return unpaidAmount;
    }

    public String getVehicleCount() {
        return vehicleCount;
    }
}
