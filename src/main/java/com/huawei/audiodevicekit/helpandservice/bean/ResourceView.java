/*
 * Holds one resource's fields; id, startTime and endTime have setters, while description and
 * attachments have only getters.
 */
package com.huawei.audiodevicekit.helpandservice.bean;

import java.util.List;

/**
 * An operation-platform resource (banner or activity); start and end times in milliseconds
 */
public class ResourceView {
    private String id;

    private String description;

    /**
     * The times are kept as strings, so a caller must parse them before comparing them. A value
     * that is not numeric fails at that parse, not here.
     */
    private String startTime;

    private String endTime;

    private List<AttachmentView> attachments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<AttachmentView> getAttachments() {
        return attachments;
    }
}
