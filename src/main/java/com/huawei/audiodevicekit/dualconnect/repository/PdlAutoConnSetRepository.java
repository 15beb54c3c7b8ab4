/*
 * Sends auto-reconnect and audio-auto-switch commands for a remote device and, when the earphone
 * confirms, writes the new value into PairedDevicesManager. The constructor registers a notify
 * listener under the earphone MAC that is current at that moment. Each command stores its target
 * in mac, so the result handler knows which entry to update. Results of operate types 4 to 7 with
 * result 0 update the entry, and every other outcome is ignored.
 */
package com.huawei.audiodevicekit.dualconnect.repository;

import android.text.TextUtils;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.MbbTypeOperateResult;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;

/**
 * 自动连接设置功能类。
 *
 */
public class PdlAutoConnSetRepository implements AutoConnSetContract {
    private static final String TAG = "PdlAutoConnSetRepository";
    /**
     * Target of the most recent command; the result handlers apply the change to this address, not
     * to one read from the reply.
     */
    private String mac;

    public PdlAutoConnSetRepository() {
        // 监听单设备设置结果（serviceID 43，commandID 51）
        AudioBluetoothApi.getInstance().registerNotifyListener(
            BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac(),TAG,
            event -> {
                // Only single-device setting results (service 43, command 51) are handled.
                if (event != null && event.getServiceID() == 43 && event.getCommandID() == 51) {
                    // event.getMac() is the earphone address and selects which
                    // PairedDevicesManager is updated.
                    Runnable deviceSettingRunnable = () -> handleSettingEvent(event.getMac(), event);
                    ThreadUtils.runOnUiThread(deviceSettingRunnable);
                }
            });
    }

    private void handleSettingEvent(String devMac, ReceiveDataEvent event) {
        MbbTypeOperateResult result = MbbAppLayer.parseSingleDeviceSettingResult(event.getAppData());
        // Type 4 sets the back-connect permit to 1 and type 5 sets it to 0; type 6 turns audio
        // auto switch on and type 7 turns it off.
        switch (result.getOperateType()) {
            case 4:
                handleAutoConnectEnabled(devMac, result);
                break;
            case 5:
                handleAutoConnectDisabled(devMac, result);
                break;
            case 6:
                handleAutoSwitchOn(devMac, result);
                break;
            case 7:
                handleAutoSwitchOff(devMac, result);
                break;
            default:
                break;
        }
    }

    private void handleAutoConnectEnabled(String devMac, MbbTypeOperateResult result) {
        // Only result 0 counts as success; any other value leaves the cached setting as it was.
        if (result.getResult() == 0) {
            PairedDevicesManager.getInstance(devMac).setBackConnPermitByMac(
                this.mac, 1);
        }
    }

    private void handleAutoConnectDisabled(String devMac, MbbTypeOperateResult result) {
        if (result.getResult() == 0) {
            PairedDevicesManager.getInstance(devMac).setBackConnPermitByMac(
                this.mac, 0);
        }
    }

    private void handleAutoSwitchOn(String devMac, MbbTypeOperateResult result) {
        if (result.getResult() == 0) {
            PairedDevicesManager.getInstance(devMac).setAudioAutoSwitchByMac(
                this.mac,true);
        }
    }

    private void handleAutoSwitchOff(String devMac, MbbTypeOperateResult result) {
        if (result.getResult() == 0) {
            PairedDevicesManager.getInstance(devMac).setAudioAutoSwitchByMac(
                this.mac, false);
        }
    }

    /**
     * 设置音频自动跟随开关。
     *
     * @param devMac       设置的MAC地址
     * @param currentState true为开启，false为关闭
     */
    @Override
    public void setAudioAutoSwitch(final String devMac, boolean currentState) {
        // A MAC rejected by checkMac sends nothing and leaves mac unchanged.
        if (!BluetoothUtils.checkMac(devMac)) {
            return;
        }
        LogUtils.i(TAG, "setAudioAutoSwitchState：" + currentState);
        // Set before sending, so that the confirmation can find its target.
        this.mac = devMac;
        MbbCmdApi.getDefault().setAudioAutoSwitchState(devMac, currentState);
    }

    /**
     * 解注册监听。
     */
    @Override
    public void unregisterListeners() {
        LogUtils.i(TAG, "unregisterListeners");
        // Unregisters under the MAC that is current now, which finds the constructor's
        // registration only if the current MAC has not changed.
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(
            BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac(),TAG);
    }

    @Override
    public void disallowAutoConnect(String targetMac) {
        // Only emptiness is checked here, unlike the checkMac validation in setAudioAutoSwitch.
        if (TextUtils.isEmpty(targetMac)) {
            return;
        }
        LogUtils.i(TAG, "notAllowAutoConnect");
        this.mac = targetMac;
        MbbCmdApi.getDefault().notAllowPdlDeviceAutoConnect(targetMac);
    }

    @Override
    public void allowAutoConnect(String targetMac) {
        if (TextUtils.isEmpty(targetMac)) {
            return;
        }
        LogUtils.i(TAG, "allowAutoConnect");
        this.mac = targetMac;
        MbbCmdApi.getDefault().allowPdlDeviceAutoConnect(targetMac);
    }
}
