/*
 * Lifecycle bus for collector data-router types: its matcher and the CollectorOnStart and
 * CollectorOnEnd annotations pick collector handlers. It takes the generic LifecycleOnStart events
 * of collectors and the generic LifecycleOnEnd events of every entry that is not a manager, the
 * complementary sets to ManagerEventBus.
 */
package com.huawei.audiodevicekit.datarouter.lifecycle;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.LifecycleMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotations.collector.CollectorOnEnd;
import com.huawei.audiodevicekit.datarouter.base.annotations.collector.CollectorOnStart;

import java.lang.annotation.Annotation;

public final class CollectorEventBus extends AbstractEventBus {

    @Override
    public int priority() {
        // Priority 0, against 1 for ManagerEventBus.
        return 0;
    }

    @Override
    public MetaMatcher<DataRouterMeta, LifecycleMeta> lifecycleMatcher() {
        return MetaMatcher.COLLECTOR_LIFECYCLE;
    }

    @Override
    public Class<? extends Annotation> onStartAnnotation() {
        return CollectorOnStart.class;
    }

    @Override
    public Class<? extends Annotation> onEndAnnotation() {
        return CollectorOnEnd.class;
    }

    @Override
    public boolean startOn(DataRouterMeta meta) {
        return MetaMatcher.IS_COLLECTOR.test(meta);
    }

    @Override
    public boolean endOn(DataRouterMeta meta) {
        return !MetaMatcher.IS_MANAGER.test(meta);
    }
}
