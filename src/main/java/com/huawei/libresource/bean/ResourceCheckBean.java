/*
 * Read-only entry with no setters. toString prints all three fields for logs.
 */
package com.huawei.libresource.bean;

/**
 * resource_config.json 中的一项：参数ID、文件ID、是否自动下载
 */
public class ResourceCheckBean {
    private String paramId;

    private String fieldId;

    /**
     * The auto-download flag reads as false when the entry does not set it.
     */
    private boolean autoDownload;

    public String getParamId() {
        return paramId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    @Override
    public String toString() {
        return "ResourceCheckBean{paramId=" + paramId + ", fieldId=" + fieldId + ", autoDownload=" + autoDownload
                + "}";
    }
}
