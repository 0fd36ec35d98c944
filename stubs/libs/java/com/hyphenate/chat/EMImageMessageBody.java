/*
 * Stand-in for the Hyphenate chat SDK (com.hyphenate): an image message's content. The stand-in's
 * server is in this process, so both sides read the image from the sender's file.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final File file;

    public EMImageMessageBody(File file) {
        this.file = file;
    }

    public String getLocalUrl() {
        return file.getAbsolutePath();
    }
}
