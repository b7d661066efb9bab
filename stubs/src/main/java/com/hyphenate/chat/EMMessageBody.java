/*
 * Stand-in for the Hyphenate chat SDK (not served here): the body of a message.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
