// Stand-in for the Hyphenate chat SDK (com.hyphenate.EMCallBack): the answer of a sign-in or sign-out.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
