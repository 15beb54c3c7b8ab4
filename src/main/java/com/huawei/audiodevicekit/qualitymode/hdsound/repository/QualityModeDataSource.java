/*
 * Model contract for HD sound: register and unregister a receiver with a Context, query the state
 * for a mac, and set it on or off.
 */
package com.huawei.audiodevicekit.qualitymode.hdsound.repository;

import android.content.Context;

import com.huawei.mvp.model.MvpModel;

/**
 * 音质状态接口
 */
public interface QualityModeDataSource extends MvpModel {
    void registerReceiver(Context context);

    void setHdSoundState(String mac, boolean isOpen);

    void queryState(String defaultSaveMac);

    void unregisterReceiver(Context context);
}
