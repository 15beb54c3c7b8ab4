/*
 * Caches the network state in a volatile flag that is filled at construction and again on every
 * refreshNetworkState call. isNetConditionOk reads only that cache. canDownload also requires the
 * SwitchState flag. A network change becomes visible only after refreshNetworkState runs again.
 */
package com.huawei.libresource.policy;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.SwitchState;
import com.huawei.libresource.config.env.ReleaseChannel;

/**
 * 默认策略：发布通道，服务器地址取自 GRS 的 resource 键，有网即可下载
 */
public class ConfigStoreImpl implements ConfigStore {
    /**
     * The flag is volatile so that a refresh on one thread is seen by readers on other threads.
     */
    private volatile boolean netConnected;

    public ConfigStoreImpl() {
        refreshNetworkState();
    }

    @Override
    public boolean canDownload() {
        // Both conditions must hold. A false switch flag blocks downloading even when the network
        // is up.
        return SwitchState.getInstance().isFlag() && isNetConditionOk();
    }

    @Override
    public void refreshNetworkState() {
        netConnected = NetworkUtils.isNetworkConnected(ContextUtils.getAppContext());
    }

    @Override
    public ReleaseChannel getChannel() {
        return ReleaseChannel.RELEASE;
    }

    @Override
    public String getBaseUrl() {
        return GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.RESOURCE);
    }

    @Override
    public boolean isNetConditionOk() {
        return netConnected;
    }
}
