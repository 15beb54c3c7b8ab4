/*
 * Declares the notification broadcast service: a per-package enabled check and a release of all
 * resources, plus a nested holder that exposes one app icon as a Drawable.
 */
package com.huawei.audiodevicekit.core.notificationbroadcastsettings;

import android.graphics.drawable.Drawable;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 通知广播 mvp
 *
 */
public interface NbManagerService extends AudioService {
    /**
     * 应用是否允许
     *
     * @param packageName 包名
     */
    boolean isAppEnabled(String packageName);

    /**
     * 释放所有资源
     */
    void release();

    /**
     * 应用图标
     */
    class NbIconHolder {
        private Drawable icon;

        /**
         * 获取图标
         *
         * @return Drawable
         */
        public Drawable getIcon() {
            // Returns the stored Drawable as is, with no copy or default, so a null field reaches
            // the caller as null.
            return icon;
        }
    }
}
