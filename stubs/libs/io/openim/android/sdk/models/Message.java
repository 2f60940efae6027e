// Stand-in for OpenIM's Message (io.openim.android.sdk.models), which no registry here serves: a text
// message as the stand-in client relays it.
package io.openim.android.sdk.models;

public class Message {
    private final String text;

    public Message(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
