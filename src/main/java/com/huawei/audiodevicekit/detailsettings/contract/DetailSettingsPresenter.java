package com.huawei.audiodevicekit.detailsettings.contract;

import android.content.Intent;

import com.huawei.audiodevicekit.detailsettings.bean.AudioSettingParam;
import com.huawei.mvp.presenter.Presenter;

/**
 * Details DetailSettings Presenter
 *
 */
public interface DetailSettingsPresenter extends Presenter {
    /**
     * handleIntent
     *
     * @param intent intent
     * @param param param
     */
    void handleIntent(Intent intent, AudioSettingParam param);

    /**
     * refreshPage
     */
    void refreshPage();

    /**
     * queryStatus
     */
    void queryStatus();

    /**
     * onPause
     */
    void onPause();

    /**
     * initData
     */
    void initData();

    /**
     * registerListeners
     */
    void registerListeners();

    /**
     * unregisterListeners
     */
    void unregisterListeners();

    /**
     * updateSetting
     *
     * @param tag tag
     * @param settingTag settingTag
     * @param value value
     */
    void updateSetting(String tag, String settingTag, boolean value);

    /**
     * loadDeviceConfig
     *
     * @param mac mac
     */
    void loadDeviceConfig(String mac);

    /**
     * setCardValue
     *
     * @param tag tag
     * @param value value
     */
    void setCardValue(String tag, String value);

    /**
     * release
     */
    void release();
}
