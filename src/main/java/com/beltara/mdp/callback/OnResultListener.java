package com.beltara.mdp.callback;

/**
 * Told once whether an SDK call went through; a failure carries the error code and message.
 */
public interface OnResultListener {

    /**
     * For one call, either this or onFailure is called, not both.
     */
    void onSuccess();

    void onFailure(String errorCode, String errorMessage);
}
