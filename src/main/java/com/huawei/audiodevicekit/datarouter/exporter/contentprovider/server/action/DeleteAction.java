/*
 * Supplies the DELETE-specific parts of a provider action handler whose result is a count of
 * deleted rows. It names the action, decides when observers hear of a change, and picks the count
 * returned when the request fails.
 */
package com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server.action;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRoutingException;
import com.huawei.audiodevicekit.datarouter.base.permission.Action;
import com.huawei.audiodevicekit.datarouter.exporterbase.handler.Request;

/**
 * The DELETE action of the content provider; observers are told when rows were deleted.
 */
public abstract class DeleteAction extends ProviderActionHandler<Integer> {
    @Override
    @NonNull
    public Action action() {
        return Action.DELETE;
    }

    /**
     * Only a positive count reports a change: a result of 3 notifies observers, while 0 or null
     * does not.
     */
    @Override
    public boolean notifyChange(@NonNull Request request, @Nullable Integer result) {
        return result != null && result > 0;
    }

    /**
     * Both failure paths return 0, which notifyChange treats as no change, so a failed delete
     * never notifies observers.
     */
    @Override
    public Integer onDataRoutingException(@NonNull Request request, @NonNull DataRoutingException throwable) {
        return 0;
    }

    @Override
    public Integer onUnexpectedException(@NonNull Request request, @NonNull Exception throwable) {
        return 0;
    }
}
