package com.huawei.audiodevicekit.datarouter;

/**
 * The type R.
 *
 */
public final class R {
    private R() {
    }
}
