package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class NiuImagerHelper implements Serializable {
    private int cropType;
    private String filePath;
    private int takePhotoCount;
    private int takeType;
    private boolean watermark;

    public void setCropType(int cropType) {
        this.cropType = cropType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTakePhotoCount(int takePhotoCount) {
        this.takePhotoCount = takePhotoCount;
    }

    public void setTakeType(int takeType) {
        this.takeType = takeType;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }
}
