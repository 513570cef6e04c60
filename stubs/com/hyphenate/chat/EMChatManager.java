// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMChatManager): there are no conversations to load.
package com.hyphenate.chat;

public class EMChatManager {
    public void loadAllConversations() {
    }
}
