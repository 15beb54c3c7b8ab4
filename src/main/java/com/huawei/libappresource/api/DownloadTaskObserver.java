/*
 * Single callback that receives the download task whose status has just changed.
 */
package com.huawei.libappresource.api;

import com.huawei.libappresource.core.DownloadTask;

/**
 * 下载任务状态变化的观察者
 */
public interface DownloadTaskObserver {
    void onStatusChanged(DownloadTask task);
}
