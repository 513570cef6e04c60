/*
 * A read-only log entry: its ID, text content, creation date, creator and attached photos.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OtherLogInfo implements Serializable {
    /**
     * The photo list can be null, so an entry with no photos should not be assumed to hold an
     * empty list.
     */
    private ArrayList<OtherPhotoInfo> arrOtherPhoto;
    private String content;
    private String createDate;
    private UserInfo createrInfo;
    private String otherLogID;

    public ArrayList<OtherPhotoInfo> getArrOtherPhoto() {
        return arrOtherPhoto;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public UserInfo getCreaterInfo() {
        return createrInfo;
    }

    public String getOtherLogID() {
        return otherLogID;
    }
}
