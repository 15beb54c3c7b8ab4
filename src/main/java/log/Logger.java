package log;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 日志（转到应用日志）
 */
public final class Logger {
    private Logger() {
    }

    /**
     * 调试日志
     *
     * @param tag 标签
     * @param msg 消息
     * @param isSensitive 是否含敏感信息
     */
    public static void d(String tag, String msg, boolean isSensitive) {
        LogUtils.d(tag, msg);
    }
}
