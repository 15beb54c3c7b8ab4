package com.huawei.audiodevicekit.datarouter.base.manager.mobile;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

/**
 * What the data router knows of the phone, served as a plugin.
 */
@Pluggable
public interface MobileInfoAdapter {
    NetworkInfo networkInfo();

    String uniqueId();
}
