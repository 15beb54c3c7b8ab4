/*
 * Default bodies for the shorter post overloads of MbbEventSender. Each fills the missing callback
 * with one that only logs, under the tag DataRouter_ plus the implementing class's simple name.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

public final class MbbEventSenderDefaults {
    public static void $default$post(MbbEventSender $this, String mac, Object event, Consumer success) {
        // The failure callback logs the error code at error level.
        $this.post(mac, event, success, (Consumer<Integer>) (Integer errorCode) -> {
            String tag = "DataRouter_" + $this.getClass().getSimpleName();
            PluginAccess.loadPlugin(Logger.class).e(tag,
                    ObjectUtils.format("post %s event failed, errorCode: %d",
                            $this.getClass().getSimpleName(), errorCode));
        });
    }

    public static void $default$post(MbbEventSender $this, String mac, Object event) {
        // This goes through the three-argument post, so the lambda fills its success slot and logs
        // the received integer at info level.
        $this.post(mac, event, (Consumer<Integer>) (Integer errorCode) -> {
            String tag = "DataRouter_" + $this.getClass().getSimpleName();
            PluginAccess.loadPlugin(Logger.class).i(tag,
                    ObjectUtils.format("post %s event success[%d]", $this.getClass().getSimpleName(), errorCode));
        });
    }
}
