/*
 * Read-only setting for one document attribute, named by objAttr, telling whether it is shown and
 * required; both flags read false when never filled.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CustomDocumentInfo implements Serializable {
    private String objAttr;
    private boolean required;
    private boolean show;

    public String getObjAttr() {
        return objAttr;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isShow() {
        return show;
    }
}
