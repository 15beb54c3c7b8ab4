/*
 * Lifecycle event marked with LifecycleOnEnd that matches all metadata and forwards each context
 * it receives to ObserverManager.postEvent, where derived data types are produced and broadcast.
 * The remaining overrides delegate to LifecycleEventDefaults.
 */
package com.huawei.audiodevicekit.datarouter.collector.observer;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotations.lifecycle.LifecycleOnEnd;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEvent;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEventDefaults;

import java.util.List;

/**
 * 观察者生命周期事件
 */
@LifecycleOnEnd
public class ObserverEvent implements LifecycleEvent {
    private static final String TAG = "DataRouter_ObserverEvent";

    @Override
    public MetaMatcher<DataRouterMeta, ?> matcher() {
        // MetaMatcher.ALL applies no filter, so contexts of every data type reach postEvent, which
        // drops types with no registered observers.
        return MetaMatcher.ALL;
    }

    @Override
    public void onEvent(DataRouterContext context) {
        ObserverManager.getInstance().postEvent(context);
    }

    @Override
    public List<MetaMatcher<DataRouterMeta, ?>> matchers() {
        return LifecycleEventDefaults.$default$matchers(this);
    }

    @Override
    public void onError(Exception e, DataRouterContext context) {
        LifecycleEventDefaults.$default$onError(this, e, context);
    }

    @Override
    public void onError(Exception e, Object... args) {
        LifecycleEventDefaults.$default$onError(this, e, args);
    }

    @Override
    public void onEvent(Object... args) {
        LifecycleEventDefaults.$default$onEvent(this, args);
    }
}
