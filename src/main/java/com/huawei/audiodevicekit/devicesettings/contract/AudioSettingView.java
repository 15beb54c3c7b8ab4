package com.huawei.audiodevicekit.devicesettings.contract;

import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.mvp.presenter2.Presenter;

import java.util.List;

/**
 * View contract for the audio settings screen. Items are addressed by string keys, and setState,
 * updateSwitch and similar calls change one item at a time.
 */
public interface AudioSettingView extends Presenter {
    /**
     * 弹出加载对话框
     */
    void showProgress();

    /**
     * 鉴权队列是否包含对应的设置项
     */
    boolean isSameSetting(String key, String value);

    /**
     * 更新界面设置项状态
     *
     * @param key   界面项
     * @param state 状态是否打开
     */
    void setState(String key, boolean state);

    /**
     * 更新设备名称
     *
     * @param deviceName 设备名称
     */
    void updateSettingName(String deviceName);

    /**
     * 更新设备版本
     *
     * @param version 版本
     */
    void updateVersion(String version);

    /**
     * 根据模式展示对应的文案
     *
     * @param modeEnum 音质模式
     */
    void qualityModeChange(QualityModeService.QualityMode modeEnum);

    /**
     * 模式对比提示弹窗
     */
    void showCheckDialog();

    /**
     * 页面刷新
     */
    void refresh();

    /**
     * 更新按钮状态
     *
     * @param key      界面项key
     * @param isActive 是否激活
     */
    void refreshBtnState(String key, boolean isActive);

    /**
     * 更新空间音频状态
     *
     * @param state 状态
     */
    void refreshSpatialAudioState(int state);

    /**
     * 结束界面
     */
    void finish();

    /**
     * 是否连接状态
     */
    boolean isConnected();

    /**
     * 是否开启ANC
     */
    boolean isAncOn();

    /**
     * 是否开启流畅
     */
    boolean isFluencyOn();

    /**
     * 是否支持流畅/音质切换
     */
    boolean isSmoothSwitchSupport();

    /**
     * 是否支持ANC切换 true 支持， false 不支持
     */
    boolean isAncSupport();

    /**
     * 隐藏弹出框
     */
    void hideProgress();

    void updateItemState(String key, boolean state);

    void setItemVisible(String key, boolean visible);

    void setItemEnabled(String key, boolean enabled);

    void setItemChecked(String key, boolean checked);

    void updateSwitch(String key, boolean isOn);

    /**
     * Called once a change to the item for key has finished, with whether it succeeded.
     */
    void onSettingResult(String key, boolean success);

    void addSettingItem(String key);

    void removeSettingItem(String key);

    void updateSubTitle(String subTitle);

    void showToast(String message);

    void updateSettingValue(String value);

    void updateQualityMode(QualityModeService.QualityMode mode);

    /**
     * Resolves a string resource id to text for the caller.
     */
    String getResString(int resId);

    List<String> getSettingKeys();

    /**
     * Refreshes the item for key, with enabled deciding whether it accepts input.
     */
    void refreshItem(boolean enabled, String key, String value);

    void applyAudioSetting(ConfigBean.AudioSetting audioSetting);
}
