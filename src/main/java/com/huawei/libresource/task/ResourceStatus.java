/*
 * Download outcomes: config or resource, each either ready or failed.
 */
package com.huawei.libresource.task;

public enum ResourceStatus {
    /**
     * 下载结果category
     */
    JSON_CONFIG_READY,
    JSON_CONFIG_FAILED,
    RESOURCE_READY,
    RESOURCE_FAILED
}
