package com.huawei.audiodevicekit.cloudbase.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vendor.cloud.base.core.provider.Provider;

import e.d0;

import java.util.Objects;

public class DefaultHttpClientProvider implements Provider<d0> {

    @Override
    public int priority() {
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public d0 provide(@Nullable d0 defaultImpl) {
        // Passes the supplied default through unchanged; throws NullPointerException when none is
        // supplied.
        return Objects.requireNonNull(defaultImpl);
    }
}
