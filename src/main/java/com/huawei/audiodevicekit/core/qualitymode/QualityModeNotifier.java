package com.huawei.audiodevicekit.core.qualitymode;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 通知品质模式发生变化
 *
 */
public final class QualityModeNotifier {
    /**
     * The default handling of an updateCode event: the listener calls it from its own updateCode,
     * so it records the code and does not call back.
     */
    public static void notifyUpdateCode(QualityModeService.QualityModeListener listener, int code) {
        LogUtils.d("QualityModeNotifier", "notifyUpdateCode code = " + code);
    }
}
