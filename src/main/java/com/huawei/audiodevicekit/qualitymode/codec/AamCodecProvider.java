/*
 * Gets and sets the codec type through AAM system-config calls keyed by the headset mac, reading
 * results from the returned Bundle. Reads use config id 5, with a subMethod extra selecting reset
 * or status values. Writes use id 6 synchronously and are resent asynchronously when the sync call
 * does not succeed.
 */
package com.huawei.audiodevicekit.qualitymode.codec;

import android.os.Bundle;

import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.aamsdk.AamSdkConfig;

/**
 * 通过AAM获取和设置通道类型
 */
public class AamCodecProvider extends BaseCodecProvider {
    private static final String logTag = "d";

    public AamCodecProvider() {
    }

    @Override
    public int getCodecType(String mac) {
        int result = -1;
        Bundle data = new Bundle();
        data.putString("mac", mac);
        Bundle getCodecValues = AamSdkConfig.getInstance().getSystemConfig((byte) 5, data);
        boolean isSupport = getCodecValues.getBoolean("isSupport");
        boolean isOpen = getCodecValues.getBoolean("isOpen");
        int code = getCodecValues.getInt("code");
        int codecType = getCodecValues.getInt("codecType", -1);
        LogUtils.d(logTag, "isSupport:" + isSupport + ",isOpen" + isOpen + ",code:" + code);
        // The call counts as answered only for a non-empty bundle with code 0, and a missing
        // codecType (-1) falls back to BluetoothCodecHelper. For example, code 0 with no codecType
        // returns the helper's value; code 1 returns -1 and leaves enabled as it was.
        if (!getCodecValues.isEmpty() && code == 0) {
            result = codecType == -1 ? BluetoothCodecHelper.getCodecType(mac) : codecType;
            // Marks that AAM answered; CodecManager.setHqState then switches codecs through this
            // provider.
            setEnabled(true);
        }
        return result;
    }

    @Override
    public void reset(String mac) {
        Bundle data = new Bundle();
        data.putString("mac", mac);
        data.putByte("subMethod", (byte) 2);
        AamSdkConfig.getInstance().getSystemConfig((byte) 5, data);
    }

    @Override
    public boolean supportsHighQuality(String mac) {
        Bundle data = new Bundle();
        data.putString("mac", mac);
        Bundle getCodecValues = AamSdkConfig.getInstance().getSystemConfig((byte) 5, data);
        return getCodecValues.getBoolean("isSupport");
    }

    @Override
    public int switchCodec(String mac, boolean enable, int codecType) {
        Bundle data = new Bundle();
        data.putString("mac", mac);
        data.putBoolean("setValue", enable);
        data.putInt("setCodec", codecType);
        Bundle setCodecValues = AamSdkConfig.getInstance().setSyncSystemConfig((byte) 6, data);
        // If the sync call returns null or a non-zero code, the same request is sent
        // asynchronously and -1 is returned, since no new type is known yet.
        if (setCodecValues == null || setCodecValues.getInt("code") != 0) {
            AamSdkConfig.getInstance().setAsyncSystemConfig((byte) 6, data);
        } else {
            return setCodecValues.getInt("codecType", -1);
        }
        return -1;
    }

    @Override
    public int[] getCodecValues(String mac) {
        Bundle data = new Bundle();
        data.putString("mac", mac);
        data.putByte("subMethod", (byte) 1);
        Bundle initActivity = AamSdkConfig.getInstance().getSystemConfig((byte) 5, data);
        // Index 0 holds result and index 1 holds isSupport; any entry not read stays 0.
        int[] codecValues = new int[2];
        try {
            codecValues[0] = initActivity.getInt("result");
            codecValues[1] = initActivity.getInt("isSupport");
        } catch (ClassCastException e) {
            LogUtils.d(logTag, "old aam class cast exception");
        }

        return codecValues;
    }
}
