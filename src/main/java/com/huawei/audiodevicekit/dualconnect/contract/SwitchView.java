package com.huawei.audiodevicekit.dualconnect.contract;

import android.content.DialogInterface;

import com.huawei.mvp.presenter.ContextView;

/**
 * 开关 View
 */
public interface SwitchView extends ContextView {
    /**
     * 设置开关 状态显示
     * @param check 是否开启
     */
    void setSwitchCheck(boolean check);

    /** 显示警告弹窗
     * @param deviceName 设备名称
     * @param listener 按钮点击监听
     */
    void showWarningDialog(String deviceName, DialogInterface.OnClickListener listener);
}
