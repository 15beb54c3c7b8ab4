/*
 * Environments that CloudServerGroup.of chooses between; RELEASE is handled by its default branch.
 */
package com.huawei.audiodevicekit.cloudbase.server;

/**
 * 云端服务器环境
 */
public enum ServerType {
    DEV,
    TEST,
    SAFE,
    RELEASE
}
