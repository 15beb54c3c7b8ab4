/*
 * Presenter-side contract for the HD sound switch: start and stop a receiver for a device mac with
 * a Context, set the switch, and handle a device connection.
 */
package com.huawei.audiodevicekit.qualitymode.hdsound.contract;

import android.content.Context;

import com.huawei.mvp.presenter.Presenter;

/**
 * 音质状态接口
 */
public interface QualityModeView extends Presenter {

    void startReceiver(String mac, Context context);

    void setHdSoundSwitch(String mac, boolean isOpen);

    void onDeviceConnected(String mac);

    void stopReceiver(String mac, Context context);
}
