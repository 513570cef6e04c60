/*
 * Serializable column with an ID, name, value and show type that can all be set, while type is
 * read-only.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class ExpansionFieldColumn implements Serializable {
    private String columnID;
    private String columnName;
    private String columnValue;
    /**
     * Primitive int, so an unset show type reads 0.
     */
    private int showType;
    private String type;

    public String getColumnID() {
        return columnID;
    }

    public void setColumnID(String columnID) {
        this.columnID = columnID;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnValue() {
        return columnValue;
    }

    /**
     * Stores the value as given, with no check against type or showType.
     */
    public void setColumnValue(String columnValue) {
        this.columnValue = columnValue;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * No setter, so this stays null on instances built by new.
     */
    public String getType() {
        return type;
    }
}
