/*
 * Holds the outcome of a log request: an error code plus an optional name and offset.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.log;

public class LogRequestResult {
    /**
     * These defaults make a new result fail both isSuccess and hasExtra until the setters run.
     */
    private int errorCode = 1001;
    private int offset = -1;
    private String name;

    public int getErrorCode() {
        return errorCode;
    }

    public String getName() {
        return name;
    }

    public int getOffset() {
        return offset;
    }

    public boolean hasExtra() {
        // Both parts must be present: a name with offset 0 counts, but a null name or an offset of
        // -1 does not.
        return name != null && offset != -1;
    }

    public boolean isSuccess() {
        return errorCode == 100000;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
