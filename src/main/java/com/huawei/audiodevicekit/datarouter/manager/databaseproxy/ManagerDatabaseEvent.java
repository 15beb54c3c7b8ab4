/*
 * Lifecycle listener that hands routed data to DatabaseManager. Its single matcher selects metas
 * managed by database, and each matching event's context goes to `DatabaseManager.inserts`. The
 * error callbacks and the untyped event form use LifecycleEventDefaults.
 */
package com.huawei.audiodevicekit.datarouter.manager.databaseproxy;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotations.collector.CollectorOnEnd;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEvent;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEventDefaults;

import java.util.List;

@CollectorOnEnd
public class ManagerDatabaseEvent implements LifecycleEvent {
    private static final String TAG = "DataRouter_ManagerDatabaseEvent";

    @Override
    public MetaMatcher<DataRouterMeta, ?> matcher() {
        // Only contexts whose data type is database-managed should reach `onEvent`; `matchers()`
        // comes from the defaults.
        return MetaMatcher.IS_MANAGER_BY_DATABASE;
    }

    @Override
    public void onEvent(DataRouterContext context) {
        // Every matching context goes to the shared DatabaseManager. Exceptions that `inserts`
        // throws propagate out of this call.
        DatabaseManager.getInstance().inserts(context);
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
