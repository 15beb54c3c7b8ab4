/*
 * Holds one attachment's fields. label and downloadUrl have only getters, so they keep whatever
 * the object was built with, which is null for an instance made with new.
 */
package com.huawei.audiodevicekit.helpandservice.bean;

/**
 * An attachment of an operation-platform resource (image or JSON data)
 */
public class AttachmentView {
    private String name;

    private String label;

    private String downloadUrl;

    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
