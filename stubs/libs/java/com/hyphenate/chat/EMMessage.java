/*
 * Stand-in for the Hyphenate chat SDK (com.hyphenate): one chat message. A message made by a
 * create...SendMessage method is sent by EMChatManager.sendMessage; the receiving account gets its
 * own copy (same body and attributes, direct RECEIVE, unread). Image and voice messages need
 * an existing file, else the create method returns null.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMMessage {
    public enum Type {
        TXT, IMAGE, VOICE, LOCATION
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    String from;
    private final String to;
    private final Type type;
    private final Direct direct;
    private final EMMessageBody body;
    long msgTime;
    volatile Status status = Status.CREATE;
    volatile boolean unread;
    final Map<String, Object> attributes = new LinkedHashMap<>();
    EMCallBack statusCallback;

    private EMMessage(String from, String to, Type type, Direct direct, EMMessageBody body) {
        this.from = from;
        this.to = to;
        this.type = type;
        this.direct = direct;
        this.body = body;
        this.msgTime = System.currentTimeMillis();
    }

    private static EMMessage send(String to, Type type, EMMessageBody body) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, type, Direct.SEND, body);
    }

    public static EMMessage createTxtSendMessage(String content, String toUser) {
        return send(toUser, Type.TXT, new EMTextMessageBody(content));
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String toUser) {
        File file = new File(filePath);
        return file.exists() ? send(toUser, Type.IMAGE, new EMImageMessageBody(file)) : null;
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String toUser) {
        File file = new File(filePath);
        return file.exists() ? send(toUser, Type.VOICE, new EMVoiceMessageBody(file, timeLength)) : null;
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String toUser) {
        return send(toUser, Type.LOCATION, new EMLocationMessageBody(address, latitude, longitude));
    }

    /** The receiver's copy of a sent message. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(from, to, type, Direct.RECEIVE, body);
        copy.msgTime = msgTime;
        copy.status = Status.SUCCESS;
        copy.unread = true;
        synchronized (attributes) {
            copy.attributes.putAll(attributes);
        }
        return copy;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The other account of the conversation this message belongs to. */
    public String conversationId() {
        return direct == Direct.SEND ? to : from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Status status() {
        return status;
    }

    public void setAttribute(String key, String value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public void setAttribute(String key, JSONObject value) {
        synchronized (attributes) {
            attributes.put(key, value.toString());
        }
    }

    public String getStringAttribute(String key, String defaultValue) {
        synchronized (attributes) {
            Object v = attributes.get(key);
            return v == null ? defaultValue : v.toString();
        }
    }

    /** Hears whether sending this message succeeded (on the chat worker thread). */
    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }
}
