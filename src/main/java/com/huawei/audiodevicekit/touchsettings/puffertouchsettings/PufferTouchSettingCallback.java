/*
 * Receives the outcome of a double-click set request from PufferTouchSettingModel.
 */
package com.huawei.audiodevicekit.touchsettings.puffertouchsettings;

public interface PufferTouchSettingCallback {
    void onDoubleClickSet(int leftSetValue, int rightSetValue, boolean success);

    void onDoubleClickFailed(int reason);
}
