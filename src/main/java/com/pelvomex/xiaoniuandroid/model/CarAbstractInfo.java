/*
 * Mutable summary of a vehicle's type, length and width, each kept as text with a plain getter and
 * setter; nothing is parsed or checked, so null and empty strings pass straight through.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CarAbstractInfo implements Serializable {
    private String length;
    private String type;
    private String width;

    public String getLength() {
        return length;
    }

    public String getType() {
        return type;
    }

    public String getWidth() {
        return width;
    }
    public void setLength(String length) {
        this.length = length;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setWidth(String width) {
        this.width = width;
    }
}
