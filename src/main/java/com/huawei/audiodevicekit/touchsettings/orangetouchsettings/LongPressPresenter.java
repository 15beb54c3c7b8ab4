/*
 * Presenter contract for OrangeTouchSettingLongPressActivity: it writes long-press codes and
 * noise-control modes per ear, loads them back, and receives activity results.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.huawei.mvp.presenter.Presenter;

/**
 * 长按功能设置
 */
public interface LongPressPresenter extends Presenter {
    // 设置主动降噪状态
    void setLongClickNoiseControl(int leftValue, int rightValue);

    /**
     * The activity forwards its own result here together with the ear it is editing.
     */
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, int side);

    // 载入指定侧耳机的ANC控制
    void loadAncControl(int side);

    /**
     * The activity passes -1 for the ear it leaves untouched.
     */
    void setLongPressFunctions(int leftValue, int rightValue);

    void loadLongPressFunction();
}
