/*
 * Wraps one emoji as the string it inserts into text. Instances come only from the two factories,
 * since the constructor is private.
 */
package com.welneza.zhongyi.im.emoji;

import java.io.Serializable;

/**
 * One emoji of the picker, held as the text it inserts.
 */
public class Emojicon implements Serializable {
    private String emoji;

    private Emojicon() {
    }

    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon emoji = new Emojicon();
        // Character.toChars yields a surrogate pair for code points above U+FFFF, so U+1F600
        // becomes a two-char string. An invalid code point throws IllegalArgumentException.
        emoji.emoji = new String(Character.toChars(codePoint));
        return emoji;
    }

    public static Emojicon fromChar(char ch) {
        Emojicon emoji = new Emojicon();
        emoji.emoji = Character.toString(ch);
        return emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
