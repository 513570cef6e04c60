package com.pelvomex.xiaoniuandroid.interfaces;

/**
 * Lets a fragment tell its host activity that its choice changed.
 */
public interface SendMessageCommunitor {
    /**
     * Carries no data; the host reads the new choice itself.
     */
    void sendMessage();
}
