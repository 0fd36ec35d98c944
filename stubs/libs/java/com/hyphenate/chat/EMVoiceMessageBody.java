/*
 * Stand-in for the Hyphenate chat SDK (com.hyphenate): a voice message's content (a recording
 * file and its length in seconds). Both sides read the sender's file.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMMessageBody {
    private final File file;
    private final int length;

    public EMVoiceMessageBody(File file, int length) {
        this.file = file;
        this.length = length;
    }

    public String getLocalUrl() {
        return file.getAbsolutePath();
    }

    public int getLength() {
        return length;
    }
}
