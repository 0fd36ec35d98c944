/*
 * Part of the stand-in for the Hyphenate chat SDK (com.hyphenate), not a class of the SDK: the IM
 * server, in memory. It holds the accounts (with password and nick) and, per account, its
 * conversations, so that both sides of a conversation exist. A message sent by one account goes
 * into the sender's conversation and, as a copy, into the receiver's (receivers need no account
 * yet, as on a server that keeps offline messages). EMClient is the logged-in side; sendText lets
 * another account answer (e.g. a test playing the technician), and conversation reads either side.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EMServer {
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, String> nicks = new HashMap<>();
    /** owner account → (other account → conversation). */
    private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    /** Conversations removed from an owner's list with their messages kept. */
    private static final Map<String, Map<String, EMConversation>> hidden = new HashMap<>();

    private EMServer() {
    }

    public static synchronized void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.isEmpty()) {
            throw new HyphenateException("illegal user name");
        }
        if (passwords.containsKey(username)) {
            throw new HyphenateException("user already exist");
        }
        passwords.put(username, password);
    }

    /** 0 when the account exists with that password, else the login error code (204 no user, 202 wrong password). */
    static synchronized int checkLogin(String username, String password) {
        if (!passwords.containsKey(username)) {
            return 204;
        }
        return passwords.get(username).equals(password) ? 0 : 202;
    }

    static synchronized void setNick(String username, String nick) {
        nicks.put(username, nick);
    }

    /** The nick an account set, or null. */
    public static synchronized String getNick(String username) {
        return nicks.get(username);
    }

    /** The owner's conversation with peer; made (or brought back from hidden) when create is true. */
    static synchronized EMConversation conversation(String owner, String peer, boolean create) {
        Map<String, EMConversation> list = conversations.get(owner);
        if (list == null) {
            list = new LinkedHashMap<>();
            conversations.put(owner, list);
        }
        EMConversation c = list.get(peer);
        if (c == null && create) {
            Map<String, EMConversation> h = hidden.get(owner);
            c = h != null ? h.remove(peer) : null;
            if (c == null) {
                c = new EMConversation(peer, EMConversation.EMConversationType.Chat);
            }
            list.put(peer, c);
        }
        return c;
    }

    static synchronized Map<String, EMConversation> conversations(String owner) {
        Map<String, EMConversation> list = conversations.get(owner);
        return list == null ? new HashMap<String, EMConversation>() : new HashMap<>(list);
    }

    static synchronized boolean deleteConversation(String owner, String peer, boolean deleteMessages) {
        Map<String, EMConversation> list = conversations.get(owner);
        EMConversation c = list == null ? null : list.remove(peer);
        if (c != null && !deleteMessages) {
            Map<String, EMConversation> h = hidden.get(owner);
            if (h == null) {
                h = new HashMap<>();
                hidden.put(owner, h);
            }
            h.put(peer, c);
        }
        return c != null;
    }

    /** Puts a copy of a sent message into the receiver's conversation and returns it. */
    static synchronized EMMessage deliver(EMMessage sent) {
        EMMessage copy = sent.receivedCopy();
        conversation(sent.getTo(), sent.getFrom(), true).add(copy);
        return copy;
    }

    /**
     * Sends a text from one account to another, as that account's own client would; when the
     * receiver is the logged-in account, its message listeners hear it (on the chat worker thread).
     * Returns the sender's message.
     */
    public static EMMessage sendText(String from, String to, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.from = from;
        message.status = EMMessage.Status.SUCCESS;
        EMMessage copy;
        synchronized (EMServer.class) {
            conversation(from, to, true).add(message);
            copy = deliver(message);
        }
        EMClient.getInstance().chatManager().notifyReceived(copy);
        return message;
    }

    /** The messages of owner's conversation with peer, oldest first (empty when there is none). */
    public static List<EMMessage> messages(String owner, String peer) {
        EMConversation c = conversation(owner, peer, false);
        return c == null ? Collections.<EMMessage>emptyList() : c.getAllMessages();
    }

    /** Forgets every account, nick and conversation, and logs the client out. */
    public static void reset() {
        synchronized (EMServer.class) {
            passwords.clear();
            nicks.clear();
            conversations.clear();
            hidden.clear();
        }
        EMClient.getInstance().logout(true);
    }
}
