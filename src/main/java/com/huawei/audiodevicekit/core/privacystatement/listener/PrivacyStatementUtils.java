package com.huawei.audiodevicekit.core.privacystatement.listener;

/**
 * 隐私声明工具类
 *
 */
public final class PrivacyStatementUtils {
    /**
     * The body is empty, so neither onAgree nor onDisagree is ever called on the listener.
     */
    public static void showStatement(StatementListener listener) {
    }
}
