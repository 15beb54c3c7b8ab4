/*
 * Records one volume adjustment: how it was done, which slider moved, and the volume before and
 * after, each kept as one byte.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * 音量调节信息
 */
public class VolumeAdjustmentResult {

    /**
     * 音量调节操作方式
     */
    private byte operateType;

    /**
     * 被操作的滑块类型
     */
    private byte slidingType;

    /**
     * 音量调节操作前音量值
     */
    private byte preSliding;

    /**
     * 音量调节操作后音量值
     */
    private byte afterSliding;

    /**
     * Java bytes are signed, so a value of 200 reads back as -56 (200 - 256). Getting 0 to 255
     * back takes Byte.toUnsignedInt, as the touch-settings position lookups use.
     */
    public byte getAfterSliding() {
        return afterSliding;
    }

    public byte getOperateType() {
        return operateType;
    }

    public byte getPreSliding() {
        return preSliding;
    }

    public byte getSlidingType() {
        return slidingType;
    }

    public void setAfterSliding(byte afterSliding) {
        this.afterSliding = afterSliding;
    }

    public void setOperateType(byte operateType) {
        this.operateType = operateType;
    }

    public void setPreSliding(byte preSliding) {
        this.preSliding = preSliding;
    }

    public void setSlidingType(byte slidingType) {
        this.slidingType = slidingType;
    }
}
