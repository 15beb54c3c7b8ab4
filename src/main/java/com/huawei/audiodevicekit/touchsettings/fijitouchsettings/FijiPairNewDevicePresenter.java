/*
 * Presenter for the pairing screen that passes pinch settings from the activity to
 * FijiPairDeviceFunctionModel, with itself as the callback, and posts each result to the activity
 * on the UI thread. The constructor reads the current device MAC once and registers a connection
 * listener under that MAC and a fixed key. unregisterStateListener removes the listener with the
 * same pair, so the activity has to call it when it is done. When the device disconnects, the
 * activity is told to finish pairing.
 */
package com.huawei.audiodevicekit.touchsettings.fijitouchsettings;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.mvp.holder.ActivityHolder;

/**
 * FIJI 产品触摸配对
 */
public class FijiPairNewDevicePresenter extends ActivityHolder<FijiPairNewDeviceActivity, FijiPairDeviceFunctionModel>
        implements FijiPairDeviceFunctionModel.PairDeviceFunctionCallback {
    private final String deviceMac;

    /**
     * 构造函数
     *
     * @param activity activity
     * @param model    model
     */
    public FijiPairNewDevicePresenter(FijiPairNewDeviceActivity activity, FijiPairDeviceFunctionModel model) {
        super(activity, model);
        // The MAC is captured once, so removal later targets this same device even if the current
        // device changes.
        deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        AudioBluetoothApi.getInstance().registerStatesListener(
            deviceMac, "FijiPairNewDevicePresenter", new PairConnectStateListener(deviceMac));
    }

    @Override
    public void onPinchSideSet(int side, int value) {
        // The model's listener is not on the UI thread, so the view update is posted to it.
        activity.runOnUiThread(() -> activity.onPairStateChanged(side, value));
    }

    /**
     * 设置失败
     */
    @Override
    public void onPinchFailed() {
        // A failure is reported to the activity as side -1 and value -1, which is distinct from
        // the real sides 0 and 1.
        activity.runOnUiThread(() -> activity.onPairStateChanged(-1, -1));
    }

    /**
     * 设置按捏功能
     *
     * @param left  left
     * @param right right
     */
    public void setPinchFunction(int left, int right) {
        model.setPinchFunction(left, right, this);
    }

    /**
     * 注销连接状态监听
     */
    public void unregisterStateListener() {
        // The MAC and key must match those used in the constructor, or the listener stays
        // registered.
        AudioBluetoothApi.getInstance().removeStatesListener(deviceMac, "FijiPairNewDevicePresenter");
    }

    private class PairConnectStateListener extends ConnectStateListener {
        /**
         * PairConnectStateListener
         *
         * @param deviceMac 设备地址
         */
        public PairConnectStateListener(String deviceMac) {
            super(deviceMac);
        }

        @Override
        public void onA2dpStateChanged(boolean isConnected) {
            // ignore
        }

        @Override
        public void onConnectStateChanged(boolean isConnected) {
            // Only a disconnect triggers an action. A connect event and A2DP changes do nothing.
            if (!isConnected) {
                activity.finishPairing();
            }
        }
    }
}
