package com.huawei.audiodevicekit.datarouter.definition.device.handler;

import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEvent;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfoAdapter;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.json.Json;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.List;

public class NewDevice implements LifecycleEvent {
    private static final String TAG = "DataRouter_NewDevice";

    /**
     * Handles a new-device event by logging the size of the incoming list and then evicting each listed device
     * from the cache by its raw MAC.
     */
    @Override
    public void onEvent(DataRouterContext context) {
        List<DeviceInfo> data = context.data();
        // A null payload carries no devices, so nothing is logged or evicted.
        if (data == null) {
            return;
        }
        PluginAccess.loadPlugin(Logger.class)
                .i(TAG, ObjectUtils.format("new device, size=%d", data.size()));
        // Drop cached entries so the new device data is read again
        Streams.forEach(
                data,
                device -> PluginAccess.loadPlugin(DeviceInfoAdapter.class).updateDevice(device.mac())
        );
    }
}
