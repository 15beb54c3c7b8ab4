package com.huawei.audiodevicekit.devicesettings.contract;

import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;
import com.huawei.mvp.model.MvpModel;

import java.util.List;

/**
 * 设备设置功能的视图
 *
 */
public interface DeviceSettingsView extends MvpModel {
    /**
     * 状态监听器
     *
     */
    interface StateListener {
        /**
         * 模式切换处理器
         *
         * @param index 模式序号
         */
        void onModeChanged(int index);

        /**
         * 切换大耳模式处理器
         *
         * @param status 开关状态
         */
        void onLargeEarModeChanged(boolean status);

        /**
         * 切换左右耳识别的处理器
         *
         * @param enabled 开关状态
         */
        void onLeftRightChanged(boolean enabled);

        /**
         * 切换免唤醒处理器
         *
         * @param index 用户选项
         */
        void onAutoSwitchChanged(boolean index);

        /**
         * 获得用户是否开启听力减损
         *
         * @param isEnable 开关状态
         */
        void onGetHearingState(boolean isEnable);

        /**
         * 开关切换处理器
         *
         * @param checked        开关状态
         */
        void onSwitchChanged(boolean checked, boolean isFail);

        /**
         * 开关切换处理器
         *
         * @param state       开关状态
         */
        void onStateChanged(boolean state, boolean isFail);

        /**
         * 复选框切换处理器
         *
         * @param checked 复选框状态
         */
        void onCheckedChanged(boolean checked);

        /**
         * 可见状态切换处理器
         *
         * @param visible 可见状态
         */
        void onVisibilityChanged(boolean visible);

        /**
         * 可用状态切换处理器
         *
         * @param enabled 可用状态
         */
        void onEnabledChanged(boolean enabled);

        /**
         * 功能开关状态变化
         *
         * @param enabled 开关状态
         */
        void onVoiceWakeupChanged(boolean enabled);

        /**
         * 开关切换处理器
         *
         * @param checked 开关状态
         */
        void onToggleChanged(boolean checked);

        /**
         * 切换状态变化
         *
         * @param state        切换的状态
         */
        void onProgressChanged(int state);

        /**
         * 切换状态变化
         *
         * @param supported 支持状态
         */
        void onSupportChanged(boolean supported);

        /**
         * 切换状态变化
         *
         * @param value 变化的值
         */
        void onVolumeChanged(int value);

        /**
         * 切换状态变化
         *
         * @param type        切换类型
         * @param isFailCallback 是否需要触发失败回调
         */
        void onNoiseChanged(boolean type, boolean isFailCallback);

        /**
         * 切换状态变化
         *
         * @param index 变化的index
         */
        void onIndexChanged(int index);

        /**
         * 切换异常
         *
         * @param status     异常状态
         * @param isFailCallback 是否需要触发失败回调
         */
        void onStatusChanged(boolean status, boolean isFailCallback);

        /**
         * 佩戴状态变化
         *
         * @param leftIsWear 左耳是否佩戴
         * @param rightIsWear 右耳是否佩戴
         * @param gearState 档位状态
         */
        void onWearStateChanged(boolean leftIsWear, boolean rightIsWear, int gearState);
    }

    /**
     * 更新设备名称
     *
     * @param macAddress 设备mac地址
     * @param deviceName 设备名称
     */
    void updateDeviceName(String macAddress, String deviceName);

    /**
     * 展示设备名称
     *
     * @param deviceName 设备名
     */
    void showDeviceName(String deviceName);

    /**
     * 判断是否为同样的设备
     *
     * @param macAddressLocal 本地地址
     * @param macAddressLeft  左耳地址
     * @return 结果
     */
    boolean isSameDevice(String macAddressLocal, String macAddressLeft);

    /**
     * 隐藏设备信息
     *
     * @param deviceInfo 设备信息
     */
    void hideDeviceInfo(String deviceInfo);

    /**
     * 展示电量
     *
     * @param powerStr 电量
     */
    void showBattery(String powerStr);

    /**
     * 展示耳机版本
     *
     * @param versionInfo 版本信息
     */
    void showVersion(String versionInfo);

    /**
     * 展示通用Tips
     *
     * @param tips 字符串
     */
    void showTip(String tips);

