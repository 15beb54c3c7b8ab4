/*
 * Pairs a chunk of log bytes with its psn number; the same array reference that is passed in is
 * stored and returned.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.log;

public class LogData {
    private byte[] data;
    private int psn;

    public byte[] getData() {
        return data;
    }

    public int getPsn() {
        return psn;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPsn(int psn) {
        this.psn = psn;
    }
}
