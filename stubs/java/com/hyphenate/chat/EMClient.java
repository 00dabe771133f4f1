// Stand-in for EMClient of the Hyphenate (Easemob) chat SDK, not on Maven Central. There is no chat
// server here, so no one is ever logged in to it and logout has nothing to end.
package com.hyphenate.chat;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void logout(boolean unbindToken) {
    }
}
