package com.welneza.zhongyi.im.controller;

import com.welneza.zhongyi.im.domain.EaseUser;
import com.welneza.zhongyi.im.mgrs.ChatProfileMgr;
import com.welneza.zhongyi.model.UserInfo;

/**
 * Holds the provider the chat screens ask for a user's nick and avatar. It starts with one backed
 * by ChatProfileMgr (the signed-in user, the stored chat users, else a profile fetch by phone), so
 * a reader that takes the provider early still gets a working one.
 */
public class EaseUI {

    /**
     * Gives the chat user for an account name, or null when it is not known (yet).
     */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static EaseUI instance;

    private EaseUserProfileProvider userProvider;

    private EaseUI() {
        userProvider = new EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                UserInfo info = ChatProfileMgr.getInstance().getUser(username);
                if (info == null) {
                    return null;
                }
                EaseUser user = new EaseUser(username);
                user.setNick(info.name);
                user.setAvatar(info.avatar);
                return user;
            }
        };
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }
}
