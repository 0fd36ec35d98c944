/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate), whose served 3.9.2 AAR holds only
 * Android native libraries and needs its IM server: hears how an operation ended (on the chat
 * stand-in's worker thread).
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
