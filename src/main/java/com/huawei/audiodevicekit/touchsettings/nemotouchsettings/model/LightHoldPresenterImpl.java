/*
 * Connects the light-hold touch feature to the Bluetooth layer. A single notify listener,
 * registered under a key, turns device notifications with service 0x2b and command 0x93 into a
 * LightHoldQueryResult for the given LightHoldListener. setLightHoldFunction sends the new setting
 * and, on success, issues a query. That query's reply reaches the caller only as such a
 * notification, so a listener must be registered first.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.INotifyListener;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Arrays;

/**
 * LightHoldPresenterImpl
 *
 */
public class LightHoldPresenterImpl implements LightHoldPresenter {

    /**
     * Shared key for registerListener and unregisterListener, also used as the log tag.
     */
    private static final String listenerKey = "c";

    private LightHoldListener listener;

    private INotifyListener notifyListener = event -> {
        if (event == null) {
            return;
        }
        // 0x93 is 147, outside the signed byte range, so it is cast to -109 before the comparison.
        if (event.getServiceID() == 0x2b && event.getCommandID() == (byte) 0x93) {
            LogUtils.d(listenerKey, Arrays.toString(event.getAppData()) + "========");
            LightHoldQueryResult lightHoldQueryResult = MbbAppLayer.parseLightHoldQuery(event.getAppData());
            listener.onLightHoldQueried(lightHoldQueryResult);
        }
    };

    /**
     * LightHoldPresenterImpl
     * 
     * @param listener
     *            listener
     */
    public LightHoldPresenterImpl(@NonNull LightHoldListener listener) {
        this.listener = listener;
    }

    /**
     * remove
     */
    @Override
    public void unregisterListener() {
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(listenerKey);
    }

    /**
     * The same notify listener may be registered under several keys, and each must be removed with
     * the key it was added under.
     */
    public void unregisterNotifyListener(String keyString) {
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(keyString);
    }

    /**
     * add
     */
    @Override
    public void registerListener() {
        AudioBluetoothApi.getInstance().registerNotifyListener(listenerKey, notifyListener);
    }

    @Override
    public void setLightHoldFunction(final int value, final int type, int leftSelectedValue, int rightSelectedValue) {
        // A side value of -1 means that side is left out and its Byte stays null; for example left
        // 2 and right -1 send 2 and null.
        Byte leftByte = null;
        Byte rightByte = null;
        if (leftSelectedValue != -1) {
            leftByte = (byte) leftSelectedValue;
        }
        if (rightSelectedValue != -1) {
            rightByte = (byte) rightSelectedValue;
        }
        MbbCmdApi.getDefault().setLightHoldFunction((byte) value, (byte) type, leftByte, rightByte,
            new IRspListener<FunctionSetResult>() {
                @Override
                public void onSuccess(FunctionSetResult functionSetResult) {
                    // Re-queries with the same value and type so the device's new state comes back
                    // through the notify listener. A failure is only logged and the listener is
                    // not told.
                    getLightHoldFunction(value, type);
                }

                @Override
                public void onFailed(int errorCode) {
                    LogUtils.d(listenerKey, "setLightHoldFunction failed:" + errorCode);
                }
            });
    }

    @Override
    public void getLightHoldFunction(int metaID, int funcID) {
        MbbCmdApi.getDefault().getLightHoldFunction(false, (byte) metaID, (byte) funcID);
    }

    public void registerNotifyListener(String keyString) {
        AudioBluetoothApi.getInstance().registerNotifyListener(keyString, notifyListener);
    }
}
