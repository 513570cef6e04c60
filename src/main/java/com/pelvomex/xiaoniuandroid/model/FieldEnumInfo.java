/*
 * Serializable, read-only pair of an enum entry's ID and its value string; both stay null until
 * filled from outside.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class FieldEnumInfo implements Serializable {
    private String fieldEnumID;
    private String fieldEnumValue;

    public String getFieldEnumID() {
        return fieldEnumID;
    }

    public String getFieldEnumValue() {
        return fieldEnumValue;
    }
}
