/*
 * Acts as both the plugin and the Network it provides: provide returns this instance, and
 * isConnected reports connected whatever the real network state.
 */
package com.huawei.audiodevicekit.cloudbase.compatible.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.plugin.Plugin;

public class DefaultNetworkProvider implements Plugin<Network>, Network {
    @Override
    public int priority() {
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Network provide(@Nullable Network defaultImpl) {
        return this;
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
