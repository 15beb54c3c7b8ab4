/*
 * Registers and removes a connection listener with AudioBluetoothApi for one device. Both calls
 * use the same TAG key, so removal finds the registered listener.
 */
package com.huawei.audiocardpage.view;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.mvp.model.MvpModel;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * cardnative presenter
 */
public class AudioPagePresenterImpl extends ViewAwarePresenter<AudioPageView, MvpModel> implements AudioPagePresenter {
    /**
     * The class object's hash code is the same for every instance within a process, so all
     * instances share this key.
     */
    private static final String TAG = "AudioPagePresenter" + AudioPagePresenterImpl.class.hashCode();

    @Override
    public void unregisterConnectListener(final String deviceMac) {
        AudioBluetoothApi.getInstance().removeStatesListener(deviceMac, TAG);
    }

    @Override
    public void registerConnectListener(final String deviceMac) {
        AudioBluetoothApi.getInstance().registerStatesListener(deviceMac, TAG, new PageConnectListener(deviceMac));
    }

    /**
     * Forwards connection changes to the page view; A2DP state changes are ignored.
     */
    private class PageConnectListener extends ConnectStateListener {
        /**
         * 构造ConnectStateListener
         *
         * @param deviceMac deviceMac
         */
        public PageConnectListener(final String deviceMac) {
            super(deviceMac);
        }

        @Override
        public void onConnectStateChanged(boolean isConnected) {
            if (!isViewAttached()) {
                getView().onConnectStateChanged(isConnected);
            }
        }

        @Override
        public void onA2dpStateChanged(boolean isConnected) {
        }
    }

    @Override
    public MvpModel getModel() {
        // A new empty model is built on each call.
        return new MvpModel() {
        };
    }
}
