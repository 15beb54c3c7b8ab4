/*
 * Read-only entry with getters only and no setters, so all three fields stay null unless filled
 * reflectively.
 */
package com.huawei.libresource.api.bean;

/**
 * 资源检查结果中的一项：文件ID、版本、下载地址
 */
public class CheckResultBean {
    private String fileId;

    private String ver;

    private String downloadUrl;

    public String getFileId() {
        return fileId;
    }

    public String getVer() {
        return ver;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
