/*
 * Reads and writes a device's configuration string through the AAM SDK system-config call, passing
 * the device MAC in a Bundle. Both methods return a neutral value ("" or false) when the AAM
 * package is not installed or the SDK returns no Bundle, so callers never see an exception from
 * those cases.
 */
package com.huawei.audiodevicekit.detailsettings.utils;

import android.os.Bundle;

import com.huawei.audiodevicekit.aamsdk.client.AamSdkClient;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.common.aamsdk.AamSdkConfig;

/**
 * Aam Config Helper.
 */
public class AamConfigHelper {
    /**
     * get Device Config
     *
     * @param mac mac
     * @return String
     */
    public static String getDeviceConfig(String mac) {
        // An invalid MAC returns "" before any SDK work is done.
        if (!BluetoothUtils.checkMac(mac)) {
            return "";
        }

        if (!AamSdkClient.isAamInstalled(ContextUtils.getAppContext())) {
            return "";
        }

        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        // The mac value goes under the key "mac", which the SDK reads. The byte selects the query.
        Bundle result = AamSdkConfig.getInstance().getSystemConfig((byte) 24, bundle);

        if (result == null) {
            return "";
        }
        // Bundle.getString returns null when "result" is absent, so callers can receive null as
        // well as "".
        return result.getString("result");
    }

    /**
     * set DeviceConfig.
     *
     * @param mac mac
     * @param setKey setKey
     * @return boolean
     */
    public static boolean setDeviceConfig(String mac, String setKey) {
        if (!AamSdkClient.isAamInstalled(ContextUtils.getAppContext())) {
            return false;
        }

        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putString("setKey", setKey);
        // Sends both "mac" and "setKey" through the same SDK entry point as the read, with a
        // different selector byte.
        Bundle result = AamSdkConfig.getInstance().getSystemConfig((byte) 23, bundle);

        if (result == null) {
            return false;
        }
        // Bundle.getBoolean yields false when "setResult" is missing, so a reply without that key
        // reads as failure.
        return result.getBoolean("setResult");
    }
}
