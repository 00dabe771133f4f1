// Stand-in for EMMessage of the Hyphenate (Easemob) chat SDK, not on Maven Central: a text message kept
// in memory with its extension attributes. No chat server is reached, so a message stays CREATE and
// has no acknowledgements.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private final Map<String, Object> ext = new HashMap<>();
    private EMTextMessageBody body;
    private String to;

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.body = new EMTextMessageBody(content);
        message.to = username;
        return message;
    }

    public String getTo() {
        return to;
    }

    public void setAttribute(String key, String value) {
        ext.put(key, value);
    }

    public Map<String, Object> ext() {
        return ext;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public Status status() {
        return Status.CREATE;
    }

    public int groupAckCount() {
        return 0;
    }
}
