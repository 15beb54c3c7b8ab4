package com.huawei.audiodevicekit.dualconnect.contract;

import android.content.DialogInterface;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.mvp.presenter.ContextView;

/**
 * 已配对设备操作 View
 */
public interface PairedDeviceActionView extends ContextView {
    /** 展示设备信息
     * @param pairedDeviceInfo 设备信息
     */
    void showDeviceInfo(PairedDeviceInfo pairedDeviceInfo);

    /** 展示设备移除
     * @param device 设备信息
     */
    void showDeviceRemoved(PairedDeviceInfo device);

    /** 展示提示弹窗
     * @param title 弹窗标题
     * @param message 提示消息
     * @param clickListener 按钮点击事件回调
     */
    void showDialog(String title, String message, DialogInterface.OnClickListener clickListener);


    /** 展示弹窗
     * @param message 提示消息
     * @param clickListener 按钮点击事件回调
     */
    void showConfirmDialog(String message, DialogInterface.OnClickListener clickListener);
    /** 展示提示信息
     * @param message 提示消息
     */
    void showToast(String message);

    /** 展示设备连接
     * @param device 设备信息
     */
    void showConnecting(PairedDeviceInfo device);

    /** 展示设备连接成功
     * @param device 设备信息
     */
    void showConnected(PairedDeviceInfo device);

    /** 展示设备未连接
     * @param device 设备信息
     */
    void showDisconnected(PairedDeviceInfo device);

    /** 展示单设备设置
     * @param pairedDeviceInfo 设备信息
     */
    void showDeviceSetting(PairedDeviceInfo pairedDeviceInfo);
}
