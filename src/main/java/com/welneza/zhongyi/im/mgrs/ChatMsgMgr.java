/*
 * Builds outgoing Hyphenate messages (text, image, voice, location) addressed to a peer, passes
 * each one to sendMessage and returns the created message. Before sending, sendMessage attaches
 * the sender's profile, and its shape depends on peerIsService. Service peers get a nested JSON
 * object under "weichat" holding the user's name twice. Other peers get a flat JSON string under
 * ATTR_USERINFO with nick, gender, mobile and avatar. The KEY_ constants name those JSON fields,
 * and the plural keys and ATTR_USERINFO_ORDER are not read anywhere in this class.
 */
package com.welneza.zhongyi.im.mgrs;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgMgr {
    private static final String TAG = ChatMsgMgr.class.getSimpleName();

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static ChatMsgMgr _instance;

    private Context ctx;

    /**
     * Plural field names for lists of users, declared here alongside the single-user keys used in
     * sendMessage.
     */
    public static final String KEY_NICKS = "nickNames";
    public static final String KEY_AVATARS = "headThumbs";
    public static final String KEY_GENDERS = "sexs";
    public static final String KEY_USERNAMES = "userNames";
    public static final String KEY_NICK = "nickName";
    public static final String KEY_AVATAR = "headThumb";
    public static final String KEY_GENDER = "sex";
    public static final String KEY_USERNAME = "userName";
    public static final String ATTR_USERINFO = "userinfo";
    public static final String ATTR_USERINFO_ORDER = "order";



    public static ChatMsgMgr getInstance() {
        if (_instance == null) {
            _instance = new ChatMsgMgr();
        }
        return _instance;
    }

    private ChatMsgMgr() {

    }

    public EMMessage sendTextMsg(String peerIdentifier, String msg, boolean peerIsService) {
        EMMessage textMsg = EMMessage.createTxtSendMessage(msg, peerIdentifier);
        sendMessage(textMsg, peerIsService);
        return textMsg;
    }


    /**
     * Takes the same steps as sendTextMsg: create a text message for the peer and pass it to
     * sendMessage.
     */
    public EMMessage sendTextMsgNew(String peerIdentifier, String msg, boolean peerIsService) {
        EMMessage textMsg = EMMessage.createTxtSendMessage(msg, peerIdentifier);
        sendMessage(textMsg, peerIsService);
        return textMsg;
    }

    public EMMessage sendImageMsg(String peerIdentifier, String filePath,
                                 boolean peerIsService) {
        EMMessage message = EMMessage.createImageSendMessage(filePath, false,
                peerIdentifier);
        sendMessage(message, peerIsService);
        return message;
    }

    public EMMessage sendVoiceMsg(String peerIdentifier, String voiceFilePath,
                                  boolean peerIsService) {
        EMMessage textMsg = EMMessage.createVoiceSendMessage(voiceFilePath, getVoiceDurationFromFile(voiceFilePath), peerIdentifier);
        sendMessage(textMsg, peerIsService);
        return textMsg;
    }

    public EMMessage sendLocationMsg(String peerIdentifier, double lat,
                                     double lng, String address, boolean peerIsService) {
        EMMessage message = EMMessage.createLocationSendMessage(lat, lng,
                address, peerIdentifier);
        sendMessage(message, peerIsService);
        return message;

    }

    private int getVoiceDurationFromFile(String voiceFilePath) {
        return 1;
    }

    private void sendMessageNew(EMMessage message, boolean peerIsService) {
        if(message != null){
            JSONObject userObj = new JSONObject();
            try {
                userObj.put(KEY_NICK, "你");
                userObj.put(KEY_GENDER, "发");
                userObj.put(KEY_USERNAME, InitManager.getInstance().getMobile());
                userObj.put(KEY_AVATAR, "的");
                message.setAttribute(ATTR_USERINFO, userObj.toString());
            } catch (JSONException e) {

            }
            Logger.d(TAG, "touser: " + message.getTo());
            EMClient.getInstance().chatManager().sendMessage(message);
        }

    }

    /**
     * A null message is ignored. When a JSONException is caught, the attribute may not have been
     * attached, but the message is still sent.
     */
    public void sendMessage(EMMessage message, boolean peerIsService) {
        if(message != null){
            if (peerIsService) {
                JSONObject visitor = new JSONObject();
                JSONObject userObj = new JSONObject();
                try {
                    userObj.put("trueName", InitManager.getInstance().getUser().name);
                    userObj.put("userNickname", InitManager.getInstance().getUser().name);
                    visitor.put("visitor", userObj);
                    // Stored as a JSONObject rather than a string, for example
                    // {"visitor":{"trueName":"Li","userNickname":"Li"}}, where both fields hold
                    // the same user name.
                    message.setAttribute("weichat", visitor);
                } catch (JSONException e) {
                }
            } else {
                JSONObject userObj = new JSONObject();
                try {
                    userObj.put(ChatMsgMgr.KEY_NICK, InitManager.getInstance().getUser().name);
                    userObj.put(ChatMsgMgr.KEY_GENDER, InitManager.getInstance().getUser().gender);
                    userObj.put(ChatMsgMgr.KEY_USERNAME, InitManager.getInstance().getMobile());
                    userObj.put(ChatMsgMgr.KEY_AVATAR, InitManager.getInstance().getUser().avatar);
                    // Stored as a string, for example
                    // {"nickName":"Li","sex":...,"userName":"<mobile>","headThumb":...}, using the
                    // field names from the KEY_ constants.
                    message.setAttribute(ChatMsgMgr.ATTR_USERINFO, userObj.toString());
                } catch (JSONException e) {

                }
            }
            Logger.d(TAG, "touser: " + message.getTo());
            // Both attribute branches end here, so every non-null message goes out through the
            // SDK's chat manager.
            EMClient.getInstance().chatManager().sendMessage(message);
        }

    }
}
