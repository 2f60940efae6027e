// Stand-in for OpenIM's OpenIMClient (io.openim.android.sdk), which no registry here serves. No IM
// server is had here: login takes the user the app gives it, and messages go through the in-memory
// MessageManager.
package io.openim.android.sdk;

import android.text.TextUtils;

import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.manager.MessageManager;

public class OpenIMClient {

    private static final int LOGIN_STATUS_LOGGED_OUT = 0;
    private static final int LOGIN_STATUS_LOGGED_IN = 101;

    private static final OpenIMClient INSTANCE = new OpenIMClient();

    private final MessageManager messageManager = new MessageManager(this);
    private volatile String loginUserID;

    public static OpenIMClient getInstance() {
        return INSTANCE;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public void login(OnBase<String> callback, String userID, String token) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(token)) {
            callback.onError(1, "user id and token are required");
            return;
        }
        loginUserID = userID;
        callback.onSuccess(userID);
    }

    public void logout(OnBase<String> callback) {
        loginUserID = null;
        callback.onSuccess("");
    }

    public int getLoginStatus() {
        return loginUserID == null ? LOGIN_STATUS_LOGGED_OUT : LOGIN_STATUS_LOGGED_IN;
    }

    public String getLoginUserID() {
        return loginUserID;
    }
}
