package com.beltara.mdp.dao;

import android.content.Context;

import com.beltara.mdp.proxy.AuthService;
import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.entity.TokenDBModel;
import com.beltara.mdp.exception.UnauthorizedException;
import com.beltara.mdp.model.Oauth;
import com.beltara.mdp.util.LogUtil;
import com.beltara.mdp.util.StringUtil;

import java.sql.SQLException;
import java.util.Date;

public class TokenUtil {

    /**
     * Expiry margin of two hours in milliseconds (2 * 60 * 60 * 1000 = 7,200,000); it is
     * subtracted from the server lifetime so a token is treated as expired early.
     */
    public static final int CRITERIA = 2 * 60 * 60 * 1000;

    /**
     * save token, refreshToken and expiryDate into table
     * @param context the Service context of the application
     * @param enterpriseCode The enterprise code returned from Oauth interface
     * @param token The access token returned from Oauth interface
     * @param expireIn The expired in (second) returned from Oauth interface
     * @param refreshToken The refresh token returned from Oauth interface
     */
    public static void saveToken(Context context, String enterpriseCode, String token, long expireIn, String refreshToken) {
        LogUtil.i("ALCT", "saveToken -- enterpriseCode: " + enterpriseCode);
        // Stored expiry is now + expireIn seconds - 2 hours; for example expireIn 86400 gives an
        // expiry 22 hours from now. An expireIn under 7200 gives an expiry already in the past, so
        // the next getToken refreshes at once.
        Date expiryDate = new Date(System.currentTimeMillis() + expireIn * 1000 - CRITERIA);
        try {
            // A database failure is only logged, so the caller cannot tell whether the token was
            // stored.
            new TokenDao(context).saveToken(enterpriseCode, token, expiryDate, refreshToken);
        } catch (SQLException e) {
            LogUtil.i("ALCT", "saveToken failed, error is " + e.getMessage());
        }
    }

    /**
     * Clear all the tokens in the local db.
     * @param context the Service context of the application
     */
    public static void clearToken(Context context) {
        try {
            new TokenDao(context).deleteAllTokens();
        } catch (SQLException e) {
            LogUtil.i("ALCT", "clearToken failed, error is " + e.getMessage());
        }
    }

    /**
     * get a non-expired token, querying with an empty enterprise code.
     * @param context the Service context of the application
     * @return the non-expired access token. If the expired token could not be refreshed, it will return null.
     * @throws UnauthorizedException if there's no token in the local db
     */
    public static String getToken(Context context) throws UnauthorizedException {
        // Tokens saved for the default account use the empty enterprise code, so this lookup and
        // isTokenExist read the same row.
        return getToken(context, "");
    }

    /**
     * Reports through the listener and also returns the token. onSuccess is called even when the
     * token is null, which happens when a refresh or the query failed.
     */
    public static String getToken(Context context, String enterpriseCode, OnDownloadResultListener listener) {
        String token = null;
        try {
            token = getToken(context, enterpriseCode);
            listener.onSuccess(token);
        } catch (UnauthorizedException e) {
            LogUtil.e("ALCT", "getToken failed... UnauthorizedException");
            listener.onFailure("SS000001", "身份验证已过期");
        }
        return token;
    }

