/*
 * Static helpers that pass a setter's write of mbbData for a range to the MbbManager singleton,
 * tagged with the setter's dataRouterType. The blocking overload returns an int result; the other
 * reports through onResponse and onError.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.protocol;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.collector.mbb.MbbManager;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * Default implementations of the {@link AbstractMbbSetter} set methods.
 */
public final class MbbSetterDefaults {
    public static int $default$set(AbstractMbbSetter abstractMbbSetter,
        String range, Object mbbData) throws MbbTransportException {
        // The int comes straight from sendMbbSync, and a transport failure arrives as a thrown
        // MbbTransportException.
        return MbbManager.getInstance().sendMbbSync(range,
            abstractMbbSetter.dataRouterType(), mbbData);
    }

    public static void $default$set(AbstractMbbSetter abstractMbbSetter,
        String range, Object mbbData, Consumer onResponse,
        Consumer onError) {
        MbbManager.getInstance().sendMbbAsync(range, abstractMbbSetter.dataRouterType(),
            mbbData, onResponse, onError);
    }
}
