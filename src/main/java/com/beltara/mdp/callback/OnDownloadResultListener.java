package com.beltara.mdp.callback;

/**
 * Told once with what an SDK call fetched (its type depends on the call) or with the error code
 * and message.
 */
public interface OnDownloadResultListener {

    /**
     * Cast result to the type the call's own comment names.
     */
    void onSuccess(Object result);

    void onFailure(String errorCode, String errorMessage);
}
