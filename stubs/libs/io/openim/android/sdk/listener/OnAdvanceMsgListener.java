// Stand-in for OpenIM's OnAdvanceMsgListener (io.openim.android.sdk.listener), which no registry here
// serves: the four callbacks this app overrides (Java, so the app may override them with nullable or
// non-null parameters).
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.Message;
import io.openim.android.sdk.models.ReadReceiptInfo;

import java.util.List;

public interface OnAdvanceMsgListener {
    void onRecvNewMessage(Message msg);

    void onRecvC2CReadReceipt(List<ReadReceiptInfo> list);

    void onRecvGroupMessageReadReceipt(List<ReadReceiptInfo> list);

    void onRecvMessageRevoked(String msgId);
}
