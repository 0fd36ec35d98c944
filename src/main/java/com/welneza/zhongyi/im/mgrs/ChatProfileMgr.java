/*
 * Resolves chat identifiers to UserInfo profiles and pushes the current user's name to the chat
 * server as their nickname. getUser looks first in an in-memory map. For the logged-in mobile it
 * falls back to InitManager's user, and for anyone else to UserDBManager, caching any hit. On a
 * database miss it starts a profile request by phone and returns null for that call. addUser
 * writes to the map and, for everyone except the current user, also to the database.
 */
package com.welneza.zhongyi.im.mgrs;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.im.db.UserDBManager;
import com.welneza.zhongyi.model.UserInfo;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;

import java.util.HashMap;
import java.util.Map;

public class ChatProfileMgr {
    private static final String TAG = ChatProfileMgr.class.getSimpleName();

    private static ChatProfileMgr _instance;

    private Context ctx;
    /**
     * Keyed by chat identifier and created lazily by getUsers; entries are never removed here.
     */
    private HashMap<String, UserInfo> users;


    public static ChatProfileMgr getInstance() {
        if (_instance == null) {
            _instance = new ChatProfileMgr();
        }
        return _instance;
    }

    private ChatProfileMgr() {

    }

    /**
     * Does nothing when no user is loaded; the name is read again inside the new thread at the
     * moment it runs.
     */
    public void updateCurrentUserNick() {
        if (InitManager.getInstance().getUser() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    EMClient.getInstance().updateCurrentUserNick(InitManager.getInstance().getUser().name);
                }
            }).start();
        }
    }

    public UserInfo getUser(String identifier) {
        UserInfo info = getUsers().get(identifier);
        if (info == null) {
            // For the current user's own mobile the profile comes from InitManager. It is cached
            // only when present; otherwise null is returned and nothing is cached.
            if (identifier.equals(InitManager.getInstance().getMobile())) {
                //自己
                if (InitManager.getInstance().getUser() != null) {
                    getUsers().put(identifier, InitManager.getInstance().getUser());
                    info = InitManager.getInstance().getUser();
                }
            } else {
                info = UserDBManager.getInstance().getUserByUid(identifier);
                if (info != null) {
                    getUsers().put(identifier, info);

                } else {
                    info = null;
                    // The database miss returns null now; this request's listener does not touch
                    // the cache.
                    new ProfilePresenter(new SimpleSuccessFailListener() {
                        @Override
                        public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
                        }
                    }).getProfileByPhone(identifier);
                }
            }
        }

        return info;
    }


    /**
     * Sets identity on the info before saving it; the current user's own profile is kept only in
     * memory, never in the database.
     */
    public void addUser(String identifier, UserInfo info) {
        getUsers().put(identifier, info);

        if (!identifier.equals(InitManager.getInstance().getMobile())) {
            info.identity = identifier;
            UserDBManager.getInstance().putUser(info);
        }
    }

    private HashMap<String, UserInfo> getUsers() {
        if (users == null) {
            users = new HashMap<>();
        }

        return users;
    }
}
