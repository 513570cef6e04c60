/*
 * Write-only serializable holder that pairs a dispatch ID with a cargo list; its setters store the
 * references as given, without copying.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchExecInfo implements Serializable {
    private ArrayList<CargoInfo> arrCargoInfo;
    private String dispatchID;

    public void setArrCargoInfo(ArrayList<CargoInfo> arrCargoInfo) {
        this.arrCargoInfo = arrCargoInfo;
    }

    public void setDispatchID(String dispatchID) {
        this.dispatchID = dispatchID;
    }
}
