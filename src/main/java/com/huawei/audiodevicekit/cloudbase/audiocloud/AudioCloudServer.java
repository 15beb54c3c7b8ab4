/*
 * Resolves the audio-cloud host for each environment through the Grs plugin's lookup under its
 * service name. dev, test and safe all read the "audioCloudTest" entry and differ only in port:
 * 10443, 9443 and 8443. release reads "audioCloudRelease" and uses the single-argument CloudServer
 * constructor, so its port is whatever CloudServer chooses.
 */
package com.huawei.audiodevicekit.cloudbase.audiocloud;

import com.huawei.audiodevicekit.cloudbase.server.CloudServer;
import com.huawei.audiodevicekit.cloudbase.server.CloudServerGroup;
import com.huawei.audiodevicekit.kitutils.grs.Grs;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

/**
 * 基础设定:<br>
 * 功能：音频云服务器配置<br>
 */
public class AudioCloudServer extends CloudServerGroup {
    @Override
    public CloudServer dev() {
        Grs grs = PluginAccess.loadPlugin(Grs.class);
        String host = PluginAccess.loadPlugin(Grs.class).get(grs.serviceName(), "audioCloudTest");
        return new CloudServer(host, 10443);
    }

    @Override
    public CloudServer release() {
        Grs grs = PluginAccess.loadPlugin(Grs.class);
        String host = grs.get(grs.serviceName(), "audioCloudRelease");
        return new CloudServer(host);
    }

    @Override
    public CloudServer safe() {
        Grs grs = PluginAccess.loadPlugin(Grs.class);
        String host = PluginAccess.loadPlugin(Grs.class).get(grs.serviceName(), "audioCloudTest");
        return new CloudServer(host, 8443);
    }

    @Override
    public CloudServer test() {
        Grs grs = PluginAccess.loadPlugin(Grs.class);
        String host = PluginAccess.loadPlugin(Grs.class).get(grs.serviceName(), "audioCloudTest");
        return new CloudServer(host, 9443);
    }
}
