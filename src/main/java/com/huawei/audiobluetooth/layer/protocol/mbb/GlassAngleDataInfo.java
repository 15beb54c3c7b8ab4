/*
 * Holds pitch, yaw and roll angles as shorts. Each starts at -1 until a setter replaces it.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class GlassAngleDataInfo {
    /**
     * 俯仰角
     */
    private short itchAngle = -1;
    /**
     * 偏航角
     */
    private short deflectionAngle = -1;
    /**
     * 翻滚角
     */
    private short rollAngle = -1;

    /**
     * Returns a short, so values lie between -32768 and 32767. Widen to int before doing any
     * arithmetic that could go past that range.
     */
    public short getDeflectionAngle() {
        return deflectionAngle;
    }

    public short getItchAngle() {
        return itchAngle;
    }

    public short getRollAngle() {
        return rollAngle;
    }

    public void setDeflectionAngle(short deflectionAngle) {
        this.deflectionAngle = deflectionAngle;
    }

    public void setItchAngle(short itchAngle) {
        this.itchAngle = itchAngle;
    }

    public void setRollAngle(short rollAngle) {
        this.rollAngle = rollAngle;
    }
}
