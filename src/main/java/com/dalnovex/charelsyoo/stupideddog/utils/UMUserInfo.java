/*
 * Plain holder for one cached user: row id, mobile number, nickname and avatar.
 */
package com.dalnovex.charelsyoo.stupideddog.utils;

public class UMUserInfo {
    public long id;
    public String mobile;
    public String nickname;
    public String avatar;
}
