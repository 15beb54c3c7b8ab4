/*
 * Serializes a Boolean into a one-element byte array, writing 1 for true and 0 otherwise.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.converter;

import androidx.annotation.NonNull;

/**
 * ToByteConverter.
 */
public class BooleanToByte implements BytesSerializer<Boolean> {
    @Override
    public byte[] convert(@NonNull Boolean data) {
        return new byte[]{data == Boolean.TRUE ? (byte) 1 : 0};
    }
}
