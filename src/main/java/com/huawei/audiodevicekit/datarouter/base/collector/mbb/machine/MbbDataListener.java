/*
 * Subscribes to the data MBB machines collect, either for one headset by mac or for all headsets,
 * with the mac passed as the first argument of each callback. Errors arrive as MbbErrorDetail.
 * Machine events are subscribed to separately, per mac and tag.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.api.DataRouterApi;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.BiConsumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

import java.util.List;

/**
 * Receives the data MBB machines collect, from one headset or from all (keyed by mac).
 */
public interface MbbDataListener<T> extends DataRouterApi<T> {
    void subscribe(@NonNull String mac, @Nullable String tag, Consumer<List<T>> successConsumer,
            Consumer<MbbErrorDetail> errorConsumer);

    void subscribe(@Nullable String tag, BiConsumer<String, List<T>> successConsumer,
            BiConsumer<String, MbbErrorDetail> errorConsumer);

    /**
     * The tag-only form pairs with the all-headsets subscribe, while the form that takes a mac
     * pairs with the single-headset one.
     */
    void unsubscribe(@Nullable String tag);

    void unsubscribe(@NonNull String mac, @Nullable String tag);

    void subscribeEvent(@NonNull String mac, @NonNull String tag, @NonNull Consumer<MbbMachineEvent> consumer);

    void unsubscribeEvent(@NonNull String mac, @NonNull String tag);
}
