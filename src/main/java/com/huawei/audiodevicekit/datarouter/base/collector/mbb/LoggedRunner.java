/*
 * Runs a task between info logs of the attempt and its success, with the device address
 * anonymized. Any Exception from the task is caught and logged as an error with its message, and
 * it is not rethrown, so callers see no failure. The success line is written only if run returns
 * normally.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb;

import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

public final class LoggedRunner {
    /**
     * 执行任务并记录尝试、成功或失败日志，mac 地址匿名化输出
     */
    public static void runLogged(Runnable runnable, String tag, String mac, String feature, String action) {
        String privateMac = StringUtils.anonymize(mac, 1, 0);
        try {
            PluginAccess.loadPlugin(Logger.class).i(tag, ObjectUtils.format("[%s][%s] try %s", privateMac, feature, action));
            runnable.run();
            PluginAccess.loadPlugin(Logger.class).i(tag, ObjectUtils.format("[%s][%s] %s success", privateMac, feature, action));
        } catch (Exception e) {
            PluginAccess.loadPlugin(Logger.class).e(tag, e, ObjectUtils.format("[%s][%s] %s failed: %s", privateMac, feature, action, e.getMessage()));
        }
    }
}
