package com.huawei.audiodevicekit.core.eqadjust;

import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.bean.EqModeBean;

import java.util.ArrayList;

/**
 * EqAdjustService default implementation.
 */
public final class EqAdjustDefaults {
    private static final String TAG = "EqAdjustDefaults";

    /**
     * EQ状态变更回调默认实现.
     *
     * @param callback EQ状态回调函数
     * @param isSwitchOn 开关状态
     */
    public static void onStateChanged(EqAdjustService.EqStateCallback callback, boolean isSwitchOn) {
        LogUtils.d(TAG, "onStateChanged isSwitchOn = " + isSwitchOn);
    }

    /**
     * EQ列表数据回调默认实现.
     *
     * @param callback EQ状态回调函数
     * @param isSelectModeSupported  是否支持模式选择
     * @param isCustomModeSupported 是否支持自定义模式
     * @param currentMode 当前EQ模式
     * @param eqList EQ列表
     */
    public static void onResult(
            EqAdjustService.EqStateCallback callback,
            boolean isSelectModeSupported,
            boolean isCustomModeSupported,
            EqAdjustService.EqPresetMode currentMode,
            ArrayList<SelectListItem<EqModeBean>> eqList) {
        LogUtils.d(TAG, "onResult currentMode = " + currentMode + ", size = " + (eqList == null ? 0 : eqList.size()));
    }
}
