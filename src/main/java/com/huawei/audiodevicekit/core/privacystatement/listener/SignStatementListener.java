package com.huawei.audiodevicekit.core.privacystatement.listener;

import com.huawei.audiodevicekit.utils.bean.BaseAudioBean;

/**
 * 隐私声明监听接口
 *
 */
public interface SignStatementListener {

    /**
     * 签署隐私声明监听器
     *
     * @param isSuccess       true表示成功，false表示失败
     * @param isOperated      true表示已操作，false表示未操作
     * @param agreementStatus 操作结果
     * @param response        操作响应结果
     */
    void onSignResult(boolean isSuccess, boolean isOperated, int agreementStatus, BaseAudioBean response);
}
