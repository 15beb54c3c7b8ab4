package com.huawei.audiodevicekit.datarouter.base.lifecycle;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.kitutils.bus.ArgsEvent;

import java.util.List;

/**
 * A handler run on a lifecycle bus when data of a matching type starts, is processed or ends; the
 * bus posts the {@link DataRouterContext} as the first argument.
 */
public interface LifecycleEvent extends ArgsEvent {
    /**
     * the matcher a data type must pass for this event to be subscribed to it, null for none
     */
    default MetaMatcher<DataRouterMeta, ?> matcher() {
        return LifecycleEventDefaults.$default$matcher(this);
    }

    /**
     * the matchers a data type must all pass
     */
    default List<MetaMatcher<DataRouterMeta, ?>> matchers() {
        return LifecycleEventDefaults.$default$matchers(this);
    }

    void onEvent(DataRouterContext context);

    default void onError(Exception e, DataRouterContext context) {
        LifecycleEventDefaults.$default$onError(this, e, context);
    }

    @Override
    default void onEvent(Object... args) {
        LifecycleEventDefaults.$default$onEvent(this, args);
    }

    @Override
    default void onError(Exception e, Object... args) {
        LifecycleEventDefaults.$default$onError(this, e, args);
    }
}
