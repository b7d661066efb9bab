/*
 * Event telling subscribers that user info changed. isFromRegister marks a change made during
 * registration and stays false unless the constructor or setter sets it.
 */
package com.dalnovex.greendog.event;

public class UserInfoChangesEvent {


    private boolean isFromRegister = false;

    public boolean isFromRegister() {
        return isFromRegister;
    }

    public void setFromRegister(boolean fromRegister) {
        isFromRegister = fromRegister;
    }

    public UserInfoChangesEvent(boolean isFromRegister) {
        this.isFromRegister = isFromRegister;
    }
}
