package com.huawei.audiodevicekit.datarouter.manager.databaseproxy;

public final class R {
    private R() {
    }
}
