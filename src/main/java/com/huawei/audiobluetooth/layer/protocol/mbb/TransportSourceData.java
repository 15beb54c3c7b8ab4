/*
 * Holds an event id and a parameter string together with an integer priority and type. All four
 * are plain fields with no checks, null or 0 until set.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class TransportSourceData {
    private String eventId;

    private int priority;

    private int type;

    private String param;

    public String getEventId() {
        return eventId;
    }

    public String getParam() {
        return param;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(int type) {
        this.type = type;
    }
}
