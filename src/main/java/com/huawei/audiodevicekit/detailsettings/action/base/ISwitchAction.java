package com.huawei.audiodevicekit.detailsettings.action.base;

/**
 * switch action
 *
 */
public interface ISwitchAction {
    /**
     * 检查开关状态信息
     */
    void checkSwitchState();

    /**
     * 设置开关状态
     */
    void setSwitchState(boolean state);
}
