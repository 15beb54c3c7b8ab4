/*
 * Sends headset commands for one device address and reports outcomes through the
 * RepositoryCallback given at construction. registerListeners must come first, because it stores
 * the address used by every command except the wear query. It also installs notify listeners,
 * since replies to getting and setting the sound state arrive as notifications rather than
 * responses. The master side, inner connect and wear queries instead pass response listeners that
 * map success and failure to callback calls. Both paths of checkDeviceState end in
 * onDeviceCheckFailed.
 */
package com.huawei.audiodevicekit.findmydevice.repository;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.HeadsetSoundResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiodevicekit.core.findmydevice.FindMyDeviceService;
import com.huawei.audiodevicekit.findmydevice.helper.FindDeviceHelper;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;

public class FindMyDeviceRepositoryImpl implements FindMyDeviceRepository {
    /**
     * Null until registerListeners runs.
     */
    private String deviceAddress;
    private RepositoryCallback callback;

    public FindMyDeviceRepositoryImpl(RepositoryCallback callback) {
        this.callback = callback;
    }

    /**
     * Only successful events are parsed; a failed event produces no callback at all.
     */
    private void handleSoundSetEvent(ReceiveDataEvent dataEvent) {
        if (dataEvent.isSuccess()) {
            HeadsetSoundResult headsetSoundResult = MbbAppLayer.parseHeadsetsSoundStateResult(dataEvent.getAppData());
            callback.onSoundStateSet(headsetSoundResult.getHeadsetSide(), headsetSoundResult.getResult());
        }
    }

    private void handleSoundGetEvent(ReceiveDataEvent dataEvent) {
        if (dataEvent.isSuccess()) {
            HeadsetSoundResult headsetSoundResult = MbbAppLayer.parseHeadsetsSoundStateResult(dataEvent.getAppData());
            callback.onSoundStateGet(headsetSoundResult.getHeadsetSide(), headsetSoundResult.getResult());
        }
    }

    @Override
    public void fetchInnerConnState() {
        // The reply arrives as a 0x5f notification handled by the presenter, not here.
        MbbCmdApi.getDefault().getHeadsetsInnerConnState(deviceAddress);
    }

    @Override
    public void fetchSoundState(int side) {
        // No response listener; the reply is picked up by the headsetsound_get listener.
        MbbCmdApi.getDefault().getHeadsetsSoundState(deviceAddress, side);
    }

    @Override
    public void registerListeners(String deviceAddress) {
        this.deviceAddress = deviceAddress;
        // Each listener keeps only service 0x2b events carrying its own command, 0x5d for set and
        // 0x5e for get, skips null events and moves the parsing to the UI thread.
        AudioBluetoothApi.getInstance().registerNotifyListener(this.deviceAddress, "headsetsound_set", dataEvent -> {
            if (dataEvent != null && dataEvent.getServiceID() == 0x2b && dataEvent.getCommandID() == 0x5d) {
                ThreadUtils.runOnUiThread(() -> handleSoundSetEvent(dataEvent));
            }
        });
        AudioBluetoothApi.getInstance().registerNotifyListener(this.deviceAddress, "headsetsound_get", dataEvent -> {
            if (dataEvent != null && dataEvent.getServiceID() == 0x2b && dataEvent.getCommandID() == 0x5e) {
                ThreadUtils.runOnUiThread(() -> handleSoundGetEvent(dataEvent));
            }
        });
    }

    @Override
    public void fetchMasterSide() {
        MbbCmdApi.getDefault().getMasterHeadsetSide(deviceAddress, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer msg) {
                callback.onMasterSideResult(msg.intValue());
            }

            @Override
            public void onFailed(int errorCode) {
                // Failure is reported as side -1 rather than through a separate error callback.
                callback.onMasterSideResult(-1);
            }
        });
    }

    @Override
    public void checkDeviceState(int side, int tag) {
        // With Bluetooth off, the check fails at once and the service is never requested; the tag
        // argument is the value passed back in the callback.
        if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
            LogUtils.i("FindMyDeviceRepository", "isBtAdapterEnable is false , side = " + side + " , type = " + tag);
            callback.onDeviceCheckFailed(tag);
            return;
        }
        // The service callback offers only onFinished, and finishing is reported as a failed check
        // for the same tag.
        FindDeviceHelper.getInstance().requestService(new FindMyDeviceService.ActionCallback() {
            @Override
            public void onFinished() {
                LogUtils.i("FindMyDeviceRepository", "onDeviceStateonFailed side = " + side + " , type = " + tag);
                callback.onDeviceCheckFailed(tag);
            }
        });
    }

    @Override
    public void fetchWearDetection() {
        // Takes no device address, unlike the other commands here.
        MbbCmdApi.getDefault().wearDetectionStatusQuery(new IRspListener<WearDetectionStatus>() {
            @Override
            public void onSuccess(WearDetectionStatus msg) {
                callback.onWearDetectionResult(msg);
            }

            @Override
            public void onFailed(int errorCode) {
                callback.onWearDetectionFailed(errorCode);
            }
        });
    }

    @Override
    public void unregisterListeners() {
        // Uses the same address and keys as registerListeners.
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(deviceAddress, "headsetsound_set");
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(deviceAddress, "headsetsound_get");
    }

    @Override
    public void setSoundState(int side, int data) {
        // The outcome arrives through the headsetsound_set notification and then onSoundStateSet.
        MbbCmdApi.getDefault().setHeadsetsSoundState(deviceAddress, side, data);
    }

    @Override
    public void startInnerConnect() {
        MbbCmdApi.getDefault().startHeadsetsInnerConnect(deviceAddress, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer msg) {
                callback.onInnerConnectResult(msg.intValue());
            }

            @Override
            public void onFailed(int errorCode) {
                // Any failure is reported as result 1, whatever the error code.
                callback.onInnerConnectResult(1);
            }
        });
    }
}
