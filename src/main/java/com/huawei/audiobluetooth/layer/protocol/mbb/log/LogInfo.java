/*
 * Holds a log's size and CRC bytes, and toString prints both, turning the CRC into text through
 * ByteStringUtils.bytesToString.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.log;

import com.huawei.audiodevicekit.utils.ByteStringUtils;

public class LogInfo {
    private byte[] crc;
    /**
     * -1 marks a size that has not been set yet; setSize replaces it.
     */
    private int size = -1;

    public byte[] getCrc() {
        return crc;
    }

    public int getSize() {
        return size;
    }

    public void setCrc(byte[] crc) {
        this.crc = crc;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "size: " + this.size + " crc: " + ByteStringUtils.bytesToString(this.crc);
    }
}
