package com.huawei.audiodevicekit.touchsettings.contract;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.huawei.mvp.presenter.Presenter;

/**
 * 触控设置Fragment 协议类
 */
public interface FunctionContract extends Presenter {

    /**
     * 发送获取命令
     *
     * @param bytes 命令数据
     * @param code  为true时不监听返回结果
     * @param save  传给事件结果处理
     */
    void sendGetCommand(byte[] bytes, boolean code, boolean save);

    /**
     * onActivityResult
     *
     * @param resultData  返回数据
     * @param requestCode 请求码
     * @param resultCode  结果码
     */
    void onActivityResult(@Nullable Intent resultData, int requestCode, int resultCode);

    /**
     * 发送设置命令
     *
     * @param bytes          命令数据
     * @param firstEventData 传给事件结果处理
     * @param conflictType   冲突类型
     * @param code           传给事件结果处理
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
}
