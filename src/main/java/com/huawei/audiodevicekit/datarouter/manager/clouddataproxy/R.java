package com.huawei.audiodevicekit.datarouter.manager.clouddataproxy;

/**
 * 资源类
 */
public final class R {
    private R() {
    }
}
