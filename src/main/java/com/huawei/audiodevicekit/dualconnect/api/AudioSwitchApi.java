/*
 * Implements the routed audio-switch service by forwarding to the PairedDevicesManager keyed by
 * the MAC that AudioBluetoothApi reports as current. The switch flag becomes that manager's
 * prefer-latest setting, and the active device is read back from it as a display name.
 */
package com.huawei.audiodevicekit.dualconnect.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.core.dualconnect.IAudioSwitchService;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.utils.LogUtils;

@Route(path = "/dualconnect/service/AudioSwitch")
public class AudioSwitchApi implements IAudioSwitchService {

    @Override
    public void setSwitchEnabled(boolean isEnabled) {
        String deviceAddress = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        // Whatever device is current at call time selects the manager, so a later device change
        // addresses a different manager instance.
        PairedDevicesManager.getInstance(deviceAddress).setPreferLatest(isEnabled);
    }

    @Override
    public String getActiveDevice() {
        String deviceAddress = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        PairedDeviceInfo activeDevice = PairedDevicesManager.getInstance(deviceAddress).selectDevice(true);
        // The NULL_OBJECT sentinel is compared by identity and turned into an empty string, so
        // callers never receive null for "no active device".
        if (activeDevice == PairedDeviceInfo.NULL_OBJECT) {
            LogUtils.i("AudioSwitchApi", "getDeviceNameToDisConnect: null");
            return "";
        }
        LogUtils.i("AudioSwitchApi", "getDeviceNameToDisConnect: " + activeDevice.getPdlDeviceName());
        return activeDevice.getPdlDeviceName();
    }

    @Override
    public void init(Context context) {

    }
}
