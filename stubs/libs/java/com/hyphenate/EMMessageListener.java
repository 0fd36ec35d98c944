/*
 * Stand-in for the Hyphenate chat SDK (com.hyphenate): hears messages arriving for the logged-in
 * account, on the chat stand-in's worker thread (not the main thread). Only onMessageReceived is
 * ever called by the stand-in; the others have empty defaults.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    default void onMessageRead(List<EMMessage> messages) {
    }

    default void onMessageDelivered(List<EMMessage> messages) {
    }

    default void onMessageChanged(EMMessage message, Object change) {
    }
}
