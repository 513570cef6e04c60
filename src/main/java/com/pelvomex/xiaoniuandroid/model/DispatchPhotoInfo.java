/*
 * Serializable photo slot with a field name, sequence, required flag and file ID; only the file ID
 * has a setter.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class DispatchPhotoInfo implements Serializable {
    private String field;
    private String fileId;
    /**
     * Boxed, so getRequired may return null, and unboxing that throws NullPointerException.
     */
    private Boolean required;
    private String seq;

    public String getField() {
        return field;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public Boolean getRequired() {
        return required;
    }

    public String getSeq() {
        return seq;
    }
}
