/*
 * Presenter contract that receives a device message as a string.
 */
package com.huawei.audiodevicekit.devicesettings.contract;

import com.huawei.mvp.presenter.Presenter;

public interface ConnectionView extends Presenter {
    /**
     * 通知设备消息
     *
     * @param deviceMessage message
     */
    void onDeviceMessage(String deviceMessage);
}
