/*
 * Serializes an Integer as a single byte that keeps only its low eight bits, so 300 becomes 44.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.converter;

import androidx.annotation.NonNull;

/**
 * IntegerSerializer.
 */
public class IntToByte implements BytesSerializer<Integer> {
    @Override
    public byte[] convert(@NonNull Integer data) {
        return new byte[]{(byte) ((int) data)};
    }
}
