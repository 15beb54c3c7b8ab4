/*
 * Listens for device notifications under a caller-chosen key and turns two kinds of them into
 * NoiseReductionListener calls on the main thread. registerNotify and unregisterNotify must use
 * the same key, since AudioBluetoothApi finds the listener to remove by that key. No command is
 * sent from here; data arrives only while registered.
 */
package com.huawei.audiodevicekit.gestureguidance.repository;

import android.os.Handler;
import android.os.Looper;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.data.entity.INotifyListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.VolumeAdjustmentResult;

public class NoiseReductionRepository implements NoiseReductionContract {

    private NoiseReductionListener listener;

    /**
     * Main-looper Handler: parsing happens on the notifying thread, and only the listener call is
     * posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public NoiseReductionRepository(NoiseReductionListener listener) {
        this.listener = listener;

    }

    @Override
    public void unregisterNotify(String cmdKey) {
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(cmdKey);
    }

    /**
     * 注册notify
     *
     * @param cmdKey 命令对应的key
     */
    @Override
    public void registerNotify(String cmdKey) {
        AudioBluetoothApi.getInstance()
            .registerNotifyListener(cmdKey, new INotifyListener() {
                @Override
                public void onNotify(ReceiveDataEvent data) {
                    if (null == data) {
                        return;
                    }

                    // Both checks match service and command id together; packets matching neither
                    // pair are ignored.
                    if (data.getServiceID() == 43 && data.getCommandID()==75) {
                        VolumeAdjustmentResult gestureSlip = MbbAppLayer.parseGetGestureSlip(data.getAppData());
                        handler.post(() -> {
                            // Sliding type 0 maps to onSlidingTypeChanged(true); any other value,
                            // for example 1, maps to false.
                            if(gestureSlip.getSlidingType()==0){
                                listener.onSlidingTypeChanged(true);
                            }else {
                                listener.onSlidingTypeChanged(false);
                            }
                        });
                    }

                    if (data.getServiceID() == 43 && data.getCommandID()==42) {
                        // The parsed mode info is forwarded unchanged to onNoiseModeQueried.
                        ANCMode2DInfo ancModeInfo = MbbAppLayer.parseQueryNoiseReductionMode(data.getAppData());
                        handler.post(() -> {

                            listener.onNoiseModeQueried(ancModeInfo);
                        });
                    }
                }
            });
    }
}
