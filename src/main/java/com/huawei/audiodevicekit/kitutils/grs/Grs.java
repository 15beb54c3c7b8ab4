package com.huawei.audiodevicekit.kitutils.grs;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

/**
 * route lookup: the address of a key of a service, served as a plugin
 */
@Pluggable
public interface Grs {
    String get(String service, String key);

    String serviceName();
}
