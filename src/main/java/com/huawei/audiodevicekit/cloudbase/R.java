package com.huawei.audiodevicekit.cloudbase;

/**
 * 资源引用工具
 *
 */
public final class R {
    private R() {
    }
}
