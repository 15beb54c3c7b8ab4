/*
 * Adapts a bus BiEvent into two consumers: each data list goes unchanged to dataConsumer, and each
 * exception is wrapped with MbbErrorDetail.of and passed to errorConsumer, with clazz and carriers
 * ignored.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbErrorDetail;
import com.huawei.audiodevicekit.kitutils.bus.BiEvent;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

import java.util.List;

/**
 * MbbDataEventAdapter
 */
class MbbDataEventAdapter implements BiEvent<Class<?>, List<?>> {
    final Consumer<List<?>> dataConsumer;
    final Consumer<MbbErrorDetail> errorConsumer;

    MbbDataEventAdapter(AbstractMbbDataListener listener, Consumer<?> dataConsumer, Consumer<MbbErrorDetail> errorConsumer) {
        // Unchecked double cast; the supplied consumer must accept a List, otherwise the failure
        // only appears when data is delivered.
        this.dataConsumer = (Consumer<List<?>>) (Consumer<?>) dataConsumer;
        this.errorConsumer = errorConsumer;
    }

    @Override
    public void onEvent(Class<?> clazz, List<?> result, Object... carriers) {
        dataConsumer.accept(result);
    }

    @Override
    public void onError(Exception e, Object... carriers) {
        errorConsumer.accept(MbbErrorDetail.of(e));
    }
}
