/*
 * Declares leveled logging calls; the three e overloads differ in whether a Throwable is passed
 * and where the message varargs sit.
 */
package com.huawei.audiodevicekit.kitutils.logger;

/**
 * 日志打印
 *
 */
public interface Logger {

    void i(String tag, String logMessage);

    void w(String tag, String... messages);

    void e(String tag, String logMessage, Throwable t);

    void e(String tag, Throwable tr, String... messages);

    void e(String tag, String... messages);

    void d(String tag, String... messages);

    void v(String tag, String... messages);
}
