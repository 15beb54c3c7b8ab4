package com.huawei.libresource.request;

import com.huawei.libresource.task.ResourceTaskType;

import java.util.Map;

/**
 * Describes one download job. In the implementations shown, shouldRetry is not a pure query: each
 * call uses up one attempt, so call it exactly once per failure.
 */
public interface ResourceRequest {
    /**
     * getType
     *
     * @return ResourceTaskType
     */
    ResourceTaskType getType();

    /**
     * getSavePath
     *
     * @return String
     */
    String getSavePath();

    /**
     * setResultPath
     *
     * @param path String
     */
    void setResultPath(String path);

    /**
     * getHeaders
     *
     * @return Map<String, String>
     */
    Map<String, String> getHeaders();

    /**
     * getTimestamp
     *
     * @return long
     */
    long getTimestamp();

    /**
     * getResourceName
     *
     * @return String
     */
    String getResourceName();

    /**
     * shouldRetry
     *
     * @return boolean
     */
    boolean shouldRetry();

    /**
     * isValid
     *
     * @return boolean
     */
    boolean isValid();

    /**
     * getResultPath
     *
     * @return String
     */
    String getResultPath();

    /**
     * getFileName
     *
     * @return String
     */
    String getFileName();

    /**
     * getUrl
     *
     * @return String
     */
    String getUrl();

    /**
     * getRetryCount
     *
     * @return int
     */
    int getRetryCount();
}
