/*
 * Pairs a request type with the result code the device returned for it.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class GlassDataResult {

    private int type;//类型
    private int result;//返回结果

    public int getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }
}
