/*
 * Event for liking or unliking an experience or dog food entry, keyed by dataId; like holds the
 * new state.
 */
package com.dalnovex.greendog.event;

import com.dalnovex.greendog.widget.LikeView;

public class LikeStateChangedEvent {

    public int type; // 经验: 1, 狗粮: 2
    public String dataId;
    public boolean like;

    public LikeStateChangedEvent(int type, String dataId, boolean like) {
        this.type = type;
        this.dataId = dataId;
        this.like = like;
    }

    /**
     * Both checks compare type with LikeView's constants, so posters must use those codes.
     */
    public boolean isExperience () {
        return this.type == LikeView.TYPE_EXPERIENCE;
    }

    public boolean isDogFood () {
        return this.type == LikeView.TYPE_DOG_FOOD;
    }
}
