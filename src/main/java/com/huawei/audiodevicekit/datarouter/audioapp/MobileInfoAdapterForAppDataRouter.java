/*
 * Extends the base network-state component. When the has_agree_hw_statement preference is true, it
 * stores the device id as the Mobile unique id before the base onCreate publishes network state.
 */
package com.huawei.audiodevicekit.datarouter.audioapp;

import com.huawei.audiodevicekit.datarouter.adapter.MobileInfoAdapterForDataRouter;
import com.huawei.audiodevicekit.datarouter.namespace.Mobile;
import com.huawei.audiodevicekit.utils.DeviceIdUtils;
import com.huawei.audiodevicekit.utils.SpUtils;

public class MobileInfoAdapterForAppDataRouter extends MobileInfoAdapterForDataRouter {
    private static final String TAG = "DataRouter_MobileInfoAdapterForAppDataRouter";

    @Override
    public void onCreate(Object component, Object... params) {
        // Defaults to false, so with no stored agreement the device id is never read.
        if(SpUtils.getInstance().getBoolean("has_agree_hw_statement", false)){
            String uniqueId = DeviceIdUtils.getDeviceId();
            Mobile.Config.Setter.UniqueId.set(uniqueId);
        }
        super.onCreate(component);
    }
}
