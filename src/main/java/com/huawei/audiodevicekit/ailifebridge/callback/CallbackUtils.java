/*
 * Static entry point that accepts a LoginListener; the class holds no state.
 */
package com.huawei.audiodevicekit.ailifebridge.callback;

public final class CallbackUtils {
    public static void registerLoginListener(LoginListener loginListener) {
        // 空实现
    }
}
