/*
 * A single shared instance holds one flag that any thread may set and read.
 */
package com.huawei.audiodevicekit.bigvolume.bean;

/**
 * Holds whether the connected headset answers the new big-volume commands.
 */
public class BigVolumeInformation {
    private static final BigVolumeInformation INSTANCE = new BigVolumeInformation();

    /**
     * volatile makes a set from one thread visible to reads on other threads.
     */
    private volatile boolean isSupportNew;

    private BigVolumeInformation() {
    }

    public static BigVolumeInformation getInstance() {
        return INSTANCE;
    }

    public boolean isSupportNew() {
        return isSupportNew;
    }

    public void setSupportNew(boolean supportNew) {
        isSupportNew = supportNew;
    }
}
