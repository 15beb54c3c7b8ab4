/*
 * Logger that discards every message, offered as a Plugin<Logger>. Its provide returns the same
 * instance, and priority Integer.MAX_VALUE lets any logger plugin with a smaller value take
 * precedence.
 */
package com.huawei.audiodevicekit.kitutils.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.plugin.Plugin;

public class DefaultLoggerPluginImpl implements Plugin<Logger>, Logger {

    @Override
    public int priority() {
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Logger provide(@Nullable Logger arg) {
        return this;
    }

    /**
     * Empty body: all seven logging methods here drop their input, so visible output depends on
     * another Logger plugin being registered.
     */
    @Override
    public void i(String tag, String logMessage) {

    }

    @Override
    public void w(String tag, String... messages) {

    }

    @Override
    public void e(String tag, String logMessage, Throwable t) {

    }

    @Override
    public void e(String tag, Throwable tr, String... messages) {

    }

    @Override
    public void e(String tag, String... messages) {

    }

    @Override
    public void d(String tag, String... messages) {

    }

    @Override
    public void v(String tag, String... messages) {

    }
}
