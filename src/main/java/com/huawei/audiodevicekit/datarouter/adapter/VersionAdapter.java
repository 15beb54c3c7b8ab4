/*
 * Serves the Version plugin by reporting VersionUtils.getVersion() as the SDK version. provide
 * ignores its argument and returns this adapter.
 */
package com.huawei.audiodevicekit.datarouter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.version.Version;
import com.huawei.audiodevicekit.utils.VersionUtils;

public class VersionAdapter implements Plugin<Version>, Version {
    @Override
    public String sdkVersion() {
        return VersionUtils.getVersion();
    }

    @Override
    @NonNull
    public Version provide(@Nullable Version version) {
        return this;
    }
}
