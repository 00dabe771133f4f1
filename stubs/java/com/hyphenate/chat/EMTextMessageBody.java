// Stand-in for EMTextMessageBody of the Hyphenate (Easemob) chat SDK, not on Maven Central: the text of
// a text message.
package com.hyphenate.chat;

public class EMTextMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
