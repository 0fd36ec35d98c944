/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate), whose served 3.9.2 AAR holds only
 * Android native libraries and needs its IM server: the client of the logged-in account, over the
 * in-memory server EMServer. login, the sending of messages and the message listeners run on one
 * worker thread, as the SDK's callbacks do (not on the main thread). Login errors: 204 no such
 * account, 202 wrong password, 200 another account is logged in. createAccount throws
 * HyphenateException when the account exists. The login is kept for the life of the process.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMClient {
    private static final EMClient instance = new EMClient();

    final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "EMClient");
            t.setDaemon(true);
            return t;
        }
    });
    private final EMChatManager chatManager = new EMChatManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void createAccount(String username, String password) throws HyphenateException {
        EMServer.createAccount(username, password);
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                synchronized (EMClient.this) {
                    code = currentUser != null ? 200 : EMServer.checkLogin(username, password);
                    if (code == 0) {
                        currentUser = username;
                    }
                }
                if (code == 204) {
                    callback.onError(code, "User dosn't exist");
                } else if (code == 202) {
                    callback.onError(code, "Invalid password");
                } else if (code == 200) {
                    callback.onError(code, "User is already logged in");
                } else {
                    callback.onSuccess();
                    for (EMConnectionListener l : connectionListeners) {
                        l.onConnected();
                    }
                }
            }
        });
    }

    /** Logs out at once; returns 0. */
    public synchronized int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** Sets the push nick of the logged-in account; false when nobody is logged in. */
    public boolean updateCurrentUserNick(String nick) {
        String user = currentUser;
        if (user == null) {
            return false;
        }
        EMServer.setNick(user, nick);
        return true;
    }
}
