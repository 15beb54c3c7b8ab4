package com.huawei.audiodevicekit.aamsdk.support;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether AAM serves a data key through its audio data provider.
 */
public final class DataKeySupport {
    private static final String AUTHORITY = "com.huawei.audioaccessorymanager.provider.AudioDataProvider";

    private DataKeySupport() {
    }

    /**
     * A key is served when the AAM audio data provider is installed on this phone.
     *
     * @param context Context
     * @param dataKey data key, the last segment of the provider uri
     * @return true when the provider that answers the key is present
     */
    public static boolean isSupported(Context context, int dataKey) {
        if (context == null || dataKey <= 0) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        return packageManager != null && packageManager.resolveContentProvider(AUTHORITY, 0) != null;
    }
}
