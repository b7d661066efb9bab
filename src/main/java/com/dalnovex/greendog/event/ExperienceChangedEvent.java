/*
 * Event reporting a change to an experience entry; type holds one of the TYPE_ constants 1 to 3.
 */
package com.dalnovex.greendog.event;

public class ExperienceChangedEvent {

    public static final int TYPE_ADDED = 1;
    public static final int TYPE_DELETED = 2;
    public static final int TYPE_UPDATED = 3;

    public int type;

    public ExperienceChangedEvent(int type) {
        this.type = type;
    }
}
