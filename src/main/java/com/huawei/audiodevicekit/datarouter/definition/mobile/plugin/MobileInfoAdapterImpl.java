/*
 * Serves mobile network info and a unique id by reading the Mobile config getters and casting
 * their results, and acts as its own plugin provider for the MobileInfoAdapter type.
 */
package com.huawei.audiodevicekit.datarouter.definition.mobile.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.manager.mobile.MobileInfoAdapter;
import com.huawei.audiodevicekit.datarouter.base.manager.mobile.NetworkInfo;
import com.huawei.audiodevicekit.datarouter.namespace.Mobile;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;

public class MobileInfoAdapterImpl implements Plugin<MobileInfoAdapter>, MobileInfoAdapter {
    @Override
    public NetworkInfo networkInfo() {
        return (NetworkInfo) Mobile.Config.Getter.NetworkInfo.get();
    }

    @Override
    public String uniqueId() {
        return (String) Mobile.Config.Getter.UniqueId.get();
    }

    @NonNull
    @Override
    public MobileInfoAdapter provide(@Nullable MobileInfoAdapter adapter) {
        return this;
    }
}
