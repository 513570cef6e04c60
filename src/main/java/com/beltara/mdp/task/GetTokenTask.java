/*
 * Exchanges a TokenRequest for a single enterprise token through AuthService on a background
 * thread, and on success stores the token and starts the post-login tasks. The enterprise code is
 * read from the Identity at construction, so it is fixed before the request runs. A non-empty
 * token is the only sign of success that is checked. After saving the token with a "Bearer "
 * prefix, the task starts location config loading, sync, refresh, the running-shipment fetch and
 * setup, then calls onSuccess without waiting for any of them.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.proxy.AuthService;
import com.beltara.mdp.request.TokenRequest;
import com.beltara.mdp.callback.OnResultListener;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.model.Identity;
import com.beltara.mdp.response.GetTokenResponse;
import com.beltara.mdp.util.LogUtil;
import com.beltara.mdp.util.StringUtil;

public class GetTokenTask extends AsyncTask<TokenRequest, Integer, GetTokenResponse> {
    private Context context;
    private OnResultListener listener;
    private String enterpriseCode;

    public GetTokenTask(Context context, Identity identity, OnResultListener listener){
        this.context = context;
        // The identity must be non-null; only its enterprise code is kept.
        enterpriseCode = identity.getEnterpriseCode();
        this.listener = listener;
    }

    protected GetTokenResponse doInBackground(TokenRequest... requests) {
        LogUtil.i("ALCT", "GetTokenTask --- GetTokenTask...doInBackground");
        AuthService authService = new AuthService();
        return authService.getToken(context, requests[0]);
    }

    protected void onPostExecute(GetTokenResponse getTokenResponse) {
        LogUtil.i("ALCT", "GetTokenTask --- GetTokenTask...onPostExecute");
        if (getTokenResponse == null) {
            LogUtil.e("ALCT", "GetTokenTask --- get token failed");
            if (listener != null) {
                listener.onFailure("SS000000", "\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
            }
        } else if (!StringUtil.isEmpty(getTokenResponse.getToken())) {
            String token = "Bearer " + getTokenResponse.getToken();
            long expiryTime = getTokenResponse.getExpiryIn();
            String refreshToken = getTokenResponse.getRefreshToken();
            // The token is saved before any of the follow-up tasks are created and started.
            TokenUtil.saveToken(context, enterpriseCode, token, expiryTime, refreshToken);
            new LoadLocationConfigTask(context).execute();
            new PostLoginSyncTask(context).execute();
            new PostLoginRefreshTask(context).execute();
            new GetRunningShipmentTask(context, enterpriseCode).execute();
            new PostLoginSetupTask(context).execute();
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            LogUtil.e("ALCT", "GetTokenTask --- get token failed");
            if (listener != null) {
                // A non-null response with an empty or missing token forwards whatever code and
                // message it holds.
                listener.onFailure(getTokenResponse.getErrorCode(), getTokenResponse.getErrorMessage());
            }
        }
    }
}
