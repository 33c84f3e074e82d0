// Stand-in for owo-lib (1.20.1) io.wispforest.owo.util.EventStream: subscribers on one side, a sink that calls them all on the other.
package io.wispforest.owo.util;

import java.util.List;
import java.util.function.Function;

public class EventStream<T> extends EventSource<T> {
    private final T sink;

    public EventStream(Function<List<T>, T> sinkFactory) {
        this.sink = sinkFactory.apply(subscribers);
    }

    public T sink() {
        return sink;
    }

    public EventSource<T> source() {
        return this;
    }
}
