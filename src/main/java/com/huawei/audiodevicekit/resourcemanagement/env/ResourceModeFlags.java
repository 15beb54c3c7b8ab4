/*
 * Derives the resource mode from marker files in the app's private files directory; only whether
 * the file exists matters, and its contents are not read.
 */
package com.huawei.audiodevicekit.resourcemanagement.env;

import android.content.Context;

import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;

import java.io.File;

/**
 * 判断当前是否处于BETA模式标记位
 *
 */

public class ResourceModeFlags {

    /**
     * 判断是否为Beta模式
     *
     * @return true：是
     */

    public static boolean isBetaMode() {
        Context context = ContextUtils.getAppContext();
        // Without an app context neither mode can be detected, so both checks return false and
        // ServerEnvironment.create takes the release path.
        if (context == null) {
            return false;
        }
        return FileUtils.isFileExists(
                context.getFilesDir() + File.separator + "AUDIO_RESOURCE_BETA_MODE.CONFIG");
    }

    /**
     * 判断是否为测试模式
     *
     * @return true：是
     */

    public static boolean isTestMode() {
        Context context = ContextUtils.getAppContext();
        if (context == null) {
            return false;
        }
        return FileUtils.isFileExists(
                context.getFilesDir() + File.separator + "AUDIO_RESOURCE_TEST_MODE.CONFIG");
    }
}
