// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.BankCardParams): the bank card image to recognize.
package com.baidu.ocr.sdk.model;

public class BankCardParams extends OcrRequestParams {
}
