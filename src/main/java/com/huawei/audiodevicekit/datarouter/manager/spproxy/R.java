package com.huawei.audiodevicekit.datarouter.manager.spproxy;

public final class R {
    private R() {
    }
}
