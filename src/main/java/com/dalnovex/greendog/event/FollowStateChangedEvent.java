/*
 * Event for following or unfollowing a user or topic, keyed by dataId; follow holds the new state.
 */
package com.dalnovex.greendog.event;

import com.dalnovex.greendog.widget.FollowTextView;

public class FollowStateChangedEvent {

    public int type; // 用户: 1, 话题: 2
    public String dataId;
    public boolean follow;

    public FollowStateChangedEvent(int type, String dataId, boolean follow) {
        this.type = type;
        this.dataId = dataId;
        this.follow = follow;
    }

    /**
     * type is compared with FollowTextView's constants, so posters must use those same codes.
     */
    public boolean isUser() {
        return this.type == FollowTextView.TYPE_USER;
    }

    public boolean isTopic() {
        return this.type == FollowTextView.TYPE_TOPIC;
    }
}
