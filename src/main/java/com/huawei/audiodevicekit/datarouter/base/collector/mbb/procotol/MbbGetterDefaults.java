/*
 * Default body for the two-argument get of MbbGetter. It forwards to the full get with a failure
 * callback that only logs the error code at error level, under DataRouter_ plus the implementing
 * class's simple name.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

public final class MbbGetterDefaults {
    public static void $default$get(MbbGetter $this, String mac, Consumer success) {
        $this.get(mac, success, (Consumer<Integer>) errorCode -> {
            String tag = "DataRouter_" + $this.getClass().getSimpleName();
            PluginAccess.loadPlugin(Logger.class).e(tag,
                    ObjectUtils.format("get %s failed, errorCode: %d",
                            $this.getClass().getSimpleName(), errorCode));
        });
    }
}
