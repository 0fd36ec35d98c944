/*
 * Stand-in for the Hyphenate chat SDK (com.hyphenate): an image message's content. The stand-in's
 * server is in this process, so both sides read the image from the sender's file.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final File file;
    private final boolean sendOriginalImage;

    public EMImageMessageBody(File file, boolean sendOriginalImage) {
        this.file = file;
        this.sendOriginalImage = sendOriginalImage;
    }

    public String getLocalUrl() {
        return file.getAbsolutePath();
    }

    public String getFileName() {
        return file.getName();
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }
}
