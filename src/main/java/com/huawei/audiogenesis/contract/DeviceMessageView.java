package com.huawei.audiogenesis.contract;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.mvp.presenter.ContextView;

import java.util.List;

/**
 * updateState and setStatus take the tip and text as int values, not strings. appendDevices and
 * showDeviceList both take DeviceMessage lists.
 */
public interface DeviceMessageView extends ContextView {
    /**
     * updateState
     *
     * @param scanning is finding
     * @param tip tip
     */
    void updateState(boolean scanning, int tip);

    /**
     * appendDevices
     *
     * @param data device
     */
    void appendDevices(List<DeviceMessage> data);

    /**
     * clearList
     */
    void clearList();

    /**
     * setStatus
     *
     * @param state state
     * @param text status text
     */
    void setStatus(boolean state, int text);

    /**
     * showDeviceList
     *
     * @param messages devices
     */
    void showDeviceList(List<DeviceMessage> messages);
}
