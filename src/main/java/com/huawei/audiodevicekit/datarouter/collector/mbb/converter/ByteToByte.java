/*
 * Wraps a single Byte value in a one-element array for sending.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.converter;

import androidx.annotation.NonNull;

/**
 * ToByteConverter.
 */
public class ByteToByte implements BytesSerializer<Byte> {
    @Override
    public byte[] convert(@NonNull Byte data) {
        return new byte[]{data};
    }
}
