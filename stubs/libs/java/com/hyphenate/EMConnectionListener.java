/*
 * Stand-in for the Hyphenate chat SDK (com.hyphenate): hears the connection to the IM server come
 * and go. The in-memory server of the stand-in connects at each login and never drops.
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
