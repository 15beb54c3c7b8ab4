package com.huawei.audiodevicekit.dualconnect.util;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;

import java.util.List;

/**
 * helpers over the headset's paired device list
 */
public class PdlDeviceUtils {
    private PdlDeviceUtils() {
    }

    /**
     * name of the primary device (priority 1), or the given text when none is primary
     *
     * @param deviceList paired devices
     * @param autoText text shown when no device is primary
     * @return primary device name or autoText
     */
    public static String getPrimaryDeviceText(List<PairedDeviceInfo> deviceList, String autoText) {
        if (deviceList != null) {
            for (PairedDeviceInfo deviceInfo : deviceList) {
                if (deviceInfo != null && deviceInfo.getPdlDevicePri() == 1) {
                    return deviceInfo.getPdlDeviceName();
                }
            }
        }
        return autoText;
    }
}
