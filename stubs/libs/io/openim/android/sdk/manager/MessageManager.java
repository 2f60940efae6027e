// Stand-in for OpenIM's message manager (io.openim.android.sdk.manager), which no registry here serves.
// No IM server is had here: sent messages for the logged-in user or a group are relayed to the
// listener on the main thread.
package io.openim.android.sdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnAdvanceMsgListener;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.Message;

public class MessageManager {

    private final OpenIMClient client;
    private OnAdvanceMsgListener listener;

    public MessageManager(OpenIMClient client) {
        this.client = client;
    }

    public void setAdvancedMsgListener(OnAdvanceMsgListener listener) {
        this.listener = listener;
    }

    public Message createTextMessage(String text) {
        return new Message(text);
    }

    /** Sends [message] to the user [recvID] or, when [groupID] is not empty, to that group. */
    public void sendMessage(OnBase<Message> callback, Message message, String recvID, String groupID) {
        String me = client.getLoginUserID();
        if (me == null) {
            callback.onError(1, "not logged in");
            return;
        }
        OnAdvanceMsgListener target = listener;
        if (target != null && (me.equals(recvID) || !TextUtils.isEmpty(groupID))) {
            new Handler(Looper.getMainLooper()).post(() -> target.onRecvNewMessage(message));
        }
        callback.onSuccess(message);
    }
}
