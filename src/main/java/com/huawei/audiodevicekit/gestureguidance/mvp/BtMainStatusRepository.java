/*
 * Fetches the main Bluetooth status of the headset currently selected in the audio device manager
 * and hands it to the ReminderListener given at construction. Each refresh sends one request. A
 * failure is logged with its code and then reported as status -1, so the listener receives a value
 * either way.
 */
package com.huawei.audiodevicekit.gestureguidance.mvp;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiodevicekit.gestureguidance.repository.ReminderContract;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 手耳交互指导状态
 */
public class BtMainStatusRepository implements ReminderContract {
    protected ReminderListener listener;

    public BtMainStatusRepository(ReminderListener listener) {
        this.listener = listener;
    }

    @Override
    public void refresh() {
        MbbCmdApi.getDefault().getBtMainStatus(BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac(), new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer state) {
                listener.onStatus(state);
            }

            @Override
            public void onFailed(int well) {
                LogUtils.i("BtMainStatusRepository", "getBtMainStatus： " + well);
                listener.onStatus(-1);
            }
        });
    }
}
