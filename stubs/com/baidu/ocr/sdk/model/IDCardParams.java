// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.IDCardParams): the ID card image to recognize
// and its side; direction detection and image quality change nothing here.
package com.baidu.ocr.sdk.model;

public class IDCardParams extends OcrRequestParams {

    private String idCardSide;

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
    }

    public void setImageQuality(int imageQuality) {
    }
}
