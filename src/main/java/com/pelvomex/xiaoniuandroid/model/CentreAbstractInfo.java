/*
 * Read-only summary of a centre: its name plus nested address and linkman objects, either of which
 * may be null, so callers check before reading their fields.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CentreAbstractInfo implements Serializable {
    private AddressInfo addressInfo;
    private String centreName;
    private LinkmanInfo linkmanInfo;

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public String getCentreName() {
        return centreName;
    }

    public LinkmanInfo getLinkmanInfo() {
        return linkmanInfo;
    }
}
