/*
 * Stand-in for the Hyphenate chat SDK (com.hyphenate): the options given to EMClient.init; the
 * stand-in's in-memory server needs none.
 */
package com.hyphenate.chat;

public class EMOptions {
}
