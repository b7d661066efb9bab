/*
 * Event carrying a WeChat payment outcome; getResult is true on success.
 */
package com.dalnovex.greendog.event;

public class WeChatPayEvent {

    private boolean mResult;

    public WeChatPayEvent(boolean result) {
        mResult = result;
    }

    public boolean getResult() {
        return mResult;
    }
}
