// Stand-in for EMMessage of the Hyphenate (Easemob) chat SDK, not on Maven Central: the body, extension
// attributes, status and acknowledgements a chat row reads. No chat server is reached, so a message
// stays CREATE and has no acknowledgements.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private final Map<String, Object> ext = new HashMap<>();
    private EMTextMessageBody body;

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
