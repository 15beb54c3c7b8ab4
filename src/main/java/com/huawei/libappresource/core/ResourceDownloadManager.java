/*
 * Runs config and resource downloads for product models. A config download (startConfigDownload)
 * fetches a model's JSON. Its completion, through downloadListener, reloads the downloaded config,
 * notifies configCallback and starts the matching zip download (startResourceDownload). Both paths
 * decide whether a download is needed and honour the resource switch unless forced. They then get
 * one DownloadTask per URL from downloadTasks, check network and policy, and run it on a
 * three-thread pool. Status changes come back through taskListener, which schedules retries on the
 * handler or drops finished tasks from the map.
 */
package com.huawei.libappresource.core;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.commonutils.network.NetworkMonitor;
import com.huawei.libappresource.common.DefaultResourceListener;
import com.huawei.libappresource.common.DownloadPolicy;
import com.huawei.libappresource.common.ResourceException;
import com.huawei.libappresource.bean.ProductConfig;
import com.huawei.libappresource.bean.ResourceFileInfo;
import com.huawei.libappresource.api.DownloadTaskObserver;
import com.huawei.libappresource.api.ProductConfigCallback;
import com.huawei.libappresource.api.ResourceEventListener;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceDownloadManager {
    private static final String TAG = "ResourceApi_downloadMgr";

    private final CommonResourceAdapter adapter;

    private final ProductConfigLoader configLoader;

    private final ProductConfigCallback configCallback;

    /**
     * Tasks are keyed by download URL, so repeated requests for one file share one task until
     * removeTask drops it.
     */
    private final ConcurrentHashMap<String, DownloadTask> downloadTasks;

    /**
     * Three worker threads, shared by task runs and by the default sub-model copy jobs.
     */
    private final ExecutorService executor;

    /**
     * Used only to delay retries; retried tasks still run on the executor.
     */
    private final Handler handler;

    private final FrequencyChecker updateChecker;

    /**
     * Set as the observer on every task created here. A task's map entry is removed only when it
     * reports status 4 or 7.
     */
    private final DownloadTaskObserver taskListener = new DownloadTaskObserver() {
        @Override
        public void onStatusChanged(DownloadTask task) {
            if (task == null) {
                return;
            }
            // status 6 is retried later, statuses 4 and 7 end the task
            switch (task.getStatus()) {
                case 6:
                    retryTaskLater(task);
                    break;
                case 4:
                case 7:
                    removeTask(task);
                    break;
                default:
            }
        }
    };

    /**
     * Listener for config downloads started through checkAndDownload. It is also passed to the zip
     * download it starts, so when that zip is ready it stops at the .zip check instead of starting
     * yet another download.
     */
    private final DefaultResourceListener downloadListener = new DefaultResourceListener() {
        @Override
        public void onFileReady(ResourceFileInfo resourceFileInfo) {
            if (configLoader == null) {
                return;
            }
            if (resourceFileInfo == null) {
                return;
            }
            // A valid zip means the resource step is done; config files and invalid results go on
            // to reload the config.
            if (resourceFileInfo.isValid() && resourceFileInfo.getFileName() != null && resourceFileInfo.getFileName().endsWith(".zip")) {
                return;
            }
            final String modelId = resourceFileInfo.getModelId();
            final ProductConfig config = configLoader.loadDownloadedConfig(adapter, modelId);
            if (config == null || !config.isValid()) {
                return;
            }

            if (configCallback != null) {
                configCallback.onConfigReady(config);
            }

            // isForcible is false, so this follow-up zip download still obeys the resource switch.
            startResourceDownload(adapter, config, resourceFileInfo.getSubModelId(), false, downloadListener);
        }
    };

    /**
     * Added to every task whose file ends in .zip. After a sub-model zip arrives, it copies that
     * sub-model to the default one unless the config rules this out.
     */
    private final DefaultResourceListener subModelListener = new DefaultResourceListener() {
        @Override
        public void onFileReady(ResourceFileInfo resourceFileInfo) {
            if (resourceFileInfo == null) {
                return;
            }
            if (resourceFileInfo.isValid() && resourceFileInfo.getFileName() != null && !resourceFileInfo.getFileName().endsWith(".zip")) {
                return;
            }
            final ProductConfig config = configLoader.loadDownloadedConfig(adapter, resourceFileInfo.getModelId());
            if (config == null || !config.isValid()) {
                return;
            }
            // No copy happens when the config has no resource map, when the map has a "00" entry,
            // or when the ready file is itself sub-model "00".
            if (config.getResourceMap() == null || config.getResourceMap().containsKey("00")
                    || "00".equals(resourceFileInfo.getSubModelId())) {
                return;
            }
            if (config.getResourceMap().get(resourceFileInfo.getSubModelId()) == null) {
                return;
            }
            Log.i(TAG, resourceFileInfo.getModelId() + "-" + resourceFileInfo.getSubModelId()
                    + " defaultSubModelId:" + config.getDefaultSubModelId());
            // A sub-model that already is the default is not copied onto itself; when no default
            // is set, the copy goes ahead.
            if (!TextUtils.isEmpty(config.getDefaultSubModelId())) {
                if (config.getDefaultSubModelId().equals(resourceFileInfo.getSubModelId())) {
                    return;
                }
            }
            notifyModelUpdate(resourceFileInfo.getModelId(), resourceFileInfo.getSubModelId());
        }
    };

    private final NetworkMonitor.NetworkListener networkCallback = new NetworkMonitor.NetworkListener() {};

    // constructor

    public ResourceDownloadManager(ProductConfigLoader loader, ProductConfigCallback callback,
                                   CommonResourceAdapter adapterParam, Handler handlerParam) {
        configLoader = loader;
        configCallback = callback;
        adapter = adapterParam;
        handler = handlerParam;
        updateChecker = new FrequencyChecker();
        executor = Executors.newFixedThreadPool(3);
        downloadTasks = new ConcurrentHashMap<>();
        NetworkMonitor.getInstance().registerListener(TAG, networkCallback);
    }

    /**
     * Sets the task's chunk size from the size in KB that the merged product config lists for this
     * sub-model. Any missing step, or a size of zero or less, leaves the chunk size untouched.
     */
    private void applyResourceSize(String modelId, String subModelId, DownloadTask task,
                                   CommonResourceAdapter resourceAdapter) {
        if (configLoader == null) {
            return;
        }
        final ProductConfig config = configLoader.getProductConfig(modelId, resourceAdapter);
        if (config == null) {
            return;
        }
        final Map<String, ProductConfig.ResourceBean> resourceMap = config.getResourceMap();
        if (resourceMap == null) {
            return;
        }
        final ProductConfig.ResourceBean resource = resourceMap.get(subModelId);
        if (resource == null) {
            return;
        }
        final int fileSize = resource.getResourceFileSizeKb();
        if (fileSize <= 0) {
            return;
        }
        task.setChunkSize(fileSize);
    }

    private boolean isHttpsUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("https://");
    }

    /**
     * Final gate before a task runs. The task needs a network, and unless it is forced, the
     * download policy must allow the current network. A task that fails either check gets status
     * -1 and the listener gets an error; runTaskIfReady accepts status -1, so a later call can
     * still start it. A null task, from a refused URL, is reported as "MSG ERROR".
     */
    private void scheduleTask(DownloadTask task, ResourceEventListener listener) {
        if (listener == null) {
            return;
        }
        if (task == null) {
            listener.onError("MSG ERROR");
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkConnected(adapter.getContext())) {
            Log.i(TAG, task.getTaskId() + " onTaskStandby cause networkAvailable false");
            task.setStatus(-1);
            listener.onError("NetworkAvailable false");
            return;
        }
        boolean downloadPermitted = isDownloadPermitted(adapter.getContext(), adapter, ResourceSwitchUtils.isResourceSwitchOn(adapter));
        // isCancelled() holds the forcible flag set by the start methods, so forced tasks skip the
        // policy check but not the network check.
        if (!task.isCancelled() && !downloadPermitted) {
            Log.i(TAG, task.getTaskId() + " onTaskStandby cause downloadPermitted false");
            task.setStatus(-1);
            listener.onError("DownloadPermitted false");
            return;
        }
        Log.i(TAG, task.getTaskId() + " isTaskForcible:" + task.isCancelled());
        if (!TextUtils.isEmpty(task.getFileName())) {
            if (task.getFileName().endsWith(".zip")) {
                task.addListener(subModelListener);
            }
        }
        task.addListener(listener);
        runTaskIfReady(task);
    }

    /**
     * Used when no download is needed or allowed: reports the zip already stored for the
     * sub-model, or an error if it is missing or invalid.
     */
    private void deliverExistingResource(CommonResourceAdapter resourceAdapter, String modelId, String subModelId,
                                         ResourceEventListener listener) {
        if (listener == null) {
            return;
        }
        final ResourceFileInfo existing = resourceAdapter.findResourceFileInfo(modelId, subModelId, zipFileName(modelId, subModelId));
        if (existing == null || !existing.isValid()) {
            listener.onError("CHECK CURRENT BUT FILE NOT EXIST");
            return;
        }
        listener.onFileReady(existing);
    }

    /**
     * The copy runs on the executor, off the caller's thread.
     */
    private void notifyModelUpdate(final String modelId, final String subModelId) {
        if (adapter == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                adapter.copyToDefaultSubModel(modelId, subModelId);
            }
        });
    }

    /**
     * Reports success only when the file named fileName sits in the same folder as the downloaded
     * zip. Example: for a zip at "/data/M1/M1_01.zip", fileName "M1_01.zip" checks that same path,
     * while "cfg.txt" checks "/data/M1/cfg.txt". Each failure sends one reason through onError.
     */
    private void verifyTargetFile(ResourceFileInfo result, String fileName, ResourceEventListener listener) {
        if (listener == null) {
            return;
        }
        String reason = null;
        if (result == null) {
            reason = "RESULT IS NULL";
        } else {
            final String zipPath = result.getFilePath();
            if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(zipPath)) {
                reason = "FILE PATH EMPTY";
            } else {
                File zipFile = new File(zipPath);
                if (!zipFile.exists()) {
                    reason = "ZIP FILE NOT EXIST";
                } else {
                    final File targetFile = new File(zipFile.getParent(), fileName);
                    if (targetFile.exists()) {
                        listener.onFileReady(result);
                        return;
                    }
                    reason = "TARGET FILE NOT EXIST";
                }
            }
        }
        listener.onError(reason);
    }

    /**
     * ONLY_WIFI policies need Wi-Fi, ONLY_DATA policies need a network while Wi-Fi is off, and any
     * other policy needs just a network. Every case also needs the switch on. With no context or
     * adapter, nothing is permitted.
     */
    private boolean isDownloadPermitted(Context context, CommonResourceAdapter resourceAdapter, boolean isSwitchEnable) {
        if (context == null) {
            return false;
        }
        if (resourceAdapter == null) {
            return false;
        }
        final boolean isWiFiAvailable = NetworkMonitor.getInstance().isWifiConnected(context);
        final boolean isNetworkAvailable = NetworkMonitor.getInstance().isNetworkConnected(context);
        final boolean isDownloadPermitted;
        DownloadPolicy downloadPolicy = resourceAdapter.getNetworkPolicy();
        switch (downloadPolicy) {
            case ONLY_WIFI:
            case ONLY_WIFI_AND_ENABLE_ON_DEV_USE:
                isDownloadPermitted = isSwitchEnable && isWiFiAvailable;
                break;
            case ONLY_DATA:
            case ONLY_DATA_AND_ENABLE_ON_DEV_USE:
                isDownloadPermitted = isSwitchEnable && !isWiFiAvailable && isNetworkAvailable;
                break;
            default:
                isDownloadPermitted = isSwitchEnable && isNetworkAvailable;
                break;
        }
        Log.i(TAG, "isSwitchEnable:" + isSwitchEnable + ", isWiFiAvailable:" + isWiFiAvailable + ", isNetworkAvailable:"
                + isNetworkAvailable + ", isDownloadPermitted --> " + isDownloadPermitted);
        return isDownloadPermitted;
    }

    /**
     * Wraps the caller's listener so that a ready zip is first checked with verifyTargetFile. The
     * forcible marker as fileName forces the download and, like an empty name, makes the checked
     * name the default zip name.
     */
    private void downloadProductResource(final CommonResourceAdapter resourceAdapter, final String subModelId,
                                         final String fileName, final ProductConfig config, final ResourceEventListener listener) {
        if (listener == null || config == null) {
            return;
        }
        startResourceDownload(resourceAdapter, config, subModelId,
                "FORCIBLE_DOWNLOAD_TASK".equals(fileName), new ResourceEventListener() {
                    @Override
                    public void onProgress(int progress, int max) {
                        listener.onProgress(progress, max);
                    }

                    @Override
                    public void onFileNotFound() {
                        listener.onFileNotFound();
                    }

                    @Override
                    public void onFileReady(ResourceFileInfo result) {
                        String zipFileName = fileName;
                        if (TextUtils.isEmpty(fileName) || "FORCIBLE_DOWNLOAD_TASK".equals(fileName)) {
                            zipFileName = config.getModelId() + "_" + subModelId + ".zip";
                        }
                        verifyTargetFile(result, zipFileName, listener);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        listener.onError(errorMsg);
                    }
                });
    }

    /**
     * Detaches taskListener from the task, and dropping the URL key lets the next request for that
     * URL build a new task.
     */
    private void removeTask(DownloadTask task) {
        task.setObserver(null);
        downloadTasks.remove(task.getUrl());
    }

    /**
     * Retries wait retryCount times three seconds, so a count of 2 waits 6000 ms and a count of 0
     * retries at once. Once the count passes 3, the task is given status 7 instead.
     */
    private void retryTaskLater(final DownloadTask task) {
        final int retryCount = task.getRetryCount();
        if (retryCount > 3) {
            task.setStatus(7);
            return;
        }
        long interval = retryCount * 3L * 1000L;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Goes through the status check in runTaskIfReady, so a task already started is not run again.
                runTaskIfReady(task);
            }
        }, interval);
    }

    private void runTaskIfReady(DownloadTask task) {
        if (task == null) {
            return;
        }
        // only tasks in status 0, -1 or 6 may be started
        if (task.getStatus() != 0 && task.getStatus() != -1
                && task.getStatus() != 6) {
            Log.i(TAG, task.getTaskId() + " onIgnoreExecute since it's " + task.getStatusName());
            return;
        }
        Log.i(TAG, task.getTaskId() + " onTaskReadyToRun from " + task.getStatusName());
        // Status 1 is set before the task is queued, so a second call for the same task, from a
        // retry or a new request, is ignored until its status returns to 0, -1 or 6.
        task.setStatus(1);
        executor.execute(task);
    }

    private String jsonFileName(String modelId) {
        return modelId + ".json";
    }

    /**
     * A null result means the URL was not HTTPS or the map was null.
     */
    private DownloadTask getOrCreateTask(String modelId, String subModelId, String fileName,
                                         CommonResourceAdapter resourceAdapter,
                                         ConcurrentHashMap<String, DownloadTask> tasks) {
        final String url = buildDownloadUrl(resourceAdapter, modelId, subModelId, fileName);
        String warning = null;
        DownloadTask task = null;
        if (!isHttpsUrl(url)) {
            warning = "try to start downloadTask but url illegal";
        } else if (tasks == null) {
            warning = "downloadTaskMap is null";
        } else {
            task = tasks.get(url);
            if (task != null) {
                return task;
            }
            task = new DownloadTask(url, modelId, subModelId, fileName, resourceAdapter);
            applyResourceSize(modelId, subModelId, task, resourceAdapter);
            Log.i(TAG, task.getTaskId() + " onTaskAdded");
            task.setObserver(taskListener);
            // If another thread stored a task for the same URL first, that task is returned and
            // the new one is dropped, so each URL keeps a single task.
            final DownloadTask existing = tasks.putIfAbsent(url, task);
            if (existing != null) {
                return existing;
            }
            return task;
        }
        Log.w(TAG, warning);
        return null;
    }

    private String zipFileName(String modelId, String subModelId) {
        return modelId + "_" + subModelId + ".zip";
    }

    /**
     * The URL is the adapter name, the model id, a separator and a file name. Example: modelId
     * "M1" with subModelId "01" gives the name plus "M1/M1.json" when fileName ends in ".json".
     * Any other fileName gives the name plus "M1/M1_01.zip".
     */
    private String buildDownloadUrl(CommonResourceAdapter resourceAdapter, String modelId, String subModelId, String fileName) {
        if (resourceAdapter == null) {
            return "";
        }
        final String separator = File.separator;
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(resourceAdapter.getAdapterName()).append(modelId).append(separator);
        if (!TextUtils.isEmpty(fileName) && fileName.endsWith(".json")) {
            urlBuilder.append(jsonFileName(modelId));
        } else {
            urlBuilder.append(zipFileName(modelId, subModelId));
        }
        return urlBuilder.toString();
    }

    /**
     * Starts a config download whose completion, through downloadListener, goes on to the resource
     * zip.
     */
    void checkAndDownload(CommonResourceAdapter resourceAdapter, String modelId, String subModelId,
                          ProductConfigLoader loader) {
        startConfigDownload(resourceAdapter, modelId, subModelId, loader, downloadListener);
    }

    void startConfigDownload(CommonResourceAdapter resourceAdapter, String modelId, String subModelId,
                             ProductConfigLoader loader, ResourceEventListener listener) {
        if (listener == null) {
            return;
        }
        if (loader == null || resourceAdapter == null) {
            listener.onError("INFO NULL");
            return;
        }
        // The update time starts as the asset launch date and is replaced by the merged config's
        // update time. Both values are passed to FrequencyChecker, which decides whether a
        // download is due.
        final String launchDate = loader.getLaunchDate(resourceAdapter, modelId);
        String updateTime = launchDate;
        final ProductConfig localConfig = loader.getProductConfig(modelId, resourceAdapter);
        if (localConfig != null) {
            updateTime = localConfig.getConfigUpdateTime();
        }
        final boolean isConfigNeedDownload = updateChecker.isConfigNeedDownload(resourceAdapter, modelId, launchDate, updateTime);
        Log.i(TAG, "---------- " + modelId + " config isNeedDownload:" + isConfigNeedDownload);
        // For config downloads, the forcible marker arrives as subModelId; such a task is filed
        // under sub-model "00".
        boolean isForcible = "FORCIBLE_DOWNLOAD_TASK".equals(subModelId);
        // When no download is due, the stored config file info is reported at once, tagged "00"
        // for forced requests.
        if (!isConfigNeedDownload) {
            final ResourceFileInfo current = resourceAdapter.getResourceFileInfo(modelId);
            current.setSubModelId(isForcible ? "00" : subModelId);
            listener.onFileReady(current);
            return;
        }
        final boolean isSwitchOn = ResourceSwitchUtils.isResourceSwitchOn(resourceAdapter);
        Log.i(TAG, "---------- " + modelId + " config getResourceSwitch:" + isSwitchOn
                + ", isForcible:" + isForcible);
        // With the switch off, a normal request gets the stored info instead of a download; a
        // forced request goes on.
        if (!isForcible && !isSwitchOn) {
            final ResourceFileInfo current = resourceAdapter.getResourceFileInfo(modelId);
            if (current == null) {
                listener.onError("INFO NULL");
                return;
            }
            current.setSubModelId(subModelId);
            listener.onFileReady(current);
            return;
        }
        String taskSubModelId = "00";
        if (!isForcible) {
            taskSubModelId = subModelId;
        }
        final DownloadTask task = getOrCreateTask(modelId, taskSubModelId, jsonFileName(modelId),
                resourceAdapter, downloadTasks);
        if (task != null) {
            // The forcible flag and error code are set on every request, because an existing task
            // may be reused from the map.
            task.setCancelled(isForcible);
            task.setErrorCode(0);
        }
        scheduleTask(task, listener);
    }

    void startResourceDownload(CommonResourceAdapter resourceAdapter, ProductConfig config, String subModelId,
                               boolean isForcible, ResourceEventListener listener) {
        if (listener == null) {
            return;
        }
        if (resourceAdapter == null || config == null) {
            listener.onError("ADAPTER IS NULL");
            return;
        }
        // A result of 0 or more is the newer version to fetch and is stored on the task as its
        // error code; a negative result means the stored zip is current.
        final int newer = updateChecker.getNewerResourceVersion(resourceAdapter, config.getModelId(), subModelId, config);
        final boolean isNeedDownload = newer >= 0;
        if (!isNeedDownload) {
            Log.i(TAG, "---------- " + config.getModelId() + " | " + subModelId + " resource isNeedDownload:false");
            deliverExistingResource(resourceAdapter, config.getModelId(), subModelId, listener);
            return;
        }
        final boolean isSwitchOn = ResourceSwitchUtils.isResourceSwitchOn(resourceAdapter);
        Log.i(TAG, "---------- " + config.getModelId() + " | " + subModelId + " resource isNeedDownload:true, "
                + "getResourceSwitch:" + isSwitchOn + ", isForcible:" + isForcible);
        if (!isForcible && !isSwitchOn) {
            deliverExistingResource(resourceAdapter, config.getModelId(), subModelId, listener);
            return;
        }
        final DownloadTask task = getOrCreateTask(config.getModelId(), subModelId, zipFileName(config.getModelId(), subModelId), resourceAdapter, downloadTasks);
        if (task != null) {
            task.setCancelled(isForcible);
            task.setErrorCode(newer);
        }
        scheduleTask(task, listener);
    }

    /**
     * Loads the product config through ResourceApi first and, once it is ready, downloads the
     * sub-model resource for the caller's listener. A missing adapter or listener, or an empty id,
     * ends the call with no callback.
     */
    void fetchResource(final CommonResourceAdapter resourceAdapter, String modelId, final String subModelId, final String fileName,
                       final ResourceEventListener listener) {
        if (resourceAdapter == null || listener == null) {
            return;
        }
        if (TextUtils.isEmpty(modelId) || TextUtils.isEmpty(subModelId)) {
            return;
        }
        // If ResourceApi cannot be obtained, the exception is logged and the listener is never
        // called.
        ResourceApi resourceApi = null;
        try {
            resourceApi = ResourceApi.getInstance(resourceAdapter);
        } catch (ResourceException resourceAboutException) {
            Log.e(TAG, "getProductResourceFile ResourceAboutException");
        }
        if (resourceApi == null) {
            return;
        }
        ProductConfigCallback configCallback = new ProductConfigCallback() {
            @Override
            public void onConfigReady(ProductConfig productConfig) {
                downloadProductResource(resourceAdapter, subModelId, fileName, productConfig, listener);
            }
        };
        resourceApi.fetchProductConfig(modelId, configCallback, true);
    }
}