    /**
     * 展示预览文本提示
     *
     * @param tips 字符串
     */
    void showHint(String tips);

    /**
     * 展示提示性对话框
     *
     * @param msg 字符串
     */
    void showNoticeDialog(String msg);

    /**
     * 展示消息
     *
     * @param msg 消息内容
     */
    void queryHearingState(String deviceMac);

    /**
     * 更新设备地址
     *
     * @param address 设备地址
     */
    void updateAddress(String address);

    /**
     * 隐藏整机切换界面
     */
    void showEmptyView();

    /**
     * 刷新View
     */
    void refreshView();

    /**
     * 设置Toggle状态
     *
     * @param macAddressLeft 左耳设备地址
     * @param autoConnect    是否自动连接
     */
    void setAutoConnect(String macAddressLeft, boolean autoConnect);

    /**
     * 设置SwitchCheck状态
     *
     * @param macAddressLeft 左耳设备地址
     * @param switchCheck    是否选中
     */
    void setSwitchState(String macAddressLeft, boolean switchCheck);

    /**
     * toggle切换状态
     *
     * @param macAddressRight 右耳设备地址
     * @param isChecked       是否选中
     */
    void setToggle(String macAddressRight, boolean isChecked);

    /**
     * 展示预览图片
     *
     * @param devicePic 设备图片
     */
    void queryGameLowLatency(String deviceMac);

    /**
     * 展示设备信息
     *
     * @param deviceName 设备名称
     */
    void showModeTitle(String deviceMac);

    /**
     * 模式处于无需连接状态
     *
     * @param isFocusOnEar 是否是降噪开关
     */
    void setOptionVisible(String deviceMac, boolean checked);

    /**
     * 设置音效模式
     *
     * @param mode 音效模式
     */
    void setModeName(String mode);

    /**
     * 获取模式列表
     *
     * @param preMode 音效模式
     */
    List<String> getModeList(String preMode);

    /**
     * 模式是否已经被支持
     *
     * @param isAudioMode 模式
     */
    boolean isModeSupported(String isAudioMode);

    /**
     * 设置设备状态
     */
    void setDeviceStatus(String leftRealHeadsetUUID);

    /**
     * 展示设备成功
     */
    void showSuccess(String debugCoolKit);

    /**
     * 展示设备失败
     */
    void showFailure(String failed);

    /**
     * 展示左右耳识别开关
     */
    void setLeftRightEnabled(String sideTagLeftHeadsetUUID, boolean visibility);

    /**
     * 戴耳开关展示
     *
     * @param macAddressLocal 左耳设备地址
     * @param visibility 是否可见
     */
    void setGestureEnabled(String macAddressLocal, boolean visibility);

    /**
     * 戴耳开关
     *
     * @param macAddressRight 设备地址
     * @param isChecked   是否是开关选中
     */
    void setSwitch(String macAddressRight, boolean isChecked);

    /**
     * 注册音质监听器
     *
     * @param listener 监听器
     */
    void registerQualityListener(QualityModeService.QualityMode listener);

    /**
     * 移除音质播放监听器
     *
     * @param listener 监听器
     */
    void unregisterQualityListener(QualityModeService.QualityMode listener);


    /**
     * 展示警告提示
     *
     * @param msg 内容
     */
    void queryBigVolume(String deviceMac);


    /**
     * 对话框展示交互
     *
     * @param isSwChecked     switch按钮状态
     * @param actionMsgPreMsg 提示回调
     * @param actionMsg       弹窗信息
     */
    void showDialogForResult(boolean isSwChecked, String actionMsgPreMsg,
                              String actionMsg);

    /**
     * 获取字符串资源
     *
     * @param resId 资源ID
     * @return 字符串
     */
    String getStringResource(int resId);

    /**
     * 展示错误气泡提示
     *
     * @param error 字符串
     */
    void showErrorToast(String error);

    /**
     * 展示设置项
     *
     * @param btAddress 蓝牙地址
     */
    void showSettingsItem(String btAddress);

    /**
     * 设置整机切换可用状态
     *
     * @param btAddress 蓝牙地址
     * @param enable    可用状态
     */
    void setEnabledState(String btAddress, boolean enable);
}
