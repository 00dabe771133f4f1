// Stand-in for EaseDingMessageHelper of the Hyphenate EaseUI kit, not on Maven Central. "Ding" messages
// are group messages whose read acknowledgements come from the chat server; there is no server here, so
// no message is one and no acknowledgement ever arrives for a listener.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public class EaseDingMessageHelper {

    public interface IAckUserUpdateListener {
        void onUpdate(List<String> userList);
    }

    private static final EaseDingMessageHelper INSTANCE = new EaseDingMessageHelper();

    public static EaseDingMessageHelper get() {
        return INSTANCE;
    }

    public boolean isDingMessage(EMMessage message) {
        return false;
    }

    public void setUserUpdateListener(EMMessage message, IAckUserUpdateListener listener) {
    }
}
