package com.huawei.audiodevicekit.datarouter.base.lifecycle;

import com.huawei.audiodevicekit.datarouter.base.DataRouterComponent;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

/**
 * A bus that runs the lifecycle events of data types at the start, during and at the end of their
 * routing; found by name through {@link LifecycleEventBuses}.
 */
@Pluggable
public interface LifecycleEventBus extends DataRouterComponent {
    void postStartEvent(DataRouterContext context);

    void postProcessingEvent(DataRouterContext context);

    void postEndEvent(DataRouterContext context);

    void print(DataRouterMeta meta);
}
