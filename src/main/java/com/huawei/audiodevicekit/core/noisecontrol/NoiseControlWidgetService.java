package com.huawei.audiodevicekit.core.noisecontrol;

import android.content.Context;
import android.view.View;

import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.widget.dialog.BaseAudioDialog;
import com.huawei.audiodevicekit.utils.constant.Constants;

/**
 * 降噪 Widget.
 *
 */
public interface NoiseControlWidgetService extends AudioService {
    /**
     *  init view
     */
    View initView(Context context);

    /**
     * Listener passed into createAncLevelDlg; choosing a noise type and confirming the level
     * arrive as separate calls.
     */
    interface AncLevelListener {
         /**
          * 选择降噪模式
          * @param mode mode
          */
        void onNoiseTypeSelected(Constants.NoiseType mode);

        /**
         * 确认降噪等级
         */
        void onAncLevelConfirmed();
    }

    /**
     * 降噪弹窗。
     */
    BaseAudioDialog createAncLevelDlg(Context context, Constants.NoiseType oldMode, boolean modeDialog, boolean hwAncSupported, boolean ancSpport, AncLevelListener notifiedListener);

    /**
     * 检查飞行模式。
     */
    void checkAncFlyMode(Context context);

    /**
     * 注册飞行模式广播。
     */
    void registerFlyMode(Context context);

    /**
     * 注销飞行模式广播。
     */
    void unRegisterFlyMode(Context context);

    /**
     *  UI监听类。
     */
    interface NoiseWidgetListener {
        /**
         * Reports the noise type together with whether it is selected and whether the ear pads
         * support ANC.
         */
        void onNoiseLevelChanged(Constants.NoiseType mode, boolean isSelected, boolean isEarPadsSupportAnc);
        /**
         * Reports the AI noise-control switch as an open flag, the same form setAncAiModelOpen
         * takes.
         */
        void onAncAiChanged(boolean open);
        /**
         * Reports the Tiger linkage switch as an open flag, the same form setTigerState takes.
         */
        void onTigerChanged(boolean open);
        /**
         * animPathName is the same kind of value passed to setAnimationChange(String).
         */
        void onAnimationChanged(String animPathName);
        /**
         * Gives both the previous and the new mode, so a listener can react to the transition
         * without keeping its own copy of the old one.
         */
        void onModeSwitched(Constants.NoiseType oldMode, Constants.NoiseType newMode);
    }

    /**
     * 设置降噪状态，通知ui刷新
     * @param noiseState noiseState
     * @param noiseLevel noiseLevel
     */
    void setNoiseState(int noiseState, int noiseLevel);
    /**
     * 监听降噪通知
     * @param noiseWidgetListener noiseWidgetListener
     */
    void setOnSetNoiseState(NoiseWidgetListener noiseWidgetListener);

    /**
     * 显示或不显示
     * @param visibility visibility
     */
    void setVisibility(int visibility);

    /**
     * 刷新红点
     */
    void refreshRedDot();

    /**
     * 设置虎嗅
     * @param open open
     */
    void setTigerState(boolean open);

    /**
     * 设置是否支持降噪等级
     * @param earPadsSuportAnc earPadsSuportAnc
     */
    void setEarPudsSuportAncLevel(boolean earPadsSuportAnc);

    /**
     * 动态设置降噪的视图是否显示
     * @param noiseControl noiseControl
     * @param portUseType portUseType
     */
    void setNoiseControlViewAbility(ConfigBean.NoiseControl noiseControl, String portUseType);

    /**
     * 设置动画是否变化
     * @param animPathName animPathName
     */
    void setAnimationChange(String animPathName);

    /**
     * 设置动画是变化
     * @param animChange animChange
     */
    void setAnimationChange(boolean animChange);

    /**
     * 是否变化
     * @return 是否变化
     */
    boolean isAnimationChange();

    /**
     * 设置连接状态
     * @param isConnected 是否连接
     */
    void setConnectState(boolean isConnected);

    /**
     * 当前模式
     * @param mode mode
     */
    void setCurrentMode(Constants.NoiseType mode);

    /**
     * 最后的降噪模式
     * @param lastNoiseMode lastNoiseMode
     */
    void setLastNoiseMode(Constants.NoiseType lastNoiseMode);

    /**
     * ai降噪数据
     * @param aiLevel aiLevel
     */
    void setAINoiseLevel(int aiLevel);

    /**
     * 设置支持ai降噪
     * @param isSupportAnc isSupportAnc
     */
    void setEarPudsSupportAncAi(boolean isSupportAnc);

    /**
     * 设置ai降噪模式
     * @param scene scene
     */
    void setANCAiModel(Constants.AncAiScene scene);

    /**
     * 设置ai降噪开关
     * @param open open
     */
    void setAncAiModelOpen(boolean open);
}
