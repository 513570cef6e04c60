// Stand-in for the hdgq freight location reporting SDK (com.hdgq.locationlib.listener.OnResultListener):
// the answer of a report.
package com.hdgq.locationlib.listener;

public interface OnResultListener {
    void onSuccess();

    void onFailure(String errorCode, String errorMessage);
}
