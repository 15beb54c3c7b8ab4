package com.huawei.audiodevicekit.datarouter.base.context;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * What travels with data through the router's lifecycle events: the current step (types and
 * data), the step before it when data was derived from other data, and the device it came from.
 */
public final class DataRouterContext<T, R> {
    private final String mac;

    private DataRouterData current;

    private DataRouterContext<?, ?> last;

    private DataRouterContext(String mac, DataRouterData<T, R> current, DataRouterContext<?, ?> last) {
        this.mac = mac;
        this.current = current;
        this.last = last;
    }

    public static <T, R> DataRouterContext<T, R> create(DataRouterData<T, R> data) {
        return create(null, data);
    }

    public static <T, R> DataRouterContext<T, R> create(String mac, DataRouterData<T, R> data) {
        return new DataRouterContext<>(mac, data, null);
    }

    /**
     * the mac of the device the data came from, null when it came from no device
     */
    @Nullable
    public String mac() {
        return mac;
    }

    @SuppressWarnings("unchecked")
    public Class<T> dataRouterType() {
        return current.routerType;
    }

    @SuppressWarnings("unchecked")
    public Class<R> dataType() {
        return current.dataType;
    }

    @SuppressWarnings("unchecked")
    public List<R> data() {
        return current.data;
    }

    @SuppressWarnings("unchecked")
    public DataRouterContext<T, R> data(List<R> data) {
        current.data = data;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <E> E event() {
        return (E) current.event;
    }

    public DataRouterContext<T, R> event(Object event) {
        current.event = event;
        return this;
    }

    public DataRouterContext<T, R> config(Object config) {
        current.config = config;
        return this;
    }

    /**
     * the step this context moved on from with {@link #next(DataRouterData)}, null for the first
     */
    @Nullable
    public DataRouterContext<?, ?> last() {
        return last;
    }

    /**
     * moves this context on to another type; the current step becomes {@link #last()}
     */
    public DataRouterContext<T, R> next(DataRouterData<?, ?> data) {
        last = new DataRouterContext<>(mac, current, last);
        current = data;
        return this;
    }

    /**
     * a context with copies of the steps, so that one routing branch does not change another
     */
    @SuppressWarnings("unchecked")
    public DataRouterContext<T, R> copy() {
        return new DataRouterContext<>(mac, current.copy(), last == null ? null : last.copy());
    }
}
