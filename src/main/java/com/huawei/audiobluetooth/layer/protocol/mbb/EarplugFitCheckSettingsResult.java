package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Result of starting or leaving the ear-tip fit check.
 */
public class EarplugFitCheckSettingsResult {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
