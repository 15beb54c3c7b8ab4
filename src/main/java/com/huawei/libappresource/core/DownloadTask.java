/*
 * Downloads one resource file over HTTP and moves a status code through its life: 0 when created,
 * 2 when run starts and 4 on success. The first failure sets 5 and then 6, and later failures set
 * only 6. run fetches the URL through HttpClientManager, then hands the response stream to the
 * adapter: as a product config when the name ends in .json, or as a resource file with progress
 * otherwise. Listeners receive rising progress values, onSucceed with the saved info, or onFailed
 * when status 5 is set. Every status change also goes to the optional observer.
 */
package com.huawei.libappresource.core;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.commonutils.network.http.HttpClientManager;
import com.huawei.libappresource.bean.ResourceFileInfo;
import com.huawei.libappresource.api.DownloadTaskObserver;
import com.huawei.libappresource.api.ProgressListener;
import com.huawei.libappresource.api.ResourceEventListener;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 资源文件下载任务实体
 */
public class DownloadTask implements Runnable {

    private static final String TAG = "ResourceApi_dlTask";

    /**
     * 默认5M
     */
    private int chunkSize = 5242880;

    /**
     * Starts at -1 so that the first reportProgress(0) from run passes the strictly-greater check.
     */
    private AtomicInteger lastProgress = new AtomicInteger(-1);

    /**
     * Counts failed attempts. Only the first failure also sets status 5.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Stays 0 unless setErrorCode is called; this class only stores and returns it.
     */
    private AtomicInteger errorCode = new AtomicInteger(0);

    private final String taskId;

    private final String url;

    private final String modelId;

    private final String fileName;

    /**
     * Codes follow getStatusName: 0 created, 2 downloading, 4 succeeded, 5 failed, 6 retry.
     */
    private final AtomicInteger status;

    /**
     * This class does not read the flag itself; it is only exposed through isCancelled.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * Fixed at construction from the file name suffix. It picks which adapter save path
     * handleResponse uses.
     */
    private final AtomicBoolean jsonFile;

    /**
     * Copy-on-write set, so listeners can be iterated while another thread adds one. Adding the
     * same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<ResourceEventListener> listeners;

    private final CommonResourceAdapter adapter;

    /**
     * Optional; when set, it is notified on every setStatus call. It is null during construction,
     * so the initial status 0 reaches no observer.
     */
    private DownloadTaskObserver observer;

    private final String subModelId;

