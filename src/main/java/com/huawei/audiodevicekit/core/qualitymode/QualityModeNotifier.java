package com.huawei.audiodevicekit.core.qualitymode;

/**
 * 通知品质模式发生变化
 *
 */
public final class QualityModeNotifier {
    /**
     * The body is empty, so listener.updateCode is never called and the code is dropped.
     */
    public static void notifyUpdateCode(QualityModeService.QualityModeListener listener, int code) {
    }
}
