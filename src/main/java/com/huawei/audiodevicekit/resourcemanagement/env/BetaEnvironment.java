/*
 * Beta server environment: resolves its host through GrsManager for the beta IoT path and places
 * resources under "/AAM001/", so the base URL is that host followed by "/AAM001/".
 */
package com.huawei.audiodevicekit.resourcemanagement.env;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.libappresource.common.EnvironmentType;

/**
 * Beta 环境。
 *
 */

public class BetaEnvironment extends ServerEnvironment {

    @Override
    public EnvironmentType getEnvironmentType() {
        return EnvironmentType.BETA;
    }

    @Override
    public String getBaseHost() {
        return GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.IOT_BETA_PATH);
    }

    @Override
    public String getPathPrefix() {
        return "/AAM001/";
    }
}
