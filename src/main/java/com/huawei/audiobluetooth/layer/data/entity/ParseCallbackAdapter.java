/*
 * Adapter for ByteStringUtils.ParseCallback that makes onEnd a no-op, so anonymous subclasses need
 * only implement onValue.
 */
package com.huawei.audiobluetooth.layer.data.entity;

import com.huawei.audiodevicekit.utils.ByteStringUtils;

public abstract class ParseCallbackAdapter implements ByteStringUtils.ParseCallback {
    @Override
    public void onEnd() {
        // 如有需要覆写此处
    }

    @Override
    public abstract void onValue(byte type, int length, byte[] value);
}
