/*
 * Lets ByteUtils parse listeners implement only onValue, because it gives onEnd an empty body.
 */
package com.huawei.audiobluetooth.layer.data.mbb;

import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;

public abstract class ParseCallbackAdapter implements ByteUtils.ParseCallback {
    @Override
    public abstract void onValue(byte id, int length, byte[] value);

    @Override
    public void onEnd() {
        /* Empty implementation */
    }
}
