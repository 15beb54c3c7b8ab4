/*
 * Test server environment: reuses the beta host lookup but places resources under "/AAM002/" and
 * reports type TEST, so it differs from beta only in prefix and type.
 */
package com.huawei.audiodevicekit.resourcemanagement.env;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.libappresource.common.EnvironmentType;

/**
 * Test 环境。
 *
 */

public class TestEnvironment extends BetaEnvironment {

    @Override
    public EnvironmentType getEnvironmentType() {
        return EnvironmentType.TEST;
    }

    @Override
    public String getBaseHost() {
        return GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.IOT_BETA_PATH);
    }

    @Override
    public String getPathPrefix() {
        return "/AAM002/";
    }
}
