package com.huawei.audiodevicekit.dualconnect.contract;

import android.content.DialogInterface;

import com.huawei.mvp.presenter.ContextView;

/**
 * 删除设备界面 View
 */
public interface RemoveDeviceView extends ContextView {

    /**
     * 展示开关状态
     *
     * @param isSwitchOn 是否开启
     */
    void showSwitchState(boolean isSwitchOn);

    /**
     * 删除设备警告弹窗
     *
     * @param listener 按钮点击事件回调
     */
    void removeDeviceWarning(DialogInterface.OnClickListener listener);
}
