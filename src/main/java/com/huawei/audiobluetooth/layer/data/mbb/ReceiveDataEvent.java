/*
 * Holds an application payload taken from received link frames, together with the source device
 * MAC and an optional parsed entity. The constructor reads the first two payload bytes as service
 * and command ids and marks the event unsuccessful when there are fewer than two. The tag it
 * builds is the hex of the start byte, service id and command id.
 */
package com.huawei.audiobluetooth.layer.data.mbb;

import com.huawei.audiodevicekit.utils.ByteStringUtils;

import java.util.Arrays;

/**
 * 数据接收
 */
public class ReceiveDataEvent extends BaseMbbEvent {
    private byte[] appData;
    private Object entity;
    private boolean isSuccess;
    private String mac;

    public ReceiveDataEvent(byte sof, byte[] appData) {
        this.sof = sof;
        this.appData = appData;
        // With fewer than two bytes, the ids and tag are left as inherited and only isSuccess
        // reports the problem.
        isSuccess = appData.length >= 2;
        if (isSuccess) {
            serviceID = appData[0];
            commandID = appData[1];
            setTag(appData);
        }
    }

    public byte[] getAppData() {
        return appData;
    }

    public Object getEntity() {
        return entity;
    }

    public String getMac() {
        return mac;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setAppData(byte[] appData) {
        this.appData = appData;
    }

    public void setEntity(Object entity) {
        this.entity = entity;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public void setTag(byte[] appData) {
        // The argument is ignored; the tag is built from the fields, so it must run after
        // serviceID and commandID are set, as the constructor does.
        byte[] res = {sof, serviceID, commandID};
        mTag = ByteStringUtils.bytesToHexString(res);
    }

    @Override
    public String toString() {
        return "ReceiveDataEvent{" +
                "isSuccess=" + isSuccess +
                ", appData=" + Arrays.toString(appData) +
                ", entity=" + entity +
                '}';
    }
}
