package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * A local file sent with a request as an attachment: the field it fills, its path and its type.
 */
public class NiuFileInfo implements Serializable {
    private String fieldID;
    private String filePath;
    private int fileType;

    /**
     * All three values are fixed here. fileType is stored as given, with no range check.
     */
    public NiuFileInfo(String fieldID, String filePath, int fileType) {
        this.fieldID = fieldID;
        this.filePath = filePath;
        this.fileType = fileType;
    }

    public String getFieldID() {
        return fieldID;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileType() {
        return fileType;
    }
}
