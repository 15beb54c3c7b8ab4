/*
 * Holds one posture sample: pitch and deflection angles, a status code and the time the sample was
 * taken.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class GlassHealthBean {

    private int pitchAngle;//俯仰角
    private int deflectionAngle;//偏离角
    private int status;//眼镜状态
    /**
     * A long, unlike the int fields, so a millisecond-scale time fits without overflow.
     */
    private long collectTime;//数据采集时间

    public long getCollectTime() {
        return collectTime;
    }

    public int getDeflectionAngle() {
        return deflectionAngle;
    }

    public int getPitchAngle() {
        return pitchAngle;
    }

    public int getStatus() {
        return status;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public void setDeflectionAngle(int deflectionAngle) {
        this.deflectionAngle = deflectionAngle;
    }

    public void setPitchAngle(int pitchAngle) {
        this.pitchAngle = pitchAngle;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
