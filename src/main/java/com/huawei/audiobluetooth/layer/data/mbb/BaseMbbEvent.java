/*
 * Base for protocol events that carry a start-of-frame byte, a service ID and a command ID, plus a
 * tag that each subclass derives from the response bytes in setTag. The fields are
 * package-private, so classes in this package can set them directly; mTag starts empty.
 */
package com.huawei.audiobluetooth.layer.data.mbb;

public abstract class BaseMbbEvent {

    byte commandID;
    byte serviceID;
    byte sof;
    String mTag = "";

    public byte getCommandID() {
        return commandID;
    }

    public byte getServiceID() {
        return serviceID;
    }

    public byte getSof() {
        return sof;
    }

    public String getTag() {
        return mTag;
    }

    public void setCommandID(byte commandID) {
        this.commandID = commandID;
    }

    public void setServiceID(byte serviceID) {
        this.serviceID = serviceID;
    }

    public void setSof(byte sof) {
        this.sof = sof;
    }

    @Override
    public String toString() {
        return "BaseMbbEvent{"
                + "SOF=" + sof
                + ", ServiceID=" + serviceID
                + ", CommandID=" + commandID
                + '}';
    }

    public abstract void setTag(byte[] response);
}
