// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.OCR): no recognition service is reachable, so it
// reads the fields of an image from a text file beside it (photo.jpg -> photo.jpg.txt, UTF-8 key=value
// lines) and answers them on the main thread; with no such file it answers an OCRError.
// ID card keys: name, idNumber, gender, signDate, expiryDate. Bank card key: bankCardNumber.
// Driving and vehicle licences: every line becomes words_result.<key>.words of the JSON answer.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class OCR {

    private static OCR instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        Map<String, String> fields = read(params, listener);
        if (fields != null) {
            answer(listener, new IDCardResult(params.getIdCardSide(), fields));
        }
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        Map<String, String> fields = read(params, listener);
        if (fields != null) {
            answer(listener, new BankCardResult(fields.get("bankCardNumber")));
        }
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeWords(params, listener);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeWords(params, listener);
    }

    private void recognizeWords(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        Map<String, String> fields = read(params, listener);
        if (fields == null) {
            return;
        }
        try {
            JSONObject words = new JSONObject();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                words.put(field.getKey(), new JSONObject().put("words", field.getValue()));
            }
            answer(listener, new OcrResponseResult(new JSONObject().put("words_result", words).toString()));
        } catch (JSONException e) {
            fail(listener, e.getMessage());
        }
    }

    /** The fields of the image's text file, or null after answering an error. */
    private Map<String, String> read(OcrRequestParams params, OnResultListener<?> listener) {
        File image = params.getImageFile();
        File text = new File(image.getPath() + ".txt");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(text), "UTF-8"))) {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String line; (line = reader.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    fields.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
            return fields;
        } catch (IOException e) {
            fail(listener, "nothing recognized in " + image.getName());
            return null;
        }
    }

    private <T> void answer(final OnResultListener<T> listener, final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    private void fail(final OnResultListener<?> listener, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(message));
            }
        });
    }
}
