/*
 * Pairs an on/off flag with an integer threshold; the no-argument constructor leaves them false
 * and 0.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

import com.google.gson.annotations.SerializedName;

/**
 * 阈值
 */
public class Threshold {

    /**
     * Gson reads and writes this field under the JSON key "open" rather than its field name.
     */
    @SerializedName("open")
    private boolean isOpen;

    private int threshold;

    public Threshold() {
    }

    public Threshold(boolean isOpen, int threshold) {
        this.isOpen = isOpen;
        this.threshold = threshold;
    }

    public int getThreshold() {
        return threshold;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
