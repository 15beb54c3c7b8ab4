package com.huawei.audiodevicekit.kitutils.version;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

@Pluggable
public interface Version {
    /**
     * get sdk version
     *
     * @return sdk version
     */
    String sdkVersion();
}
