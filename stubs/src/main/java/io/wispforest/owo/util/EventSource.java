// Stand-in for owo-lib (1.20.1) io.wispforest.owo.util.EventSource (only what the mod calls).
package io.wispforest.owo.util;

import java.util.ArrayList;
import java.util.List;

public class EventSource<T> {
    protected final List<T> subscribers = new ArrayList<>();

    public Subscription subscribe(T subscriber) {
        subscribers.add(subscriber);
        return new Subscription(subscriber);
    }

    public class Subscription {
        private final T subscriber;

        private Subscription(T subscriber) {
            this.subscriber = subscriber;
        }

        public void cancel() {
            subscribers.remove(subscriber);
        }
    }
}
