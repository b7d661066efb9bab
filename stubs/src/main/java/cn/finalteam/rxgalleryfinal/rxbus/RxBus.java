/*
 * Stand-in for the apps' copy of RxGalleryFinal (not served here): an event bus over an Rx subject.
 * Events reach the subscribers of their type on the posting thread.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }

    /** Keeps a subscription made on the bus. */
    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
