/*
 * Release server environment whose host comes from GrsManager for the release IoT path.
 */
package com.huawei.audiodevicekit.resourcemanagement.env;

import android.text.TextUtils;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.libappresource.common.EnvironmentType;

import java.io.File;

/**
 * Release 环境。
 *
 */

public class ReleaseEnvironment extends ServerEnvironment {

    @Override
    public EnvironmentType getEnvironmentType() {
        return EnvironmentType.RELEASE;
    }

    @Override
    public String getPathPrefix() {
        // The prefix depends on the host: an empty host, or one without "smarthome-drcn", gets
        // File.separator ("/" on Android), and otherwise "/AAM001/". Each call resolves the host
        // again through GrsManager.
        if (TextUtils.isEmpty(getBaseHost()) || !getBaseHost().contains("smarthome-drcn")) {
            return File.separator;
        }

        return "/AAM001/";
    }

    @Override
    public String getBaseHost() {
        return GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.IOT_RELEASE_PATH);
    }
}
