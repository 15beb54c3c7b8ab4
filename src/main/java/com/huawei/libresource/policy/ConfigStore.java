/*
 * Policy contract in which canDownload gives the combined answer. refreshNetworkState updates the
 * network view that isNetConditionOk reports.
 */
package com.huawei.libresource.policy;

import com.huawei.libresource.config.env.ReleaseChannel;

/**
 * 云端资源下载策略：服务器地址、发布通道、网络条件
 */
public interface ConfigStore {
    /**
     * 下载需要的网络条件
     */
    enum DownloadCondition {
        /**
         * This is the only condition defined, and it needs just a working network.
         */
        AS_LONG_AS_NET_OK
    }

    boolean canDownload();

    void refreshNetworkState();

    ReleaseChannel getChannel();

    String getBaseUrl();

    boolean isNetConditionOk();
}
