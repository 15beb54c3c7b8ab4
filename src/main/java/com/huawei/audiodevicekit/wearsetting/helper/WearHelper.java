/*
 * Caches a per-device wear state as an int in shared preferences through SpUtils. Both methods
 * first check the MAC, then build the same storage key by passing the MAC plus "wear_state" to
 * CryptoUtils.encrypt, with the simplified MAC as the second argument. A value written by
 * setWearState is therefore found only by getWearState called with the same MAC.
 */
package com.huawei.audiodevicekit.wearsetting.helper;

import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;

public class WearHelper {
    /**
     * Get the wear status.
     *
     * @param macAddress mac address
     */
    public static int getWearState(String macAddress) {
        if (!BluetoothUtils.checkMac(macAddress)) {
            LogUtils.w("WearHelper", "getSPWearState but mac is error");
            // -1 is the result for a bad MAC, an empty key and an entry never stored, so callers
            // cannot tell these cases apart.
            return -1;
        }
        final String saltKey =
            CryptoUtils.encrypt(macAddress + "wear_state",
                                              ConvertUtils.getSimplifiedMac(macAddress));
        if (StringUtils.isEmpty(saltKey)) {
            LogUtils.w("WearHelper", "getSPWearState but saltKey is empty");
            return -1;
        }
        int wearState = SpUtils.getInstance().getInt(saltKey, -1);
        LogUtils.i("WearHelper", "getSPWearState wearState: " + wearState);
        return wearState;
    }

    /**
     * Record the wear status.
     *
     * @param macAddress mac address
     */
    public static void setWearState(String macAddress, int wearState) {
        if (!BluetoothUtils.checkMac(macAddress)) {
            LogUtils.w("WearHelper", "setSPWearState but mac is error");
            return;
        }
        final String saltKey =
            CryptoUtils.encrypt(macAddress + "wear_state",
                ConvertUtils.getSimplifiedMac(macAddress));
        if (StringUtils.isEmpty(saltKey)) {
            LogUtils.w("WearHelper", "setSPWearState but saltKey is empty");
            return;
        }
        SpUtils.getInstance().putInt(saltKey, wearState);
    }
}
