/*
 * Lazily created singleton that forwards conversation calls to the chat SDK's chat manager and
 * keeps no conversation state of its own.
 */
package com.welneza.zhongyi.third;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.Map;

/**
 * 会话管理器，管理环信的会话列表
 */

public class ChatConversationMgr {

    private static final String TAG = ChatConversationMgr.class.getSimpleName();

    private Context ctx;

    private static ChatConversationMgr _instance;

    private ChatConversationMgr() {
    }

    public static ChatConversationMgr getInstance() {
        if (_instance == null) {
            _instance = new ChatConversationMgr();
        }
        return _instance;
    }

    /**
     * 获取所有最近会话
     */
    public Map<String, EMConversation> getRecentConversations() {
        // Returns the conversations the chat manager holds in memory, so conversations that
        // loadAllConversations has not loaded are missing.
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        return conversations;
    }

    /**
     * load所有会话到内存
     */
    public void loadAllConversations() {
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    public EMConversation getConversation(String peerIdentifier) {
        // Passing true asks the SDK to create a single-chat conversation when none exists for this
        // peer.
        return EMClient.getInstance().chatManager().getConversation(peerIdentifier, EMConversation.EMConversationType.Chat, true);
    }

    public void clearConversastion(String peerIdentifier) {
        // The true flag deletes the conversation's stored messages as well.
        EMClient.getInstance().chatManager().deleteConversation(peerIdentifier, true);
    }
}
