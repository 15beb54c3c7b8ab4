/*
 * Holds log transfer parameters: a protocol version, a bitmap support flag, a per-unit data size,
 * a maximum apply size and a timeout. The numbers default to 0 and the version to 0.0.1 until
 * setters or Gson deserialization replace them. toString lays out all five values as a boxed
 * multi-line text block.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.log;

import com.google.gson.annotations.SerializedName;

public class LogParams {
    private static final String DEFAULT_VERSION = "0.0.1";
    private String fileProtocolVersion = DEFAULT_VERSION;
    /**
     * Without this annotation Gson would use the field name isTransferBitmapEnable as the JSON
     * key, so a JSON key transferBitmapEnable would not bind to this field.
     */
    @SerializedName("transferBitmapEnable")
    private boolean isTransferBitmapEnable = false;
    private int timeout = 0;
    private int transferUnitSize = 0;
    private long maxApplyDataSize = 0;

    public String getFileProtocolVersion() {
        return fileProtocolVersion;
    }

    public long getMaxApplyDataSize() {
        return maxApplyDataSize;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getTransferUnitSize() {
        return transferUnitSize;
    }

    public boolean isTransferBitmapEnable() {
        return isTransferBitmapEnable;
    }

    public void setFileProtocolVersion(String fileProtocolVersion) {
        this.fileProtocolVersion = fileProtocolVersion;
    }

    public void setMaxApplyDataSize(long maxApplyDataSize) {
        this.maxApplyDataSize = maxApplyDataSize;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTransferBitmapEnable(boolean isTransferBitmapEnable) {
        this.isTransferBitmapEnable = isTransferBitmapEnable;
    }

    public void setTransferUnitSize(int transferUnitSize) {
        this.transferUnitSize = transferUnitSize;
    }

    @Override
    public String toString() {
        // Labels are unicode-escaped text. Each row starts with a space and an asterisk, and the
        // values follow in this order: version, bitmap flag, unit size, maximum apply size,
        // timeout.
        StringBuilder builder = new StringBuilder("\n/******************\u65e5\u5fd7\u53c2\u6570******************\n ");
        builder.append("*[\u534f\u8bae\u7248\u672c]      :");
        builder.append(this.fileProtocolVersion);
        builder.append("\n ");
        builder.append("*[\u662f\u5426\u652f\u6301bitmap]:");
        builder.append(this.isTransferBitmapEnable);
        builder.append("\n ");
        builder.append("*[\u6bcf\u5e27\u7eaf\u6570\u636e\u91cf]  :");
        builder.append(this.transferUnitSize);
        builder.append("\n ");
        builder.append("*[\u8bf7\u6c42\u6700\u5927\u957f\u5ea6]  :");
        builder.append(this.maxApplyDataSize);
        builder.append("\n ");
        builder.append("*[\u8bbe\u5907\u8d85\u65f6\u65f6\u95f4]  :");
        builder.append(this.timeout);
        builder.append("\n ");
        builder.append("*******************************************/");
        return builder.toString();
    }
}
