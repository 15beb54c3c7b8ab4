/*
 * Serializes a Short as a single byte that keeps only its low eight bits, so 258 becomes 2.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.converter;

import androidx.annotation.NonNull;

/**
 * Short serializer.
 */
public class ShortToByte implements BytesSerializer<Short> {
    @Override
    public byte[] convert(@NonNull Short data) {
        return new byte[]{(byte) ((short) data)};
    }
}
