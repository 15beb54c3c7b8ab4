package com.huawei.audiodevicekit.datarouter.manager.configcloudproxy;

public final class R {
    private R() {
    }
}
