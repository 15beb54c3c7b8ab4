/*
 * Default bodies for the shorter subscribe overloads of MbbEventListener. Each forwards to the
 * overload that takes an extra failure callback. That callback only logs the error code at error
 * level, under the tag DataRouter_ plus the implementing class's simple name.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.BiConsumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

public final class MbbEventListenerDefaults {
    public static void $default$subscribe(MbbEventListener $this, String classify, BiConsumer subscriber) {
        // All-device form: the failure callback gets the address and the code, and the address is
        // passed through BluetoothUtils.convertMac for the log.
        $this.subscribe(classify, subscriber, (BiConsumer<String, Integer>) (String mac, Integer errorCode) -> {
            String tag = "DataRouter_" + $this.getClass().getSimpleName();
            PluginAccess.loadPlugin(Logger.class).e(tag,
                    ObjectUtils.format("[%s]%s data received failed, errorCode: %d", BluetoothUtils.convertMac(mac),
                            $this.getClass().getSimpleName(), errorCode));
        });
    }

    public static void $default$subscribe(MbbEventListener $this, String classify, String mac, Consumer subscriber) {
        // Per-address form: its log line leaves out the address.
        $this.subscribe(classify, mac, subscriber, (Consumer<Integer>) errorCode -> {
            String tag = "DataRouter_" + $this.getClass().getSimpleName();
            PluginAccess.loadPlugin(Logger.class).e(tag,
                    ObjectUtils.format("%s data received failed, errorCode: %d",
                            $this.getClass().getSimpleName(), errorCode));
        });
    }
}
