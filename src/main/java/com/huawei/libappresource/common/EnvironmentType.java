/*
 * Three environments; ResourceSettings.getEnvironmentType picks one per context.
 */
package com.huawei.libappresource.common;

/**
 * 产品资源服务器环境
 */
public enum EnvironmentType {
    RELEASE,
    BETA,
    TEST
}
