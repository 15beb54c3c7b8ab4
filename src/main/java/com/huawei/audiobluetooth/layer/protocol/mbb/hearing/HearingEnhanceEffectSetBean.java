package com.huawei.audiobluetooth.layer.protocol.mbb.hearing;

/**
 * Reply of a hearing-aid set command: its result.
 */
public class HearingEnhanceEffectSetBean {
    private int result = -1;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
