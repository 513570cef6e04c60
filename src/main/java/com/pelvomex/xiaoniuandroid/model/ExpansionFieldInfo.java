/*
 * Serializable, read-only description of one extra field: its ID, name, numeric type, empty flag
 * and a list of FieldEnumInfo entries.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpansionFieldInfo implements Serializable {
    private ArrayList<FieldEnumInfo> arrFieldEnumInfo;
    private String expansionFieldID;
    private String fieldName;
    private long fieldType;
    /**
     * Held as an int rather than a boolean, so an unfilled value reads 0.
     */
    private int isEmpty;

    public ArrayList<FieldEnumInfo> getArrFieldEnumInfo() {
        return arrFieldEnumInfo;
    }

    public String getExpansionFieldID() {
        return expansionFieldID;
    }

    public String getFieldName() {
        return fieldName;
    }

    public long getFieldType() {
        return fieldType;
    }

    public int getIsEmpty() {
        return isEmpty;
    }
}
