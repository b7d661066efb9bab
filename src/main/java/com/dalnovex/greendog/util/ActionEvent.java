/*
 * Pairs an action id with an optional payload object, so one event type can signal several
 * different app actions. The ids are fixed offsets from a shared base. What the payload means
 * depends on which id it travels with.
 */
package com.dalnovex.greendog.util;

public class ActionEvent {
    /**
     * Base offset for the action ids below, which run from 111 (filter state) to 116 (praise
     * update); a new id takes the next unused offset so none collide.
     */
    static final int ACTION_BASE = 110;

    // 筛选
    public static final int ACTION_FRIENDS_FILTER_STATE = ACTION_BASE + 1;
    public static final int ACTION_FRIENDS_FILTER_SEX = ACTION_BASE + 2;

    public static final int ACTION_EDIT_DOG_FOOD_SUCCESS = ACTION_BASE + 3;

    public static final int ACTION_LOGOUT = ACTION_BASE + 4;

    public static final int ACTION_LOGIN = ACTION_BASE + 5;

    public static final int ACTION_PRAISE_UPDATE = ACTION_BASE + 6;

    public int mActionId;
    public Object mObject;

    /**
     * Leaves the payload null, for actions that carry no data.
     */
    public ActionEvent(int actionId) {
        mActionId = actionId;
    }

    public ActionEvent(int actionId, Object object) {
        mObject = object;
        mActionId = actionId;
    }

    public int getActionId() {
        return mActionId;
    }

    public void setActionId(int actionId) {
        mActionId = actionId;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        this.mObject = object;
    }
}
