/*
 * Model that talks to the earbuds about the health alert switch and reports results through the
 * Callback given at construction. startListening registers a notify listener under the key TAG for
 * pushed switch reports, and stopListening removes it by the same key, so the two calls belong
 * together. setSwitch and querySwitch send single commands whose replies become onSetResult or
 * onGetResult calls.
 */
package com.huawei.audiodevicekit.healthalerts.model;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.INotifyListener;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearTimeNotifyQueryResult;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * health alerts model impl
 *
 */
public class HealthAlertsModelImpl implements HealthAlertsModel {
    // log tag, also the key of the notify listener
    private static final String TAG = "b";

    /**
     * Receives every result; it is called from the Bluetooth response and notify listeners, not
     * from the caller's own call.
     */
    private final Callback mCallback;

    /**
     * constructor
     *
     * @param callback health alerts callback
     */
    public HealthAlertsModelImpl(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void startListening(String mac) {
        AudioBluetoothApi.getInstance().registerNotifyListener(mac, TAG, new INotifyListener() {
            @Override
            public void onNotify(ReceiveDataEvent receiveDataEvent) {
                // Only notifications with service 43 and command 97 are parsed; of those, only
                // report type 1 reaches the callback, always with result true.
                if (receiveDataEvent.getServiceID() == 43 && receiveDataEvent.getCommandID()
                        == 97) {
                    WearTimeNotifyQueryResult result =
                            MbbAppLayer.parseGetHealthAlertsSwitchResult(receiveDataEvent.getAppData());
                    if (result.getReportType() == 1) {
                        mCallback.onGetResult(true, result.isOpen());
                    }
                }
            }
        });
    }

    @Override
    public void setSwitch(String mac, boolean isChecked) {
        MbbCmdApi.getDefault().setHealthAlertsSwitch(isChecked ? 1 : 0, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer status) {
                // isOpen echoes the requested state; the result is true only when the device
                // status is 100000.
                mCallback.onSetResult(status == 100000, isChecked);
            }

            @Override
            public void onFailed(int code) {
                LogUtils.e(TAG, "setHealthAlertsSwitch onFailed :" + code);
                mCallback.onSetResult(false, isChecked);
            }
        }, mac);
    }

    @Override
    public void stopListening() {
        // Unregisters by key only, so it needs no MAC and removes whatever listener is registered
        // under TAG.
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(TAG);
    }

    @Override
    public void querySwitch(String mac) {
        MbbCmdApi.getDefault().getHealthAlertsSwitch(new IRspListener<WearTimeNotifyQueryResult>() {
            @Override
            public void onSuccess(WearTimeNotifyQueryResult result) {
                // A successful reply of another report type produces no callback; a failed query
                // reports (false, false).
                if (result.getReportType() == 1) {
                    mCallback.onGetResult(true, result.isOpen());
                }
            }

            @Override
            public void onFailed(int code) {
                LogUtils.e(TAG, "getHealthAlertsSwitch onFailed :" + code);
                mCallback.onGetResult(false, false);
            }
        }, mac);
    }
}
