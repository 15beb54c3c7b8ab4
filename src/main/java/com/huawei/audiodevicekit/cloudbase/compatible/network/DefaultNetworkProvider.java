package com.huawei.audiodevicekit.cloudbase.compatible.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vendor.cloud.base.core.provider.Provider;

public class DefaultNetworkProvider implements Provider<Network>, Network {
    @Override
    public int priority() {
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Network provide(@Nullable Network defaultImpl) {
        // Ignores any supplied default and returns this instance, so isConnected always reports
        // true.
        return this;
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
