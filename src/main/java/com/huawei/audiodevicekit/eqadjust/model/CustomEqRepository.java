package com.huawei.audiodevicekit.eqadjust.model;

import com.huawei.mvp.model.MvpModel;

/**
 * Model层隐藏内部实现，接口负责定义必要的参数和回调。
 */
public interface CustomEqRepository extends MvpModel {
    /**
     * SetResultListener.
     * 设置结果
     */
    interface SetResultListener {
        /**
         * onSetResult.
         *
         * @param isSuccess 是否成功
         */
        void onSetResult(boolean isSuccess);
    }

    /**
     * 注册监听
     */
    void registerListener();

    /**
     * 注销监听
     */
    void unregisterListener();

    /**
     * 查询模板名是否已存在
     * @param eqName 模板名
     * @return 1 已存在，2 不存在
     */
    int getModeIndexByName(String eqName);

    /**
     * 获取第一个可用模式
     * @return 模式索引
     */
    int getFirstAvailableMode();

    /**
     * 自定义音效模式
     * @param soundEffectType 音效类型
     * @param name 模式名称
     * @param eqData 数据
     * @param sendResult 标志位
     */
    void setCustomAdjust(int soundEffectType, String name, byte[] eqData, int sendResult);
}
