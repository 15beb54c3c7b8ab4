/*
 * Supplies the INSERT-specific parts of a provider action handler whose result is a Long. It names
 * the action, decides when observers hear of a change, and picks the value returned when the
 * request fails.
 */
package com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server.action;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRoutingException;
import com.huawei.audiodevicekit.datarouter.base.permission.Action;
import com.huawei.audiodevicekit.datarouter.exporterbase.handler.Request;

/**
 * The INSERT action of the content provider; observers are told when rows were inserted.
 */
public abstract class InsertAction extends ProviderActionHandler<Long> {
    @Override
    @NonNull
    public Action action() {
        return Action.INSERT;
    }

    /**
     * Only a positive result reports a change: 5 notifies observers, while 0, -1 or null do not.
     */
    @Override
    public boolean notifyChange(@NonNull Request request, @Nullable Long result) {
        return result != null && result > 0;
    }

    /**
     * Both failure paths return -1, which fails the result > 0 test in notifyChange, so a failed
     * insert never notifies observers.
     */
    @Override
    public Long onDataRoutingException(@NonNull Request request, @NonNull DataRoutingException throwable) {
        return -1L;
    }

    @Override
    public Long onUnexpectedException(@NonNull Request request, @NonNull Exception throwable) {
        return -1L;
    }
}
