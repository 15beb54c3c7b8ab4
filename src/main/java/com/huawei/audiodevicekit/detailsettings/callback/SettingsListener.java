package com.huawei.audiodevicekit.detailsettings.callback;

/**
 * 给外部数据回传的接口
 *
 */
public interface SettingsListener {

    /**
     * as scene value changed
     *
     * @param name  Scene Name
     * @param cmdId
     * @param value
     */
    void onValuesChanged(String name, String cmdId, String value);

    /**
     * as elementSwitch changed
     *
     * @param name  Scene Name
     * @param cmdId
     * @param value
     */
    void onSwitchChanged(String name, String cmdId, boolean value);

    /**
     * when some action happen ,trigger action listener
     *
     * @param name
     */
    void onActionTriggered(String name);
}