    /**
     * 任务进度监听器
     */
    private final ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(int progress) {
            // Only values 0 to 99 are passed on. 100 is reported by handleSaveResult after the
            // saved info proves valid, so completion is signalled after the save, not when the
            // bytes finish.
            if (progress >= 0 && progress < 100) {
                reportProgress(progress);
            }
        }
    };

    DownloadTask(String url, String modelId, String subModelId, String fileName, CommonResourceAdapter adapter) {
        // The id joins the creation milliseconds and the file name, e.g. "TID:<millis>[ a.zip ]".
        taskId = "TID:" + System.currentTimeMillis() + "[ " + fileName + " ]";
        this.url = url;
        this.modelId = modelId;
        this.subModelId = subModelId;
        this.fileName = fileName;
        this.status = new AtomicInteger();
        this.jsonFile = new AtomicBoolean(isJsonFile(fileName));
        this.adapter = adapter;
        this.listeners = new CopyOnWriteArraySet<>();
        Log.i(TAG, taskId + " onTaskCreated");
        setStatus(0);
    }

    /**
     * 下载失败
     */
    private void onDownloadFailure() {
        Log.i(TAG, taskId + " onTaskDealFailure");
        // Example: the first failure gives retryTimes 1, so status goes to 5 (listeners get
        // onFailed) and then 6. A second failure goes straight to 6 with no onFailed.
        int retryTimes = retryCount.incrementAndGet();
        if (retryTimes == 1) {
            setStatus(5);
        }
        setStatus(6);
    }

    /**
     * 获取响应
     */
    private void handleResponse(Response response) {
        // With no adapter the method returns without any status change or listener call.
        if (adapter == null) {
            Log.w(TAG, "dealResponse but resourceAdapter is null");
            return;
        }
        if (response == null) {
            Log.e(TAG, "dealResponse but response is null");
            onDownloadFailure();
            return;
        }
        ResponseBody body = response.body();
        if (body == null) {
            Log.e(TAG, "dealResponse but response body is null");
            onDownloadFailure();
            return;
        }
        Log.i(TAG, taskId + " onTaskDealResponse");
        InputStream inputStream = body.byteStream();
        ResourceFileInfo info;
        // For .json files the saved config record gets this task's sub-model id. Other files go
        // through saveDownloadStream with this task and the progress filter.
        if (jsonFile.get()) {
            // 解析成ProductConfig
            info = adapter.saveResourceStream(modelId, inputStream);
            if (info != null) {
                info.setSubModelId(subModelId);
            }
        } else {
            info = adapter.saveDownloadStream(this, inputStream, progressListener);
        }
        handleSaveResult(info);
    }

    /**
     * 数据存储回调
     */
    private void handleSaveResult(ResourceFileInfo info) {
        // Null means the adapter or its helper could not save. It counts as a failed attempt.
        if (info == null) {
            Log.w(TAG, "dealSaveResult but resourceFileInfo is null");
            onDownloadFailure();
            return;
        }
        Log.i(TAG, taskId + " onTaskDownloadSucceed");
        // An invalid but non-null info still counts as a success, with status 4 and onSucceed, but
        // without the 100 progress.
        if (info.isValid()) {
            reportProgress(100);
        }
        setStatus(4);
        for (ResourceEventListener listener : listeners) {
            if (listener != null) {
                listener.onSucceed(info);
            }
        }
        // Listeners are cleared only after success. Failure paths keep them, so a retried run
        // still reports to them.
        clearListeners();
    }

    private boolean isJsonFile(String fileName) {
        return !TextUtils.isEmpty(fileName) && fileName.endsWith(".json");
    }

    /**
     * 回调进度，只回调比上次更大的进度
     */
    private void reportProgress(int progress) {
        // Drops any value that is not above the last one. For example, after 40 a 30 or another 40
        // is ignored, while 41 goes through.
        if (lastProgress.get() >= progress) {
            return;
        }
        Log.i(TAG, "#### readTotal task receive progress:" + progress);
        lastProgress.set(progress);
        for (ResourceEventListener listener : listeners) {
            if (listener != null) {
                // Each listener receives the current status code along with the progress value.
                listener.onProgress(getStatus(), progress);
            }
        }
    }

    private void onStartDownloading() {
        Log.i(TAG, taskId + " onTaskStartDownloading | retryTimes:" + retryCount.get());
        setStatus(2);
    }

    private void clearListeners() {
        listeners.clear();
    }

    void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    void addListener(ResourceEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    String getFileName() {
        return fileName;
    }

    public String getModelId() {
        return modelId;
    }

    int getErrorCode() {
        return errorCode.get();
    }

    int getRetryCount() {
        return retryCount.get();
    }

    public String getSubModelId() {
        return subModelId;
    }

    String getTaskId() {
        return taskId;
    }

    int getStatus() {
        return status.get();
    }

    public String getStatusName() {
        int state = status.get();
        // Code 3 and any other unlisted value map to UNKNOWN.
        switch (state) {
            case 0:
                return "TASK_CREATED";
            case 1:
                return "PRE_DOWNLOAD";
            case 2:
                return "DOWNLOADING";
            case 4:
                return "DOWNLOAD_SUCCEED";
            case 5:
                return "DOWNLOAD_FAILED";
            case 6:
                return "DOWNLOAD_RETRY";
            case -1:
                return "TASK_STANDBY";
            case 7:
                return "TASK_TIMEOUT";
            default:
                return "UNKNOWN";
        }
    }

    public int getChunkSize() {
        return chunkSize;
    }

    String getUrl() {
        return url;
    }

    @Override
    public void run() {
        // Status becomes 2 before progress 0 is reported, so listeners see DOWNLOADING together
        // with the first progress.
        onStartDownloading();
        // 初始进度为0
        reportProgress(0);
        Log.i(TAG, "#### readTotal: start download");
        // The result arrives through the callback. An IOException counts as a failed attempt, and
        // any response goes to handleResponse.
        HttpClientManager.getInstance(adapter.getContext()).get(url,
                new HttpClientManager.HttpCallback() {
                    @Override
                    public void onFailure(IOException exception) {
                        onDownloadFailure();
                    }

                    @Override
                    public void onResult(Response response) {
                        Log.i(TAG, "#### readTotal: finish download");
                        handleResponse(response);
                    }
                });
    }

    boolean isCancelled() {
        return cancelled.get();
    }

    void setObserver(DownloadTaskObserver observer) {
        this.observer = observer;
    }

    void setErrorCode(int errorCode) {
        this.errorCode.set(errorCode);
    }

    void setCancelled(boolean cancelled) {
        this.cancelled.set(cancelled);
    }

    final void setStatus(int status) {
        // The observer is told first. Only status 5 sends onFailed to listeners; success listeners
        // are called from handleSaveResult instead.
        this.status.set(status);
        if (observer != null) {
            observer.onStatusChanged(this);
        }
        if (status == 5) {
            for (ResourceEventListener listener : listeners) {
                if (listener != null) {
                    listener.onFailed("DOWNLOAD_FAILED");
                }
            }
        }
    }
}
