/*
 * Describes one photo: its URL can only be read, while its biz type, file ID, name, sequence
 * number and category can only be written.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class OtherPhotoInfo implements Serializable {
    private String otherPhotoUrl;
    private int bizType;
    private String fileID;
    private String fileName;
    /**
     * fileSeqNo and bizType are ints, so they stay 0 until their setters are called.
     */
    private int fileSeqNo;
    private String photoCategory;

    public String getOtherPhotoUrl() {
        return otherPhotoUrl;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSeqNo(int fileSeqNo) {
        this.fileSeqNo = fileSeqNo;
    }

    public void setPhotoCategory(String photoCategory) {
        this.photoCategory = photoCategory;
    }
}
