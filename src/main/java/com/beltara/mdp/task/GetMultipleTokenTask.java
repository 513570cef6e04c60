/*
 * Requests tokens for several enterprises in one call through AuthService on a background thread,
 * then on the main thread decides between failure and the login sequence. Success requires the
 * top-level code "0" with an empty message. In that case each enterprise's token is stored through
 * TokenUtil with a "Bearer " prefix, a running-shipment fetch is started for that enterprise, and
 * then the shared post-login tasks and onSuccess follow. A code other than "0" reports either the
 * top-level error or the first enterprise's error, and every other combination gets a fixed code
 * and message.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.proxy.AuthService;
import com.beltara.mdp.request.MultipleTokenRequest;
import com.beltara.mdp.callback.OnResultListener;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.response.EnterpriseTokenResponse;
import com.beltara.mdp.response.MultipleRegisterResponse;
import com.beltara.mdp.util.LogUtil;
import com.beltara.mdp.util.StringUtil;

public class GetMultipleTokenTask extends AsyncTask<MultipleTokenRequest, Integer, MultipleRegisterResponse> {
    private Context context;
    private OnResultListener listener;

    public GetMultipleTokenTask(Context context, OnResultListener listener){
        this.context = context;
        this.listener = listener;
    }

    protected MultipleRegisterResponse doInBackground(MultipleTokenRequest... strings) {
        LogUtil.i("ALCT", "GetMultipleTokenTask --- GetMultipleTokenTask...doInBackground");
        AuthService authService = new AuthService();
        // Only the first request is sent.
        return authService.getMultipleToken(context, strings[0]);
    }

    protected void onPostExecute(MultipleRegisterResponse response) {
        if (response == null) {
            LogUtil.e("ALCT","GetMultipleToken failed, response is null");
            if (listener != null) {
                listener.onFailure("SS000000", "\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
            }
        } else {
            LogUtil.i("ALCT", "GetMultipleTokenTask --- GetMultipleTokenTask...onPostExecute, response.code is" + response.getErrorCode() + ", " +
                    "response.message is" + response.getErrorMessage() + ", response.OauthResponse size is" + (response.getOauthResponse() == null ? 0 : response.getOauthResponse().size()));
            // A non-zero code with no per-enterprise results means the whole call failed, so the
            // top-level code and message are forwarded.
            if (!"0".equalsIgnoreCase(response.getErrorCode()) && (response.getOauthResponse() == null || response.getOauthResponse().size() == 0)) {
                if (listener != null) {
                    listener.onFailure(response.getErrorCode(), response.getErrorMessage());
                }
            } else if (!"0".equalsIgnoreCase(response.getErrorCode()) && response.getOauthResponse() != null && response.getOauthResponse().size() >= 0 && response.getOauthResponse().get(0) != null) {
                LogUtil.i("ALCT", "GetMultipleTokenTask get token failed");
                String message = response.getOauthResponse().get(0).getEnterpriseCode() + " | " + response.getOauthResponse().get(0).getOauthResponse().getErrorMessage();
                String code = response.getOauthResponse().get(0).getOauthResponse().getErrorCode();
                if (listener != null) {
                    listener.onFailure(code, message);
                }
            } else if ("0".equalsIgnoreCase(response.getErrorCode()) && StringUtil.isEmpty(response.getErrorMessage())) {
                LogUtil.i("ALCT", "GetMultipleTokenTask get token success");
                // A success code with no entries still counts as a failure, because there is no
                // token to store.
                if (response.getOauthResponse() == null || response.getOauthResponse().size() == 0) {
                    if (listener != null) {
                        listener.onFailure("SS000000", "\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
                    }
                    return;
                }
                // Each entry's inner OAuth response must be non-null, because getToken and the
                // other getters are called on it without a check.
                for (EnterpriseTokenResponse tokenResponse : response.getOauthResponse()) {
                    String token = tokenResponse.getOauthResponse().getToken();
                    // The stored value already includes the prefix; for example, a token "abc" is
                    // saved as "Bearer abc".
                    String bearerToken = "Bearer " + token;
                    long expiryTime = tokenResponse.getOauthResponse().getExpiryIn();
                    String refreshToken = tokenResponse.getOauthResponse().getRefreshToken();
                    // The token is saved before the shipment fetch for its enterprise starts, which
                    // reads it.
                    TokenUtil.saveToken(context, tokenResponse.getEnterpriseCode(), bearerToken, expiryTime, refreshToken);
                    new GetRunningShipmentTask(context, tokenResponse.getEnterpriseCode()).execute();
                }
                // These four tasks are started once, after every token has been saved, not once
                // per enterprise.
                new LoadLocationConfigTask(context).execute();
                new PostLoginSyncTask(context).execute();
                new PostLoginRefreshTask(context).execute();
                new PostLoginSetupTask(context).execute();
                // onSuccess fires as soon as the tasks have been started, without waiting for them
                // to finish.
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    listener.onFailure("SS000000", "\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
                }
            }
        }
    }
}
