/*
 * Download request with a fixed target: URL, save path and file name come from the caller, no
 * headers are sent and isValid always holds. The result path starts null and is filled in through
 * setResultPath.
 */
package com.huawei.libresource.request;

import com.huawei.libresource.task.ResourceTaskType;

import java.util.HashMap;
import java.util.Map;

/**
 * SimpleRequest
 *
 */
public class SimpleRequest implements ResourceRequest {
    /**
     * Never changed, so isValid always returns true.
     */
    private boolean valid = true;

    /**
     * Same countdown as NetworkRequest: shouldRetry gives true four times, then false.
     */
    private int retryCount = 5;

    private long timestamp;

    private String savePath;

    private String resultPath;

    private String resourceName;

    private String fileName;

    private String url;

    private ResourceTaskType type;

    /**
     * SimpleRequest
     *
     * @param timestamp timestamp
     * @param name      name
     * @param fileName  fileName
     * @param url       url
     * @param savePath  savePath
     * @param type      type
     */
    public SimpleRequest(long timestamp, String name, String fileName, String url, String savePath,
                         ResourceTaskType type) {
        this.timestamp = timestamp;
        this.resourceName = name;
        this.fileName = fileName;
        this.url = url;
        this.savePath = savePath;
        // Check types become their download type: APP_RESOURCE_CHECK and NEARBY_RESOURCE_CHECK
        // give DOWNLOAD_ZIP, JSON_CONFIG_CHECK gives DOWNLOAD_JSON, and both download types stay
        // as they are.
        switch (type) {
            case APP_RESOURCE_CHECK:
                this.type = ResourceTaskType.DOWNLOAD_ZIP;
                break;
            case JSON_CONFIG_CHECK:
                this.type = ResourceTaskType.DOWNLOAD_JSON;
                break;
            case NEARBY_RESOURCE_CHECK:
                this.type = ResourceTaskType.DOWNLOAD_ZIP;
                break;
            case DOWNLOAD_JSON:
                this.type = ResourceTaskType.DOWNLOAD_JSON;
                break;
            case DOWNLOAD_ZIP:
                this.type = ResourceTaskType.DOWNLOAD_ZIP;
                break;
            default:
                break;
        }
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public ResourceTaskType getType() {
        return type;
    }

    @Override
    public void setResultPath(String path) {
        this.resultPath = path;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new empty map on each call, so callers may add to it without changing the request.
        return new HashMap<>(0);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getSavePath() {
        return savePath;
    }

    @Override
    public String getResourceName() {
        return resourceName;
    }

    @Override
    public boolean shouldRetry() {
        retryCount--;
        return retryCount > 0;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public String getResultPath() {
        return resultPath;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
