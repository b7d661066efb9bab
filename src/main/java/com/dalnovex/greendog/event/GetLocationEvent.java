/*
 * Data-free signal; CarFansNearby reloads its nearby list when one arrives.
 */
package com.dalnovex.greendog.event;

public class GetLocationEvent {
}
