/*
 * Six policies: three base network choices, and each of them again with an ENABLE_ON_DEV_USE
 * variant.
 */
package com.huawei.libappresource.common;

/**
 * 产品资源下载的网络策略
 */
public enum DownloadPolicy {
    WIFI_OR_DATA,
    ONLY_WIFI,
    ONLY_DATA,
    WIFI_OR_DATA_AND_ENABLE_ON_DEV_USE,
    ONLY_WIFI_AND_ENABLE_ON_DEV_USE,
    ONLY_DATA_AND_ENABLE_ON_DEV_USE
}
