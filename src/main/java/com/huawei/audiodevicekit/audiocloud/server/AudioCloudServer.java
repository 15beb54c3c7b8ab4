/*
 * Declares the audio cloud server address for each environment. Release resolves the release GRS
 * address key, while dev, safe and test all resolve the test key and differ only by port: 10443,
 * 8443 and 9443. Each call loads a GrsConfig through PluginLoader with the matching template as
 * its default, then builds a CloudServer from the content of the returned config.
 */
package com.huawei.audiodevicekit.audiocloud.server;

import com.huawei.audiodevicekit.cloudbase.config.GrsConfig;
import com.huawei.audiodevicekit.cloudbase.server.CloudServer;
import com.huawei.audiodevicekit.cloudbase.server.CloudServerGroup;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;

/**
 * 环境地址声明
 */
public class AudioCloudServer extends CloudServerGroup {
    /**
     * Template holding only the service package name and address key; its content is meant to be
     * filled when it passes through PluginLoader.
     */
    private final GrsConfig releaseConfig = new GrsConfig(
            GrsServiceName.AUDIO_DEVICE_KIT.getPackageName(),
            GrsAddressKey.AUDIOCLOUD_RELEASE.getKey());

    private final GrsConfig testConfig = new GrsConfig(
            GrsServiceName.AUDIO_DEVICE_KIT.getPackageName(),
            GrsAddressKey.AUDIOCLOUD_TEST.getKey());

    @Override
    public CloudServer dev() {
        // The same testConfig instance backs dev, safe and test, so content set on it by one load
        // is visible to the others.
        GrsConfig config = PluginLoader.load(GrsConfig.class, () -> testConfig);
        return new CloudServer(config.getContent(), 10443);
    }

    @Override
    public CloudServer release() {
        GrsConfig config = PluginLoader.load(GrsConfig.class, () -> releaseConfig);
        // Uses the port-less CloudServer constructor, unlike the other three environments.
        return new CloudServer(config.getContent());
    }

    @Override
    public CloudServer safe() {
        GrsConfig config = PluginLoader.load(GrsConfig.class, () -> testConfig);
        return new CloudServer(config.getContent(), 8443);
    }

    @Override
    public CloudServer test() {
        GrsConfig config = PluginLoader.load(GrsConfig.class, () -> testConfig);
        return new CloudServer(config.getContent(), 9443);
    }
}
