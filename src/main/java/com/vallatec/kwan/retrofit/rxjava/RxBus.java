package com.vallatec.kwan.retrofit.rxjava;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线。Events go only to subscribers present when they are posted; nothing is replayed.
 */
public class RxBus {

    private final Subject<Object> bus;

    private RxBus() {
        // Serialized, so posting from several threads is safe.
        bus = PublishSubject.create().toSerialized();
    }

    private static class Holder {
        private static final RxBus INSTANCE = new RxBus();
    }

    public static RxBus get() {
        return Holder.INSTANCE;
    }

    //发送事件
    public void post(Object event) {
        bus.onNext(event);
    }

    //接收指定类型的事件
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
