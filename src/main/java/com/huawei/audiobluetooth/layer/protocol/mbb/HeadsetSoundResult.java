/*
 * Holds the result of a headset sound request: the outcome, which side it came from, and an error
 * code.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class HeadsetSoundResult {

    /**
     * Starts at -1 so that a result not yet set can be told apart from a stored 0.
     */
    private int result = -1;//结果
    private int headsetSide; //左右耳机
    private int errorCode;//错误码
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getHeadsetSide() {
        return headsetSide;
    }

    public void setHeadsetSide(int headsetSide) {
        this.headsetSide = headsetSide;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Prints errorCode first, then headsetSide, then result.
     */
    @Override
    public String toString() {
        return "HeadsetSoundResult{" +
                "errorCode=" + errorCode +
                ", headsetSide=" + headsetSide +
                ", result=" + result +
                '}';
    }
}
