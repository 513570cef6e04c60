// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.Word): one recognized field.
package com.baidu.ocr.sdk.model;

public class Word {

    private final String words;

    Word(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words;
    }
}
