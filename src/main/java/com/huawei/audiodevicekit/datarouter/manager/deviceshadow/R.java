package com.huawei.audiodevicekit.datarouter.manager.deviceshadow;

public final class R {
    private R() {
    }
}