    /**
     * Get non-expired token for a given enterprise code. If the local access token that related to the given
     * enterprise code is not expired, we return it directly; otherwise, we will try to get a new access token
     * by using the refresh token. If we succeed to get a new access token, we return it, otherwise we return null.
     * @param context the Service context of the application
     * @param enterpriseCode the enterprise code that we want to query its access token
     * @return the non-expired access token. If there's no non-expired access token, it will return null.
     * @throws UnauthorizedException if there's no token for the given enterprise code in the local db
     */
    public static String getToken(Context context, String enterpriseCode) throws UnauthorizedException {
        LogUtil.i("ALCT", "getToken --- enterpriseCode : " + enterpriseCode);
        TokenDBModel tokenDBModel = null;
        String token = null;
        try {
            tokenDBModel = new TokenDao(context).findByEnterpriseCode(enterpriseCode);
            // A missing row or a row with a null token counts as not signed in and throws. A row
            // that is only expired is refreshed instead.
            if (tokenDBModel != null && tokenDBModel.getToken() != null) {
                if (isExpired(tokenDBModel)) {
                    token = handleRefresh(context, tokenDBModel);
                } else {
                    token = tokenDBModel.getToken();
                }
            } else {
                LogUtil.e("ALCT", "tokenDBModel is null, enterprise code is " + enterpriseCode);
                throw new UnauthorizedException();
            }
        } catch (SQLException e) {
            // An SQLException is swallowed here, so a database error returns null rather than
            // throwing UnauthorizedException.
            LogUtil.i("ALCT", "query token for enterprise  " + enterpriseCode + " failed, root cause" + e.getMessage());
        }
        return token;
    }

    public static boolean isTokenExist(Context context) {
        boolean isTokenExist = false;
        TokenDBModel tokenDBModel = null;
        try {
            tokenDBModel = new TokenDao(context).findByEnterpriseCode("");
        } catch (SQLException e) {
            LogUtil.e("SQLException: " + e.getMessage());
        }
        // Unlike getToken, an empty token string also counts as absent here.
        if (tokenDBModel != null && !StringUtil.isEmpty(tokenDBModel.getToken())) {
            isTokenExist = true;
        }
        return isTokenExist;
    }

    public static String getEnterpriseCode(Context context) {
        LogUtil.i("ALCT", "getEnterpriseCode");
        String enterpriseCode = "";
        try {
            // On a query failure this returns the empty string, which is also the default
            // enterprise code.
            enterpriseCode = new TokenDao(context).getLatestEnterpriseCode();
        } catch (SQLException e) {
            LogUtil.i("ALCT", "getEnterpriseCode failed, error is" + e.getMessage());
        }
        return enterpriseCode;
    }

    private static String handleRefresh(Context context, TokenDBModel tokenDBModel) {
        String token = null;
        Oauth newOauth = AuthService.refreshOauth(context, tokenDBModel.getToken(), tokenDBModel.getRefreshToken());
        if (newOauth != null && !newOauth.hasError()) {
            try {
                // The old row is deleted before the new token is saved. If saveToken then fails
                // inside, it only logs, and no token row remains, so the next getToken throws
                // UnauthorizedException.
                new TokenDao(context).deleteToken(tokenDBModel);
                // The stored and returned value carries the "Bearer " prefix, so callers can put
                // it straight into an authorization header.
                token = "Bearer " + newOauth.getToken();
                saveToken(context, tokenDBModel.getEnterpriseCode(), token, newOauth.getExpiryIn(), newOauth.getRefreshToken());
            } catch (SQLException e) {
                LogUtil.e("ALCT", "delete token failed, root cause" + e.getMessage());
            }
        }
        return token;
    }

    /**
     * Is the given tokenDBModel expired before?
     * @param tokenDBModel the given TokenDBModel
     * @return If the given tokenDBModel is expired, it returns true; otherwise it returns false.
     */
    private static boolean isExpired(TokenDBModel tokenDBModel) {
        // A missing expiry date counts as expired, which forces a refresh attempt.
        boolean isTokenExpired = true;
        if (tokenDBModel != null && tokenDBModel.getExpiryDate() != null) {
            long expiryTimeMillis = tokenDBModel.getExpiryDate().getTime();
            long currentTimeMillis = System.currentTimeMillis();
            isTokenExpired = expiryTimeMillis < currentTimeMillis;
            if (isTokenExpired) {
                LogUtil.i("ALCT", "isExpired: " + isTokenExpired + ", expiryTimeMillis: " + expiryTimeMillis
                        + ", currentTimeMillis: " + currentTimeMillis);
            }
        }
        return isTokenExpired;
    }

}
