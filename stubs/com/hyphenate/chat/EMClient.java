// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMClient): no chat server is reachable, so
// sign-in and sign-out succeed at once (answered on the main thread) and there are no groups or
// conversations to load.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient instance = new EMClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String userName, String password, EMCallBack callback) {
        currentUser = userName;
        succeed(callback);
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        succeed(callback);
    }

    /**
     * Posts the answer to the main thread; the Hyphenate SDK calls back on a worker thread.
     */
    private void succeed(final EMCallBack callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    public EMGroupManager groupManager() {
        return new EMGroupManager();
    }

    public EMChatManager chatManager() {
        return new EMChatManager();
    }
}
