package com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbLifecycle;
import com.huawei.audiodevicekit.kitutils.bus.BiEvent;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

import java.util.LinkedList;
import java.util.List;

/**
 * A machine that collects data of type T from headsets by running its steps against the MBB
 * frames each headset sends.
 */
public interface MbbMachine<T> extends MbbLifecycle {
    @NonNull
    LinkedList<MbbMachineStep<?, ?>> steps();

    void subscribe(@NonNull String mac, @Nullable String tag, @NonNull BiEvent<Class<T>, List<T>> event);

    void subscribeEvent(@NonNull String mac, @NonNull String tag, @NonNull Consumer<MbbMachineEvent> consumer);

    void unsubscribe(@NonNull String mac, @Nullable String tag);

    void unsubscribeEvent(@NonNull String mac, @NonNull String tag);
}
