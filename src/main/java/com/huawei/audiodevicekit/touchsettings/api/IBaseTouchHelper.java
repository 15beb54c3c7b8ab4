/*
 * Base for touch-setting helpers. Subclasses answer getMbbFunction and getTouchFunction and report
 * text through the shared callback field.
 */
package com.huawei.audiodevicekit.touchsettings.api;

import com.huawei.audiodevicekit.core.touchsetting.TouchSettingService;

/**
 * 触控功能查询接口抽象
 *
 */
public abstract class IBaseTouchHelper {
    /**
     * Stays null until setITouchSettingCallback is called, so subclasses must check it before use.
     */
    protected TouchSettingService.TouchSettingCallback mITouchSettingCallback;

    public abstract void getMbbFunction(String type, byte[] params, boolean isForce);

    public abstract void getTouchFunction(String type);

    public abstract void release();

    /**
     * Replaces any earlier callback; passing null stops further reports.
     */
    public void setITouchSettingCallback(
            TouchSettingService.TouchSettingCallback callback) {
        mITouchSettingCallback = callback;
    }
}
