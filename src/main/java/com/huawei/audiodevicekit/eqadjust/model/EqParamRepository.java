package com.huawei.audiodevicekit.eqadjust.model;

import com.huawei.mvp.model.MvpModel;

/**
 * Model层隐藏内部实现，接口负责定义必要的参数和回调。
 */
public interface EqParamRepository extends MvpModel {
    /**
     * ParamListener.
     * 参数监听
     */
    interface ParamListener {
        /**
         * onParamResult.
         *
         * @param isSuccess        是否成功
         * @param isSupportShuffle 是否支持
         * @param modeIndex        模式索引
         */
        void onParamResult(boolean isSuccess, boolean isSupportShuffle, int modeIndex);
    }

    /**
     * 初始化
     */
    void init();

    /**
     * 检查Eq调节参数
     */
    void checkEqAdjustParam();

    /**
     * 销毁，注销监听
     */
    void destroy();

    /**
     * 设置Eq调节参数
     *
     * @param checkdId 选择id
     * @param eqType   eqType
     */
    void setEqAdjustParam(int checkdId, int eqType);
}
