/*
 * Answers connection questions for one device address by reading its HFP, A2DP and SPP state
 * numbers from AudioBluetoothApi, and asks that API to connect A2DP and HFP. Each method first
 * rejects an address that fails BluetoothUtils.checkMac, returning false or doing nothing.
 */
package com.huawei.audiobluetooth.utils;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 检查连接是否建立
 *
 */
public class CheckConnAndConnUtils {
    private static final String TAG = "CheckConnAndConnUtils";

    private final AudioBluetoothApi btControl = AudioBluetoothApi.getInstance();

    /**
     * 单例方法
     *
     * @return 单例值
     */
    public static CheckConnAndConnUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 检查A2DP或HFP已连接且SPP未连接
     *
     * @param mac mac地址
     * @return 检查结果
     */
    public boolean checkA2dpAndHfpConnected(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e(TAG, "mMac is invalid parameter");
            return false;
        }
        int hfpState = btControl.getDeviceHfpState(mac);
        int a2dpState = btControl.getDeviceA2dpState(mac);
        int sppState = btControl.getDeviceSppState(mac);
        boolean isHfpConnected = hfpState == 2;
        boolean isA2dpConnected = a2dpState == 2;
        boolean isSppConnected = sppState == 2;
        LogUtils.d(TAG, "hfpState:" + hfpState + " a2dpState:" + a2dpState + " sppState:" + sppState);
        // Example: HFP 2, A2DP 0, SPP 0 returns true; the same values with SPP 2 return false, and
        // HFP 0 with A2DP 0 also returns false.
        if ((!isHfpConnected && !isA2dpConnected) || isSppConnected) {
            LogUtils.d(TAG, "checkA2dpAndHfp:false");
            return false;
        }
        LogUtils.d(TAG, "checkA2dpAndHfp:true");
        return true;
    }

    /**
     * spp 通道是否已连接
     *
     * @param mac mac 地址
     * @return spp 是否已连接
     */
    public boolean checkSppConnected(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e(TAG, "mMac is invalid parameter");
            return false;
        }
        int hfpState = btControl.getDeviceHfpState(mac);
        int a2dpState = btControl.getDeviceA2dpState(mac);
        // At least one profile must hold a value other than 0 and -1 before SPP is read; SPP then
        // counts only at value 3, not the 2 used by the check above. Example: HFP 2, A2DP -1, SPP
        // 3 gives true.
        if ((hfpState == 0 || hfpState == -1)
                && (a2dpState == 0 || a2dpState == -1)) {
            LogUtils.d(TAG, "checkSppConnected:false");
            return false;
        }
        int sppState = btControl.getDeviceSppState(mac);
        boolean connected = false;
        if (sppState == 3) {
            connected = true;
        }
        LogUtils.d(TAG, "checkSppConnected:" + connected);
        return connected;
    }

    /**
     * 连接设备
     *
     * @param mac 蓝牙mac
     */
    public void connectDevice(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e(TAG, "mMac is invalid parameter");
            return;
        }
        int hfpState = btControl.getDeviceHfpState(mac);
        int a2dpState = btControl.getDeviceA2dpState(mac);
        // Only the case where both states are 0 stops here; HFP -1 with A2DP 0 still issues both
        // connect requests, A2DP first.
        if (hfpState == 0 && a2dpState == 0) {
            return;
        }
        btControl.connectDeviceA2dp(mac);
        btControl.connectDeviceHfp(mac);
    }

    /**
     * The holder class defers creating the instance until the first getInstance call, and JVM
     * class initialisation makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final CheckConnAndConnUtils INSTANCE = new CheckConnAndConnUtils();
    }
}
