/*
 * Unpairs a remote device from one earphone and reports success once that device leaves
 * PairedDevicesManager's list. The constructor registers a notify listener and a list observer,
 * and unpairDevice records pendingMac before sending the command. A type-3 result with code 0
 * deletes pendingMac from the manager; the resulting onItemRemoved fires onUnpairResult(true) and
 * clears pendingMac. The listener is only ever called with true.
 */
package com.huawei.audiodevicekit.dualconnect.repository;

import android.text.TextUtils;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.MbbTypeOperateResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.dualconnect.listener.DeviceListListener;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.interfaces.ContextHolder;

import java.util.ArrayList;

/**
 * "取消配对"功能模块Repository实现类。
 *
 */
public class PdlUnpairRepository implements UnpairRepository, ContextHolder {
    private static final String TAG = "PdlUnpairRepository";
    private String mac;
    private UnpairRepository.UnpairListener callback;
    /**
     * Address awaiting unpair; null when no unpair is pending.
     */
    private String pendingMac = null;
    /**
     * The device address the notify listener was registered under.
     */
    private String notifyMac;

    public PdlUnpairRepository(String mac, UnpairRepository.UnpairListener callback) {
        this.mac = mac;
        this.callback = callback;

        // 监听单设备设置结果（serviceID 43，commandID 51）
        notifyMac = BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac();
        // Registered under notifyMac, so that unregisterListeners removes it under the same
        // address.
        AudioBluetoothApi.getInstance().registerNotifyListener(
            notifyMac,TAG,event -> {
                if (event != null && event.getServiceID() == 43 && event.getCommandID() == 51) {
                    // Events from any earphone other than this instance's mac are ignored.
                    if (!TextUtils.equals(event.getMac(), mac)) {
                        LogUtils.i(TAG, "registerNotifyListener - mac not match");
                        return;
                    }
                    // Nothing is deleted when the pending address equals the primary MAC.
                    if (TextUtils.equals(pendingMac, PairedDevicesManager.getPrimaryMac())) {
                        LogUtils.i(TAG, "registerNotifyListener - is localhost");
                        return;
                    }
                    MbbTypeOperateResult result = MbbAppLayer.parseSingleDeviceSettingResult(event.getAppData());
                    // Deleting the entry triggers onItemRemoved below, which completes the unpair.
                    if (result.getOperateType() == 3 && result.getResult() == 0) {
                        PairedDevicesManager.getInstance(mac).deleteDevice(
                            pendingMac);
                    }
                }
            });

        PairedDevicesManager.getInstance(mac).addObserver(this,
            new DeviceListListener<PairedDeviceInfo>() {
                @Override
                public void onListUpdated(ArrayList<PairedDeviceInfo> devices) {
                }

                @Override
                public void onItemRemoved(PairedDeviceInfo device) {
                    if (!TextUtils.isEmpty(pendingMac) && callback != null) {
                        // Matched by address, so the removal of any other device does not complete
                        // the pending unpair.
                        if (pendingMac.equals(device.getPdlDeviceAddr())) {
                            callback.onUnpairResult(true);
                            pendingMac = null;
                        }
                    }
                }

                @Override
                public void onItemUpdated(PairedDeviceInfo device, int index) {
                }

                @Override
                public void onItemMoved(PairedDeviceInfo device, int devListIndex) {
                }
            });
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void unpairDevice(String unpairMac) {
        LogUtils.i(TAG, "unpairDevice");
        // A new call overwrites pendingMac, so only the latest request is tracked.
        pendingMac = unpairMac;
        MbbCmdApi.getDefault().unPairDevice(unpairMac);
    }

    @Override
    public void unregisterListeners() {
        LogUtils.i(TAG, "unregisterListeners");
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(
            notifyMac, TAG);
        // Removes both registrations made in the constructor.
        PairedDevicesManager.getInstance(mac).removeObserver(this);
    }
}
