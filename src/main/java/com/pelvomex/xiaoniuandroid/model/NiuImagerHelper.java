/*
 * A mutable settings object for image capture: crop type, file path, how many photos to take, take
 * type and a watermark flag.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class NiuImagerHelper implements Serializable {
    /**
     * cropType and takeType are plain ints whose meaning is set by the code that reads them. A new
     * object starts with both at 0, takePhotoCount at 0, watermark off and filePath null.
     */
    private int cropType;
    private String filePath;
    private int takePhotoCount;
    private int takeType;
    private boolean watermark;

    public int getCropType() {
        return cropType;
    }

    public void setCropType(int cropType) {
        this.cropType = cropType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getTakePhotoCount() {
        return takePhotoCount;
    }

    public void setTakePhotoCount(int takePhotoCount) {
        this.takePhotoCount = takePhotoCount;
    }

    public int getTakeType() {
        return takeType;
    }

    public void setTakeType(int takeType) {
        this.takeType = takeType;
    }

    public boolean isWatermark() {
        return watermark;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }
}
