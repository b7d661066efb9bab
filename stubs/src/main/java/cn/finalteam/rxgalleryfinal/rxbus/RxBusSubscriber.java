/*
 * Stand-in for the apps' copy of RxGalleryFinal (not served here): a bus subscriber; an event that
 * its handler fails on is logged and the subscriber stays.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

import rx.Subscriber;

public abstract class RxBusSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e("RxBusSubscriber", "event failed", e);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("RxBusSubscriber", "bus failed", e);
    }

    protected abstract void onEvent(T t) throws Exception;
}
