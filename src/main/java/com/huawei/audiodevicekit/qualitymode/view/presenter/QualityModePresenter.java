/*
 * Connects a quality-mode screen to a repository model and to the Bluetooth stack's per-device
 * connection events. startReceiver registers the model's receiver and a DeviceConnectListener
 * under TAG for one device MAC. stopReceiver undoes both with the same context, MAC and TAG, so
 * the two calls belong together as a pair. HD sound changes and state queries reach the model only
 * for MACs that pass BluetoothUtils.checkMac. Results come back through the CodecStateListener
 * callbacks, which pass the state on to the view.
 */
package com.huawei.audiodevicekit.qualitymode.view.presenter;

import android.content.Context;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.qualitymode.codec.CodecStateListener;
import com.huawei.audiodevicekit.qualitymode.hdsound.contract.QualityModeResultView;
import com.huawei.audiodevicekit.qualitymode.hdsound.contract.QualityModeView;
import com.huawei.audiodevicekit.qualitymode.hdsound.repository.QualityModeDataSource;
import com.huawei.audiodevicekit.qualitymode.hdsound.repository.QualityModeRepository;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * 设备清晰模式相关逻辑控制
 *
 */
public class QualityModePresenter extends ViewAwarePresenter<QualityModeResultView, QualityModeDataSource>
    implements QualityModeView, CodecStateListener {
    /**
     * Key under which the connection listener is registered and later removed; startReceiver and
     * stopReceiver must use the same value or the listener stays registered.
     */
    private static final String TAG = "b";

    /**
     * The model reports codec and quality-mode results back through this presenter, which is the
     * CodecStateListener it receives.
     */
    @Override
    public QualityModeDataSource createModel() {
        return new QualityModeRepository(this);
    }

    @Override
    public void stopReceiver(String deviceMac, Context context) {
        getModel().unregisterReceiver(context);
        AudioBluetoothApi.getInstance().removeStatesListener(deviceMac, TAG);
    }

    /**
     * Registers the model's receiver and a connection listener for the device, both keyed as in
     * stopReceiver.
     */
    @Override
    public void startReceiver(final String deviceMac, Context context) {
        getModel().registerReceiver(context);
        AudioBluetoothApi.getInstance().registerStatesListener(deviceMac, TAG, new DeviceConnectListener(deviceMac));
    }

    @Override
    public void setHdSoundSwitch(String deviceMac, boolean isHdEnable) {
        // A malformed MAC is dropped silently: the model is not called and nothing reaches the
        // view.
        if (!BluetoothUtils.checkMac(deviceMac)) {
            return;
        }
        getModel().setHdSoundState(deviceMac, isHdEnable);
    }

    @Override
    public void onDeviceConnected(String deviceMac) {
        // Same MAC check as setHdSoundSwitch; a valid MAC makes the model query the device's
        // current state.
        if (!BluetoothUtils.checkMac(deviceMac)) {
            return;
        }
        getModel().queryState(deviceMac);
    }

    @Override
    public void onHqStateChanged(boolean isEnable, boolean isHqEnable) {
        if (!isViewAttached()) {
            getView().onStateResult(isEnable, isHqEnable);
        }
    }

    @Override
    public void onCodecSupportResult(boolean isSupportSbc, boolean isSupportLdac, int devSupportCodec) {
    }

    /**
     * 系统级连接监听器
     *
     */
    private class DeviceConnectListener extends ConnectStateListener {
        public DeviceConnectListener(String deviceMac) {
            super(deviceMac);
        }

        @Override
        public void onConnectStateChanged(boolean isAclConnected) {
            if (!isAclConnected && !isViewAttached()) {
                // The refresh is posted to the main thread instead of running on the thread that
                // delivers the connection callback.
                ThreadUtils.runOnMainThread(() -> getView().onRefresh());
            }
        }

        /**
         * A2DP profile changes are ignored; only ACL connection changes can lead to a view
         * refresh.
         */
        @Override
        public void onA2dpStateChanged(boolean isA2dpConnected) {
        }
    }
}
