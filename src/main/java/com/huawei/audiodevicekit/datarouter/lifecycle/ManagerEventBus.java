/*
 * Lifecycle bus for manager data-router types, the counterpart of CollectorEventBus. Its startOn
 * and endOn negate that class's, so each metadata entry gets its generic start events on exactly
 * one of the two buses and its generic end events on exactly one.
 */
package com.huawei.audiodevicekit.datarouter.lifecycle;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.LifecycleMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotations.manager.ManagerOnEnd;
import com.huawei.audiodevicekit.datarouter.base.annotations.manager.ManagerOnStart;

import java.lang.annotation.Annotation;

public final class ManagerEventBus extends AbstractEventBus {

    @Override
    public int priority() {
        return 1;
    }

    @Override
    public MetaMatcher<DataRouterMeta, LifecycleMeta> lifecycleMatcher() {
        return MetaMatcher.MANAGER_LIFECYCLE;
    }

    @Override
    public Class<? extends Annotation> onStartAnnotation() {
        return ManagerOnStart.class;
    }

    @Override
    public Class<? extends Annotation> onEndAnnotation() {
        return ManagerOnEnd.class;
    }

    @Override
    public boolean startOn(DataRouterMeta meta) {
        // Example: an entry that is neither collector nor manager gets its generic start events
        // here and its generic end events on the collector bus.
        return !MetaMatcher.IS_COLLECTOR.test(meta);
    }

    @Override
    public boolean endOn(DataRouterMeta meta) {
        return MetaMatcher.IS_MANAGER.test(meta);
    }
}
