/*
 * Stand-in for Hyphenate EaseUI (not served here): holds the app's user profile provider, which
 * the chat views ask for nicknames and avatars.
 */
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static final EaseUI INSTANCE = new EaseUI();

    private EaseUserProfileProvider userProfileProvider;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProfileProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    /** The profile of username from the provider, or null. */
    public EaseUser getUser(String username) {
        EaseUserProfileProvider provider = userProfileProvider;
        return provider == null || username == null ? null : provider.getUser(username);
    }
}
