/*
 * Checks and requests the Bluetooth connections of an audio device, identified by its MAC address,
 * by querying the shared AudioBluetoothApi instance for its HFP, A2DP and SPP states. One lazily
 * created instance is shared through getInstance. Each public method first validates the MAC with
 * BluetoothUtils.checkMac. On an invalid address it logs and returns false, or does nothing,
 * without touching the Bluetooth API.
 */
package com.huawei.audiodevicekit.devicesettings.connection;

import android.bluetooth.BluetoothProfile;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

public class DeviceSettingsStore {

    private final AudioBluetoothApi bluetoothApi = AudioBluetoothApi.getInstance();

    /**
     * The holder class is initialised on the first call, so the single instance is created lazily,
     * and the JVM runs that initialisation only once even when several threads make the first call
     * together.
     */
    public static DeviceSettingsStore getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isA2dpAndHfpConnected(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e("CheckConnAndConnUtils", "mMac is invalid parameter");
            return false;
        }

        int headsetState = bluetoothApi.getDeviceHfpState(mac);
        int mediaState = bluetoothApi.getDeviceA2dpState(mac);
        int remoteState = bluetoothApi.getDeviceSppState(mac);
        boolean hfpConnected = headsetState == BluetoothProfile.STATE_CONNECTED;
        boolean a2dpConnected = mediaState == BluetoothProfile.STATE_CONNECTED;
        boolean sppConnected = remoteState == BluetoothProfile.STATE_CONNECTED;
        LogUtils.d("CheckConnAndConnUtils",
                "hfpState:" + headsetState + " a2dpState:" + mediaState + " sppState:" + remoteState);
        // True when at least one audio profile is connected but SPP is not. For example, HFP 2
        // (STATE_CONNECTED), A2DP 0 and SPP 0 give true, while the same states with SPP 2 give
        // false.
        boolean result = (hfpConnected || a2dpConnected) && (!sppConnected);
        LogUtils.d("CheckConnAndConnUtils", "checkA2dpAndHfp:" + result);
        return result;
    }

    public boolean isSppConnected(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e("CheckConnAndConnUtils", "mMac is invalid parameter");
            return false;
        }

        int headsetState = bluetoothApi.getDeviceHfpState(mac);
        int mediaState = bluetoothApi.getDeviceA2dpState(mac);
        // Here states 0 and -1 both count as down for HFP and A2DP. When both are down, the SPP
        // state is never queried and the result is false.
        boolean hfpDisconnected = (headsetState == 0 || headsetState == -1);
        boolean a2dpDisconnected = (mediaState == 0 || mediaState == -1);
        if (hfpDisconnected && a2dpDisconnected) {
            LogUtils.d("CheckConnAndConnUtils", "checkSppConnected:false");
            return false;
        }
        int remoteState = bluetoothApi.getDeviceSppState(mac);
        // SPP state 3 is treated as connected
        boolean sppConnected = remoteState == 3;
        LogUtils.d("CheckConnAndConnUtils", "checkSppConnected:" + sppConnected);
        return sppConnected;
    }

    public void connectA2dpAndHfp(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e("CheckConnAndConnUtils", "mMac is invalid parameter");
            return;
        }
        int headsetState = bluetoothApi.getDeviceHfpState(mac);
        int mediaState = bluetoothApi.getDeviceA2dpState(mac);
        boolean hfpDisconnected = headsetState == BluetoothProfile.STATE_DISCONNECTED;
        boolean a2dpDisconnected = mediaState == BluetoothProfile.STATE_DISCONNECTED;
        // Both connect requests are sent, A2DP before HFP, only when at least one of the two
        // profiles is in a state other than STATE_DISCONNECTED. For example, HFP 2 with A2DP 0
        // sends both requests, while HFP 0 with A2DP 0 returns without any request.
        if ((hfpDisconnected) && (a2dpDisconnected)) {
            return;
        }
        bluetoothApi.connectDeviceA2dp(mac);
        bluetoothApi.connectDeviceHfp(mac);
    }

    private static class InstanceHolder {
        private static final DeviceSettingsStore instance = new DeviceSettingsStore();
    }
}
