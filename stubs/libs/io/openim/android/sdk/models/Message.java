// Stand-in for OpenIM's Message (io.openim.android.sdk.models), which no registry here serves: a text
// message as the stand-in client keeps it.
package io.openim.android.sdk.models;

public class Message {
    private final String text;
    String clientMsgID;
    String sendID;
    String recvID;
    String groupID;
    long sendTime;

    public Message(String text) {
        this.text = text;
    }

    public String getText() { return text; }

    public String getClientMsgID() { return clientMsgID; }

    public String getSendID() { return sendID; }

    public String getRecvID() { return recvID; }

    public String getGroupID() { return groupID; }

    public long getSendTime() { return sendTime; }

    /** Stamps the message as sent now, by [sendID], to a user or a group. */
    public void sent(String clientMsgID, String sendID, String recvID, String groupID, long sendTime) {
        this.clientMsgID = clientMsgID;
        this.sendID = sendID;
        this.recvID = recvID;
        this.groupID = groupID;
        this.sendTime = sendTime;
    }
}
