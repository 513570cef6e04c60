/*
 * Holds one dispatch batch ID as a String, read through its getter.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class PolicyInfo implements Serializable {
    private String dispatchBatchID;

    public String getDispatchBatchID() {
        return dispatchBatchID;
    }
}
