/*
 * Minimal serializable driver reference holding only an ID and a mobile number, both read-only.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class DriverInfo2 implements Serializable {
    private String driverID;
    private String mobile;

    public String getDriverID() {
        return driverID;
    }

    public String getMobile() {
        return mobile;
    }
}
