package com.huawei.audiodevicekit.datarouter.collector.mbb.machine;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbErrorDetail;
import com.huawei.audiodevicekit.kitutils.bus.BiEvent;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.BiConsumer;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.List;

/**
 * MbbKeyedDataAdapter
 */
class MbbKeyedDataAdapter implements BiEvent<Class<?>, List<?>> {
    final BiConsumer<String, List<?>> dataConsumer;
    final BiConsumer<String, MbbErrorDetail> errorConsumer;

    MbbKeyedDataAdapter(AbstractMbbDataListener listener, BiConsumer<String, ?> dataConsumer, BiConsumer<String, MbbErrorDetail> errorConsumer) {
        // Unchecked double cast, as in MbbDataEventAdapter; the list element type is not checked
        // here.
        this.dataConsumer = (BiConsumer<String, List<?>>) (BiConsumer<?, ?>) dataConsumer;
        this.errorConsumer = errorConsumer;
    }

    /**
     * Handle the data event, keyed by the first carrier
     *
     * @param clazz     Clazz of result
     * @param result    Result list
     * @param carriers  carriers
     */
    @Override
    public void onEvent(Class<?> clazz, List<?> result, Object... carriers) {
        // The key is cast to String, so a first carrier of another type throws ClassCastException.
        dataConsumer.accept((String) ObjectUtils.getInArray(carriers, 0), result);
    }

    /**
     * Handle the error, keyed by the first carrier
     *
     * @param e error
     * @param carriers  carriers
     */
    @Override
    public void onError(Exception e, Object... carriers) {
        // Errors are keyed by the carrier after the data type class, with the exception wrapped by
        // MbbErrorDetail.of.
        errorConsumer.accept((String) ObjectUtils.getInArray(carriers, 1), MbbErrorDetail.of(e));
    }
}
