/*
 * Static helpers that pass a getter's read of a range to the MbbManager singleton, tagged with the
 * getter's own dataRouterType. One overload blocks and returns the response; the other hands it to
 * callbacks.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.protocol;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.collector.mbb.MbbManager;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * getter默认方法实现
 */
public final class MbbGetterDefaults {
    public static Object $default$get(AbstractMbbGetter _this, String range)
        throws MbbTransportException {
        // Failures surface here as a thrown MbbTransportException rather than through a callback.
        return MbbManager.getInstance().requestMbbSync(range, _this.dataRouterType());
    }

    public static void $default$get(AbstractMbbGetter _this, String range,
        Consumer onResponse, Consumer onError) {
        MbbManager.getInstance().requestMbbAsync(range, _this.dataRouterType(), onResponse, onError);
    }
}
