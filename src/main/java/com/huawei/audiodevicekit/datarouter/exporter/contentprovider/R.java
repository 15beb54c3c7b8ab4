package com.huawei.audiodevicekit.datarouter.exporter.contentprovider;

public final class R {

    private R() {

    }

}
