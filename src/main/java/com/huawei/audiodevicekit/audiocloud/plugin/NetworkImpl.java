/*
 * Answers the Network connectivity check with NetworkUtils.isNetworkConnected and offers itself as
 * the Network plugin, ignoring any default passed to provide. Its priority comes from
 * PriorityDefaults in the kitutils plugin framework.
 */
package com.huawei.audiodevicekit.audiocloud.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.cloudbase.compatible.network.Network;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PriorityDefaults;
import com.huawei.audiodevicekit.utils.NetworkUtils;

/**
 * 手机网络api实现
 */
public class NetworkImpl implements Plugin<Network>, Network {
    @Override
    public boolean isConnected() {
        return NetworkUtils.isNetworkConnected();
    }

    @Override
    public int priority() {
        return PriorityDefaults.priority(this);
    }

    @NonNull
    @Override
    public Network provide(@Nullable Network network) {
        return this;
    }
}
