package com.huawei.audiodevicekit.core.cervicalvertebrae;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * CervicalVertebraeService
 */
public interface CervicalVertebraeService extends AudioService {
    /**
     * create cervical vertebrae widget
     */
    View getCardView(Context context, Intent intent);

    /**
     * refresh selected device info
     */
    void refresh();

    /**
     * select device
     *
     * @param address address of device
     */
    void selectDevice(String address);

    /**
     * check whether the device is supported
     *
     * @return result
     */
    boolean isSupported();

    /**
     * show guide
     *
     * @param address address of device
     */
    void showGuide(String address);

    /**
     * whether the battery service is bound
     *
     * @return true when bound
     */
    boolean isBatteryServiceBound();

    /**
     * stop listening to a device
     *
     * @param address address of device
     */
    void unregisterListener(String address);

    /**
     * release
     */
    void release();
}
