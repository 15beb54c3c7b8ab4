/*
 * Describes one saved resource file. Validity is fixed at construction; every other field is set
 * afterwards through its setter. Unset strings therefore read as null, and resourceVersion reads
 * as 0.
 */
package com.huawei.libappresource.bean;

/**
 * 一个已保存的产品资源文件（配置 JSON 或资源包）
 */
public class ResourceFileInfo {
    /**
     * This field is final, so an info object cannot switch between valid and invalid. Create a new
     * instance instead.
     */
    private final boolean valid;

    private String modelId;

    private String subModelId;

    private String fileName;

    private String filePath;

    /**
     * The download time is kept as text, so whoever calls setDownloadTime decides its format.
     */
    private String downloadTime;

    private int resourceVersion;

    public ResourceFileInfo(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getSubModelId() {
        return subModelId;
    }

    public void setSubModelId(String subModelId) {
        this.subModelId = subModelId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public int getResourceVersion() {
        return resourceVersion;
    }

    public void setResourceVersion(int resourceVersion) {
        this.resourceVersion = resourceVersion;
    }
}
