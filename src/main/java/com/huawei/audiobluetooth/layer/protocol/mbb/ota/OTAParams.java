/*
 * Holds OTA transfer settings: an app wait timeout, a device restart timeout, a unit size, an
 * interval, an integer ack flag and a boolean offset flag. All of them default to 0 or false until
 * their setters run. The class extends the base entity and implements Serializable; toString lists
 * all six settings without any base entity text.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.ota;

import com.huawei.audiobluetooth.layer.protocol.mbb.ABaseMbbEntity;

import java.io.Serializable;

public class OTAParams extends ABaseMbbEntity implements Serializable {
    /**
     * ackEnable is an int, while isOffsetEnable is a boolean, so callers must compare ackEnable
     * against a number rather than test it as true or false.
     */
    private int ackEnable;
    private int appWaitTimeout;
    private int deviceRestartTimeout;
    private boolean isOffsetEnable;
    private int interval;
    private int otaUnitSize;

    public int getAckEnable() {
        return ackEnable;
    }

    public int getAppWaitTimeout() {
        return appWaitTimeout;
    }

    public int getDeviceRestartTimeout() {
        return deviceRestartTimeout;
    }

    public int getInterval() {
        return interval;
    }

    public int getOtaUnitSize() {
        return otaUnitSize;
    }

    public boolean isOffsetEnable() {
        return isOffsetEnable;
    }

    public void setAckEnable(int ackEnable) {
        this.ackEnable = ackEnable;
    }

    public void setAppWaitTimeout(int appWaitTimeout) {
        this.appWaitTimeout = appWaitTimeout;
    }

    public void setDeviceRestartTimeout(int deviceRestartTimeout) {
        this.deviceRestartTimeout = deviceRestartTimeout;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setOffsetEnable(boolean isOffsetEnable) {
        this.isOffsetEnable = isOffsetEnable;
    }

    public void setOtaUnitSize(int otaUnitSize) {
        this.otaUnitSize = otaUnitSize;
    }

    @Override
    public String toString() {
        // Unlike the other OTA entities here, this does not call super.toString(), so the base
        // entity's fields are left out of the output.
        StringBuilder builder = new StringBuilder("");
        builder.append("OTAParams");
        builder.append("{");
        builder.append("appWaitTimeout=");
        builder.append(this.appWaitTimeout);
        builder.append(", ");
        builder.append("deviceRestartTimeout=");
        builder.append(this.deviceRestartTimeout);
        builder.append(", ");
        builder.append("otaUnitSize=");
        builder.append(this.otaUnitSize);
        builder.append(", ");
        builder.append("interval=");
        builder.append(this.interval);
        builder.append(", ");
        builder.append("ackEnable=");
        builder.append(this.ackEnable);
        builder.append(", ");
        builder.append("isOffsetEnable=");
        builder.append(this.isOffsetEnable);
        builder.append('}');
        return builder.toString();
    }
}
