/*
 * Stand-in for the apps' copy of RxGalleryFinal (not served here): the result of editing one
 * picture; the action tells which editor made it.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class ImageRadioResultEvent extends BaseResultEvent {

    private final int action;
    private final MediaBean result;

    public ImageRadioResultEvent(int action, MediaBean result) {
        this.action = action;
        this.result = result;
    }

    public int getAction() {
        return action;
    }

    public MediaBean getResult() {
        return result;
    }
}
