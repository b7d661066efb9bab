/*
 * Stand-in for the Hyphenate chat SDK (not served here): push settings. There is no push service
 * on this device; the nickname is only kept.
 */
package com.hyphenate.chat;

public class EMPushManager {

    private volatile String pushNickname;

    public boolean updatePushNickname(String nickname) {
        pushNickname = nickname;
        return true;
    }
}
