package com.huawei.audiodevicekit.touchsettings.repository;

import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.mvp.model.MvpModel;

/**
 * 触控设置 Model层
 */
public interface FunctionRepositoryContract extends MvpModel {

    /**
     * 发送获取命令
     *
     * @param bytes 获取的命令
     * @param code  为true时不监听返回结果
     * @param save  传给事件结果处理
     */
    void sendGetCommand(byte[] bytes, boolean code, boolean save);

    /**
     * 发送设置命令
     *
     * @param bytes          设置的命令
     * @param firstEventData event时使用
     * @param conflictType   冲突类型
     * @param code           传值
     */
    void sendSetCommand(byte[] bytes, int firstEventData, int conflictType, boolean code);

    /**
     * 注册回调
     */
    void registerNotifyListener();

    /**
     * 再注册回调
     */
    void registerNotifyListenerAgain();

    /**
     * 重新上报
     *
     * @param key 命令数据
     */
    void reportLeave(byte[] key);

    /**
     * 用于presenter层的回调函数
     */
    interface FunctionCallback {

        /**
         * 刷新界面
         */
        void refreshView();

        /**
         * 设置完成状态回调
         *
         * @param function         冲突类型
         * @param isLeftEar        传值
         * @param isRegisterNotify 传值
         * @param funType          提示信息
         */
        void onFunctionSet(int function, boolean isLeftEar, boolean isRegisterNotify, String funType);

        /**
         * 弹出toast
         *
         * @param tip 需要展示的信息
         */
        void showMessage(String tip);

        /**
         * updateSlideState
         *
         * @param conflictType 冲突类型
         * @param state        滑动状态
         */
        void updateSlideState(int conflictType, boolean state);

        /**
         * setNoiseState
         *
         * @param state 降噪状态
         */
        void setNoiseState(boolean state);

        /**
         * 轻拍拿起
         *
         * @param result 返回值
         */
        void showLightHoldState(LightHoldQueryResult result);
    }
}
