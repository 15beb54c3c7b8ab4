package com.huawei.libresource.task;

/**
 * ResourceTaskType
 *
 */
public enum ResourceTaskType {
    // 检测资源更新
    APP_RESOURCE_CHECK,
    // 检测配置文件更新
    JSON_CONFIG_CHECK,
    // 检测nearby资源更新
    NEARBY_RESOURCE_CHECK,
    // 下载配置文件
    DOWNLOAD_JSON,
    // 下载资源文件
    DOWNLOAD_ZIP
}
