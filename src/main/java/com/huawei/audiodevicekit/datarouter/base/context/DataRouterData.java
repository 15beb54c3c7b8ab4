package com.huawei.audiodevicekit.datarouter.base.context;

import java.util.List;

/**
 * One step of a routing: the router type, the data type and what was collected for it (a list of
 * data, an event or a config).
 */
public final class DataRouterData<T, R> {
    final Class<T> routerType;

    final Class<R> dataType;

    List<R> data;

    Object event;

    Object config;

    private DataRouterData(Class<T> routerType, Class<R> dataType) {
        this.routerType = routerType;
        this.dataType = dataType;
    }

    public static <T, R> DataRouterData<T, R> of(Class<T> routerType, Class<R> dataType) {
        return new DataRouterData<>(routerType, dataType);
    }

    public static <T> DataRouterData<T, T> of(Class<T> dataType) {
        return new DataRouterData<>(dataType, dataType);
    }

    DataRouterData<T, R> copy() {
        DataRouterData<T, R> copy = new DataRouterData<>(routerType, dataType);
        copy.data = data;
        copy.event = event;
        copy.config = config;
        return copy;
    }
}
