package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Result of a glasses function command.
 */
public class GlassFunctionSetResult {
    private int result;

    public void setResult(int result) {
        this.result = result;
    }
}
