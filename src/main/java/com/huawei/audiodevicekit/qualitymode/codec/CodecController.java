/*
 * Declares per-device codec operations, each keyed by an address string, for querying, switching
 * and resetting the codec.
 */
package com.huawei.audiodevicekit.qualitymode.codec;

interface CodecController {
    int getCodecType(String address);

    boolean supportsHighQuality(String address);

    int switchCodec(String address, boolean isHighQualityMode, int type);

    int[] getCodecValues(String address);

    void reset(String address);
}
