/*
 * Contract for actions that check whether a card should show a red mark.
 */
package com.huawei.audiodevicekit.detailsettings.action.base;

public interface IMarkRedAction {

    /**
     * 检查是否需要红点信息
     */
    void checkMarkRed();
}
