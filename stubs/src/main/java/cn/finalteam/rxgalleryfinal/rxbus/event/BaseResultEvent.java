/*
 * Stand-in for the apps' copy of RxGalleryFinal (not served here): the base of the result events.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

public class BaseResultEvent {
}
