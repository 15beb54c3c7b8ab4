package com.huawei.audiodevicekit.core.privacystatement.listener;

/**
 * 隐私声明监听器
 *
 */
public interface StatementListener {
    /**
     * 用户点击同意链接后回调的接口。
     */
    void onAgree();

    /**
     * 用户点击不同意链接后回调的接口。
     */
    default void onDisagree() {
    }
}
