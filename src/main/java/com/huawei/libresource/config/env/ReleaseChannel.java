/*
 * Three channels; ConfigStoreImpl.getChannel always returns RELEASE.
 */
package com.huawei.libresource.config.env;

/**
 * 资源服务器的发布通道
 */
public enum ReleaseChannel {
    RELEASE,
    BETA,
    TEST
}
