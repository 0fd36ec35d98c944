/*
 * Stand-in for the Hyphenate chat SDK (com.hyphenate): the logged-in account's conversations and
 * messages, kept by the in-memory server EMServer. sendMessage puts the message into the
 * conversation at once (INPROGRESS), then on the worker thread hands a copy to the receiver and
 * marks it SUCCESS (FAIL, error 201, when nobody is logged in) and tells its status callback.
 * Message listeners hear messages that arrive for the logged-in account, on the worker thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void sendMessage(final EMMessage message) {
        final String user = client.getCurrentUser();
        message.status = EMMessage.Status.INPROGRESS;
        if (user != null) {
            message.from = user;
            EMServer.conversation(user, message.getTo(), true).add(message);
        }
        client.worker.execute(new Runnable() {
            @Override
            public void run() {
                EMCallBack cb = message.statusCallback;
                if (user == null) {
                    message.status = EMMessage.Status.FAIL;
                    if (cb != null) {
                        cb.onError(201, "User is not logged in");
                    }
                    return;
                }
                EMMessage copy = EMServer.deliver(message);
                message.status = EMMessage.Status.SUCCESS;
                if (cb != null) {
                    cb.onSuccess();
                }
                // A message to oneself also arrives.
                if (user.equals(message.getTo())) {
                    received(copy);
                }
            }
        });
    }

    /** Tells the message listeners, on the worker thread, of a message that reached the logged-in account. */
    void notifyReceived(final EMMessage copy) {
        client.worker.execute(new Runnable() {
            @Override
            public void run() {
                if (copy.getTo().equals(client.getCurrentUser())) {
                    received(copy);
                }
            }
        });
    }

    private void received(EMMessage copy) {
        List<EMMessage> list = Collections.singletonList(copy);
        for (EMMessageListener l : messageListeners) {
            l.onMessageReceived(list);
        }
    }

    /** The logged-in account's conversations by the other account's name (a copy; empty when logged out). */
    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        return user == null ? new java.util.HashMap<String, EMConversation>() : EMServer.conversations(user);
    }

    /** Everything is in memory already, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public EMConversation getConversation(String username) {
        return getConversation(username, EMConversation.EMConversationType.Chat, false);
    }

    /** The conversation with username; null when there is none and createIfNotExists is false, or nobody is logged in. */
    public EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        return user == null ? null : EMServer.conversation(user, username, createIfNotExists);
    }

    /** Removes the conversation from the list; its messages stay unless deleteMessages. */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        String user = client.getCurrentUser();
        return user != null && EMServer.deleteConversation(user, username, deleteMessages);
    }
}
