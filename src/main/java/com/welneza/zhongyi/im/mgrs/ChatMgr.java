/*
 * Manages the current user's session with the Hyphenate chat SDK, using the mobile number from
 * InitManager as both account name and password. init stores the context and registers a
 * connection listener. login reuses a session the SDK already holds for the same mobile, and
 * otherwise logs out any other user before logging in. If login is rejected because the user does
 * not exist, it creates the account synchronously and retries once. Each successful login runs
 * afterLogin, which loads conversations and pushes the nickname through ChatProfileMgr.
 */
package com.welneza.zhongyi.im.mgrs;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.NetUtils;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.third.ChatConversationMgr;
import com.welneza.zhongyi.utils.Utils;

public class ChatMgr {
    private static final String TAG = ChatMgr.class.getSimpleName();

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static ChatMgr _instance;
    private boolean tryed = false;
    /**
     * Set by init and read by the disconnect handler's network check, so it stays null until init
     * has run.
     */
    private Context ctx;
    public static ChatMgr getInstance() {
        if (_instance == null) {
            _instance = new ChatMgr();
        }
        return _instance;
    }

    private ChatMgr() {

    }

    /**
     * Each call registers one more connection listener, so calling it twice leaves two listeners
     * attached.
     */
    public void init(Context ctx) {
        this.ctx = ctx;
        addConnectionListener();
    }


    private void addConnectionListener() {
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                // 207: account removed, 206: logged in on another device
                if(error == 207 || error == 206){
                }else if(!NetUtils.hasNetwork(ctx)){
                }
            }
        });
    }


    public void logout() {
        EMClient.getInstance().logout(true);
    }

    /**
     * Does nothing when the stored mobile is null or empty, so InitManager must hold the mobile
     * before this is called.
     */
    public void login() {
        String account = InitManager.getInstance().getMobile();
        if (!Utils.StringUtils.isNullOrEmpty(account)) {
            final String loginAccount;
            loginAccount = account;

            Logger.d(TAG, "EMCHAT login: " + loginAccount);
            // Reports a session the SDK kept from an earlier run, which can belong to a different
            // account than the current mobile.
            boolean logged = EMClient.getInstance().isLoggedInBefore();
            Logger.d(TAG, "already logged ");
            if (logged) {
                String loggedUser = EMClient.getInstance().getCurrentUser();
                // A kept session for the same mobile ends the call here without running
                // afterLogin, so conversations are not reloaded on this path.
                if (loggedUser.equals(InitManager.getInstance().getMobile()))
                    return;
                else {
                    // A session for another account is closed first, so the new login below starts
                    // without it.
                    EMClient.getInstance().logout(true);
                }
            }

            EMClient.getInstance().login(loginAccount, loginAccount, new EMCallBack() {

                @Override
                public void onSuccess() {
                    afterLogin();
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(final int code, final String message) {
                    // 204: user does not exist yet, register and retry
                    if (code == 204) {
                        // The account is created inside the error callback, and the second login
                        // is tried only if creation returned true; on false nothing more happens
                        // beyond createAccount's own warning.
                        if (createAccount(loginAccount, loginAccount)) {
                            EMClient.getInstance().login(loginAccount, loginAccount, new EMCallBack() {

                                @Override
                                public void onSuccess() {
                                    afterLogin();
                                }

                                @Override
                                public void onProgress(int progress, String status) {

                                }

                                @Override
                                public void onError(final int code, final String message) {
                                    // A failure of the retried login is only logged; there is no
                                    // further attempt.
                                    Logger.d(TAG, "EMChat login failed");
                                }
                            });
                        }
                    } else {
                        Logger.w(TAG, "EMChat login failed: " + code + " " + message);
                    }
                }
            });
        }
    }

    /**
     * Returns true when the SDK call completes without throwing; a HyphenateException is printed,
     * logged and turned into false.
     */
    public boolean createAccount(String account, String password) {

        try {
            EMClient.getInstance().createAccount(account, password);
            return true;
        } catch (HyphenateException e) {
            e.printStackTrace();
            Logger.w(TAG, "create easemob account failed: " + e.toString());
            return false;
        }
    }

    /**
     * Runs after both the first login and the retried login, so each successful path loads the
     * conversations and then updates the nickname.
     */
    private void afterLogin() {
        Logger.d(TAG, "after logged");
        ChatConversationMgr.getInstance().loadAllConversations();
        ChatProfileMgr.getInstance().updateCurrentUserNick();
    }

}
