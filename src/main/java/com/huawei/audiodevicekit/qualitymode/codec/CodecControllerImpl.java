/*
 * Implements the controller operations by delegating to BluetoothCodecHelper. The current type
 * comes from the current config and support from the selectable list, while switching chooses LDAC
 * or AAC.
 */
package com.huawei.audiodevicekit.qualitymode.codec;

/**
 * 编码控制器
 */
public class CodecControllerImpl extends BaseCodecProvider {

    @Override
    public int getCodecType(String address) {
        return BluetoothCodecHelper.getCodecType(address);
    }

    @Override
    public boolean supportsHighQuality(String address) {
        return BluetoothCodecHelper.supportsHighQualitySelectable(address);
    }

    @Override
    public int switchCodec(String address, boolean isHighQuality, int codecType) {
        // High quality maps to request 0 (LDAC) and otherwise to 1 (AAC); the result is 4, 1 or
        // -1.
        int index = 0;
        if (!isHighQuality) {
            index = 1;
        }
        return BluetoothCodecHelper.switchCodec(address, index);
    }

    @Override
    public int[] getCodecValues(String address) {
        return new int[] {0, 0};
    }

    @Override
    public void reset(String address) {
    }
}
