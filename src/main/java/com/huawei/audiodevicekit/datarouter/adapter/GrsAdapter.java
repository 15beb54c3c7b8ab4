/*
 * Resolves a service address by matching the service argument to a GrsServiceName package name and
 * the key to a GrsAddressKey key, then asking GrsManager for that URL. If either has no match the
 * result is an empty string.
 */
package com.huawei.audiodevicekit.datarouter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.kitutils.grs.Grs;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;

import java.util.Objects;

/**
 * The type Grs adapter.
 *
 */
public class GrsAdapter implements Plugin<Grs>, Grs {

    @Override
    public String get(String service, String key) {
        // Linear search over both enum value lists; the first service and key pair that matches is
        // returned.
        for (GrsServiceName serviceName : GrsServiceName.values()) {
            if (Objects.equals(service, serviceName.getPackageName())) {
                for (GrsAddressKey addressKey : GrsAddressKey.values()) {
                    if (Objects.equals(addressKey.getKey(), key)) {
                        return GrsManager.getGrsUrl(serviceName, addressKey);
                    }
                }
            }
        }

        return "";
    }

    @Override
    public String serviceName() {
        // Reports the audio device kit's package name as this adapter's service name.
        return GrsServiceName.AUDIO_DEVICE_KIT.getPackageName();
    }

    @Override
    @NonNull
    public Grs provide(@Nullable Grs grs) {
        return this;
    }
}
