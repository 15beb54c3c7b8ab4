/*
 * Holds an ANC mode and a result code, both -1 until their setters run; toString prints the two
 * for logging.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class ANCSwitchInfo {
    private int result = -1;

    private int mode = -1;

    public int getMode() {
        return mode;
    }

    public int getResult() {
        return result;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ANCSwitchInfo{" +
                "result=" + result +
                ", mode=" + mode +
                '}';
    }
}
