/*
 * Sends smart pass-through queries and settings for the earbuds named by a MAC address through
 * MbbCmdApi, and passes each confirmed reply to showState, which posts onPassThroughUpdated to the
 * main thread. A device state listener is registered under TAG for the same MAC. Of its callbacks,
 * only the data channel one has a body, and on state 0 it can post finishPage. unregisterListener
 * removes that listener by the same MAC and TAG pair. A failed query or set is only logged, so the
 * screen keeps the values it last showed.
 */
package com.huawei.audiodevicekit.smartpassthrough.presenter;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.SmartPassThrough;
import com.huawei.audiodevicekit.smartpassthrough.contract.SmartPassThroughPresenter;
import com.huawei.audiodevicekit.smartpassthrough.contract.SmartPassThroughView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.model.MvpModel;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * Smart pass-through: reads and sets the switch and revert time on the device; the screen is
 * updated only with what the device confirms, and closes when the data channel drops.
 */
public class SmartPassThroughPresenterImpl extends ViewAwarePresenter<SmartPassThroughView, MvpModel>
        implements SmartPassThroughPresenter {
    private static final String TAG = "SmartPassThroughPresenter";

    /**
     * Shared Bluetooth entry point; the states listener below is added and removed through it.
     */
    private final AudioBluetoothApi audioBluetoothApi = AudioBluetoothApi.getInstance();

    /**
     * Every callback except onDeviceDataChannelChanged is empty, because only the data channel
     * state affects this screen.
     */
    private final IBtDeviceStatesListener statesListener = new IBtDeviceStatesListener() {
        @Override
        public void onBondStateChanged(String device, int state) {
        }

        @Override
        public void onDeviceDataChannelChanged(int state) {
            // State 0 is the only value that can lead to finishPage; every other channel state is
            // ignored here.
            if (state == 0 && !isViewAttached()) {
                ThreadUtils.runOnMainThread(() -> getView().finishPage());
            }
        }

        @Override
        public void onDeviceA2DPChanged(int state) {
        }

        @Override
        public void onDeviceHFPChanged(int state) {
        }

        @Override
        public void onDeviceACLChanged(int state) {
        }
    };

    @Override
    public void registerListener(String mac) {
        // TAG is passed as the key that removeStatesListener later uses to find this same
        // listener.
        audioBluetoothApi.registerStatesListener(mac, TAG, statesListener);
    }

    @Override
    public void unregisterListener(String mac) {
        audioBluetoothApi.removeStatesListener(mac, TAG);
    }

    @Override
    public void queryPassThroughState(String mac) {
        MbbCmdApi.getDefault().getSmartPassThrough(mac, new IRspListener<SmartPassThrough>() {
            @Override
            public void onSuccess(SmartPassThrough result) {
                // A result of 1 shows the switch as on, and any other value, including 0, shows it
                // as off; the time shown is the one the device reports.
                showState(result.getResult() == 1, result.getTime());
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "query failed: " + errorCode);
            }
        });
    }

    @Override
    public void setPassThroughState(String mac, int time, boolean isOn) {
        // The API takes isOn before time, which is the reverse of this method's parameter order,
        // so keep the arguments matched when editing.
        MbbCmdApi.getDefault().setSmartPassThrough(mac, isOn, time, new IRspListener<SmartPassThrough>() {
            @Override
            public void onSuccess(SmartPassThrough result) {
                // Shows the requested isOn and time, not fields of the reply, so the screen
                // changes only after the device acknowledges the command.
                showState(isOn, time);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "set failed: " + errorCode);
            }
        });
    }

    /**
     * Common exit for both commands; the view call is posted to the main thread because it changes
     * the UI from inside a command callback.
     */
    private void showState(boolean isOn, int time) {
        if (!isViewAttached()) {
            ThreadUtils.runOnMainThread(() -> getView().onPassThroughUpdated(isOn, time));
        }
    }
}
