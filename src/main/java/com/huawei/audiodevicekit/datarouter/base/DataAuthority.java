package com.huawei.audiodevicekit.datarouter.base;

/**
 * The authorities the data router exports data under; each is the package name of the app that
 * hosts the content provider.
 */
public enum DataAuthority {
    AUDIO_APP("com.huawei.audiogenesis");

    private final String packageName;

    DataAuthority(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
