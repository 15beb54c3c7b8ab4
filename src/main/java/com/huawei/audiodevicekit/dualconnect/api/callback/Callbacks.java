/*
 * Declares a static helper that takes a value callback and a result.
 */
package com.huawei.audiodevicekit.dualconnect.api.callback;

/**
 * 回调工具类。
 *
 */
public final class Callbacks {

    public static void notifyCallback(ValueCallback callback, Object result) {
    }
}
