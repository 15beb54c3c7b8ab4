/*
 * Routes the cloud Logger calls to the app's LogUtils, passing each tag, message list and
 * throwable through unchanged at the same level, and registers itself as the Logger plugin.
 */
package com.huawei.audiodevicekit.audiocloud.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.core.kit.cloud.log.Logger;
import base.core.kit.cloud.plugin.PluginProvider;
import base.core.kit.cloud.plugin.Plugins;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 日志api实现
 */
public class LoggerImpl implements PluginProvider<Logger>, Logger {
    public void v(String tag, String... message) {
        LogUtils.v(tag, message);
    }

    public void d(String tag, String... message) {
        LogUtils.d(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        LogUtils.i(tag, message);
    }

    @Override
    public void w(String tag, String... message) {
        LogUtils.w(tag, message);
    }

    /**
     * Takes the throwable before the messages, whereas the overridden e(tag, msg, tr) takes it
     * last; each forwards its arguments to LogUtils in its own order.
     */
    public void e(String tag, Throwable tr, String... message) {
        LogUtils.e(tag, tr, message);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        LogUtils.e(tag, msg, tr);
    }

    @Override
    public void e(String tag, String... messages) {
        LogUtils.e(tag, messages);
    }

    @Override
    public int priority() {
        return Plugins.defaultPriority(this);
    }

    @NonNull
    @Override
    public Logger provide(@Nullable Logger defaultObj) {
        // Ignores any default logger and always supplies this instance.
        return this;
    }
}
