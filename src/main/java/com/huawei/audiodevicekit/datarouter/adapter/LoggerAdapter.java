/*
 * Bridges the plugin Logger interface to LogUtils. Each level method forwards its tag, message,
 * format and throwable arguments unchanged, and provide hands out this same instance.
 */
package com.huawei.audiodevicekit.datarouter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 日志管理组件的实现适配
 */
public class LoggerAdapter implements Plugin<Logger>, Logger {

    @Override
    public void d(String tag, String... message) {
        LogUtils.d(tag, message);
    }

    @Override
    public void e(String tag, String... message) {
        LogUtils.e(tag, message);
    }

    /**
     * Unlike the other levels, info takes one message string rather than varargs.
     */
    @Override
    public void i(String tag, String message) {
        LogUtils.i(tag, message);
    }

    @Override
    public void v(String tag, String... message) {
        LogUtils.v(tag, message);
    }

    @Override
    public void w(String tag, String... message) {
        LogUtils.w(tag, message);
    }

    @Override
    public void e(String tag, Throwable throwable, String... format) {
        LogUtils.e(tag, throwable, format);
    }

    @Override
    public void e(String tag, String message, Throwable throwable) {
        LogUtils.e(tag, message, throwable);
    }

    /**
     * Ignores the Logger passed in and returns this adapter, so every plugin lookup gets the same
     * forwarding instance.
     */
    @Override
    @NonNull
    public Logger provide(@Nullable Logger logger) {
        return this;
    }
}
