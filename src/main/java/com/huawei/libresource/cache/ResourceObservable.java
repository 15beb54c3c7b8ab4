/*
 * Keeps a process-wide queue of resource check and download requests and reports each outcome to
 * registered callbacks. addRequestTask gates a task on network policy, the download switch, https,
 * the overdue check and de-duplication, then runs up to five at once and parks the rest in a
 * pending map. Check responses are compared with the locally recorded version and can enqueue a
 * follow-up download through addRequestTask again. Downloads are streamed to disk, unzipped or
 * read back as JSON, and reported through notifyUpdate. Each finished request frees a running slot
 * and starts one pending task.
 */
package com.huawei.libresource.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.audiodevicekit.net.okhttp.OkHttpUtil;
import com.huawei.audiodevicekit.storage.ability.CacheManager;
import com.huawei.audiodevicekit.utils.FileIOUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ZipUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.DateUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.SwitchState;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.common.DeviceManager;
import com.huawei.libresource.CloudResourceManager;
import com.huawei.libresource.api.bean.CheckResultBean;
import com.huawei.libresource.api.bean.RequestCacheBean;
import com.huawei.libresource.request.ResourceRequest;
import com.huawei.libresource.request.SimpleRequest;
import com.huawei.libresource.task.ResourceCallback;
import com.huawei.libresource.task.ResourceStatus;
import com.huawei.libresource.task.ResourceTaskType;

import com.google.gson.JsonSyntaxException;

import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResourceObservable {
    private static final String TAG = "ResourceObservable";

    /**
     * Copy-on-write, so notifyUpdate can iterate safely while listeners are added or removed from
     * other threads.
     */
    private CopyOnWriteArrayList<ResourceCallback> listeners = new CopyOnWriteArrayList<>();
    /**
     * Tasks that arrived while five were running, keyed by taskKey; drained one at a time by
     * startNextPendingTask.
     */
    private ConcurrentHashMap<String, ResourceRequest> pendingTasks = new ConcurrentHashMap<>();
    /**
     * In-flight tasks keyed by taskKey; an entry is added in executeTask and removed at the start
     * of every network callback.
     */
    private ConcurrentHashMap<String, ResourceRequest> runningTasks = new ConcurrentHashMap<>();
    /**
     * In-memory time of the last network request per resource name plus file name, in
     * milliseconds; only read when no persisted RequestCacheBean exists.
     */
    private ConcurrentHashMap<String, Long> lastRequestTimes = new ConcurrentHashMap<>();

    /**
     * Decides whether enough time has passed since the last check, using the persisted
     * RequestCacheBean stored by saveRequestCache under the same resource name plus file name key.
     * A positive intervalDefault overrides the interval stored in the cache; zero falls back to
     * it. Example: intervalDefault 0, stored interval 604800, last check 3600 s ago gives false;
     * intervalDefault 180 and 200 s ago gives true.
     */
    private boolean isIntervalExpired(String paramId, String fileId, int intervalDefault) {
        RequestCacheBean cache = CacheManager.getObject(paramId + fileId, RequestCacheBean.class,
                ContextUtils.getAppContext());

        if (cache != null) {
            String apkVersionLastRequest = cache.getApkVersionAtRequest();
            String apkVersionCurrent = String.valueOf(AppUtils.getVersionCode(ContextUtils.getAppContext()));
            LogUtils.i(TAG, "apkVersionLastRequest = " + apkVersionLastRequest
                    + ", apkVersionCurrent = " + apkVersionCurrent);

            // A missing stored app version, or an app version code higher than the one recorded at
            // the last request, forces a fresh check regardless of elapsed time.
            if (apkVersionLastRequest == null
                    || Long.parseLong(apkVersionCurrent) > Long.parseLong(apkVersionLastRequest)) {
                return true;
            }

            String lastCheckTime = cache.getLastCheckTime();
            if (!TextUtils.isEmpty(lastCheckTime)) {
                int diff = DateUtils.getSecondsSince(lastCheckTime);
                int secondInterval = cache.getSecondInterval();
                intervalDefault = intervalDefault > 0 ? intervalDefault : secondInterval;
                LogUtils.i(TAG, "last resource check diff = " + diff + ","
                        + " this intervalTime = " + intervalDefault);

                return diff >= intervalDefault;
            } else {
                LogUtils.i(TAG, "lastCheckTime = null");
                return true;
            }
        } else {
            // Without a persisted cache, only a positive interval throttles requests, via the
            // in-memory time recorded by needsNetworkRequest. Example: interval 180 and last
            // request 100 s ago gives false; with interval 0, or no recorded time, the result is
            // true.
            boolean isTime = true;
            if (intervalDefault > 0 && lastRequestTimes.containsKey(paramId + fileId)) {
                Long key = lastRequestTimes.get(paramId + fileId);
                if (key != null) {
                    long diff = (System.currentTimeMillis() - key) / 1000;
                    LogUtils.i(TAG, "specific interval(seconds) = " + intervalDefault
                            + ", last request det(seconds) = " + diff);
                    isTime = diff > intervalDefault;
                }
            }

            return isTime;
        }
    }

    private boolean isEmptyString(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Holder idiom: the instance is created on first access to getInstance, with
     * class-initialisation guaranteeing a single instance across threads.
     */
    private static class SingletonHolder {
        private static ResourceObservable instance = new ResourceObservable();
    }

    private ResourceObservable() {}

    /**
     * 获取ResourceObservable实例
     *
     * @return 实例
     */
    public static ResourceObservable getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 是否需要网络请求，首先看上次检查是否过期，没有过期则再看本地可用的结果
     *
     * @param task 任务
     * @return 是否需要网络请求
     */
    private boolean needsNetworkRequest(final ResourceRequest task) {
        // 入参判断
        if (task == null) {
            // A null task still produces a JSON_CONFIG_FAILED notification with timestamp 0 and
            // empty ids.
            notifyTaskFailed(null);
            return false;
        }

        String paramId = task.getResourceName();
        String fileId = task.getFileName();
        String taskTypeName =  task.getType().name();

        // When the global switch flag is off, the task is reported as failed instead of falling
        // back to local files.
        if (!SwitchState.getInstance().isFlag()) {
            LogUtils.d(TAG, "isNeedDownloadResource is false "
                    + "with paramId = " + paramId + ", fileId = " + fileId + ", type = " + taskTypeName);
            notifyTaskFailed(task);
            return false;
        }

        // When the last check is still fresh, the locally saved file is reported instead, and no
        // request is made.
        boolean isLastCheckOverdue = isLastCheckOverdue(paramId, fileId, taskTypeName);
        if (!isLastCheckOverdue) {
            LogUtils.d(TAG, "last check doesn't overdue,"
                    + " no need do net request with paramId = " + paramId + ", fileId = " + fileId + ", type = " + taskTypeName);
            checkLocalCache(task);
            return false;
        }

        LogUtils.d(TAG, "last check do overdue,"
                + " will do net request with paramId = " + paramId + ", fileId = " + fileId + ", type = " + taskTypeName);
        // Recorded before the request starts, so a task for the same key arriving within the
        // 180-second window is throttled by isIntervalExpired even if no persisted cache exists
        // yet.
        lastRequestTimes.put(paramId + fileId, System.currentTimeMillis());
        return true;
    }

    /**
     * Maps a task to its failure status: JSON_CONFIG_CHECK gives JSON_CONFIG_FAILED and every
     * other type gives RESOURCE_FAILED, always with null data.
     */
    private void notifyTaskFailed(ResourceRequest task) {
        ResourceStatus status;
        if (task != null) {
            switch (task.getType()) {
                case JSON_CONFIG_CHECK:
                    status = ResourceStatus.JSON_CONFIG_FAILED;
                    break;
                default:
                    status = ResourceStatus.RESOURCE_FAILED;
                    break;
            }

            notifyUpdate(task.getTimestamp(), status, task.getResourceName(), task.getFileName(), null);
        } else {
            notifyUpdate(0, ResourceStatus.JSON_CONFIG_FAILED, "", "", null);
        }
    }

    /**
     * Scanner.nextLine strips line terminators, so lines are concatenated without separators
     * ("a\nb" becomes "ab"). A missing file yields an empty string rather than an exception.
     * Synchronised on the singleton because executor threads and network callback threads both
     * read files.
     */
    private synchronized String readFileContent(File file) {
        StringBuilder builder = new StringBuilder();
        try (Scanner scanner = new Scanner(file)) {
            while (scanner.hasNextLine()) {
                builder.append(scanner.nextLine());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * Stores the downloaded version as UTF-8 bytes under "versionRecord_" + resource + "_" + file,
     * the key readRecordedVersion reads back; an empty version writes nothing.
     */
    private void recordDownloadVersion(String paramId, String fileId, String saveVersion) {
        if (!TextUtils.isEmpty(saveVersion)) {
            byte[] versionValue = saveVersion.getBytes(StandardCharsets.UTF_8);
            Context context = ContextUtils.getAppContext();
            CacheManager cacheManager = CacheManager.getInstance(context);
            if (cacheManager != null) {
                String spKey = "versionRecord_" + paramId + "_" + fileId;
                LogUtils.d(TAG, "recordVersionOfDownload paramId " + paramId + " fileId "
                        + fileId + " saveVersion: " + saveVersion);

                cacheManager.saveBytes(spKey, versionValue);
            }
        }
    }

    /**
     * Passes the task as both the reported task and the failure payload, so resource-check
     * failures carry the task itself to listeners.
     */
    private void notifyCheckFailed(ResourceRequest task) {
        notifyTaskFailure(task, task);
    }

    private void saveDownloadResponse(ResourceRequest task, Response response) {
        // 返回的body为空的情况，表明可能有问题，不要继续往下走了
        if (response.body() == null) {
            // Nothing is written and no listener is notified when the body is missing.
            return;
        }

        String paramId = task.getResourceName();
        // The "AudioAppRes" resource gets one directory per file (resource name plus file name);
        // other resources share one directory per resource name. loadLocalZip, isLastCheckOverdue
        // and handleDownloadComplete use the same rule.
        String pathForSave = FileUtils.getMenuSaveMenuFilePath("AudioAppRes".equals(task.getResourceName())
                                                ? paramId + task.getFileName() : paramId);
        String fileNameForSave =
                task.getType() == ResourceTaskType.DOWNLOAD_JSON
                        ? task.getResourceName() + "_" + task.getFileName() + ".json" 
                        : task.getResourceName() + "_" + task.getFileName() + ".zip";
        writeResponseToFile(task, response, pathForSave, fileNameForSave);
    }

    private void writeResponseToFile(ResourceRequest task, Response response, String pathForSave, String saveName) {
        FileOutputStream out = null;
        InputStream in = null;
        try {
            String dirPath = ensureDirectory(pathForSave);
            File destDir = new File(dirPath, saveName);
            // Removes any previous copy first, so a failed or cancelled download never leaves the
            // old file mixed with new bytes.
            if (destDir.exists()) {
                boolean isDeleteSuccess = destDir.delete();
                LogUtils.d(TAG, "last " + saveName + " isDeleteSuccess:" + isDeleteSuccess);
            }

            byte[] fileReader = new byte[2048];
            int read;
            in = response.body().byteStream();
            // The second argument is false, so the output stream starts the file from the
            // beginning rather than appending.
            out = FileIOUtils.openOutputStreamMode(destDir, false);

            // 任务的url被清空表示下载已取消
            while (!isEmptyString(task.getUrl())) {
                // Copies 2048-byte chunks until end of stream. The loop also stops as soon as the
                // task's URL becomes empty, which is how a download is cancelled mid-stream.
                read = in.read(fileReader);
                if (read == -1) {
                    break;
                }
                out.write(fileReader, 0, read);
            }

            // After a cancellation the partial file stays on disk, but no result path, version or
            // notification is produced.
            if (!isEmptyString(task.getUrl())) {
                out.flush();
                task.setResultPath(pathForSave + File.separator + saveName);
                // The value recorded as the downloaded version is the task's getSavePath().
                recordDownloadVersion(task.getResourceName(), task.getFileName(), task.getSavePath());
                LogUtils.d(TAG, "downloadFile successful: " + saveName);
                handleDownloadComplete(task);
            } else {
                LogUtils.d(TAG, "downloadFile onFailed because canceled");
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "downloadFile onFailed because e: ***");
            e.printStackTrace();
            notifyTaskFailed(task);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies only headers with non-empty values; when the same key is set twice, header() replaces
     * the earlier value.
     */
    private void addHeaders(final ResourceRequest task, Request.Builder builder) {
        if (task.getHeaders() == null) {
            return;
        }

        for (String key : task.getHeaders().keySet()) {
            String value = task.getHeaders().get(key);
            if (!TextUtils.isEmpty(value)) {
                builder.header(key, value);
            }
        }
    }

    /**
     * Persists the check time, the server-given interval, the ETag and the current app version
     * code. isIntervalExpired later reads these under the resource name plus file name key.
     */
    private void saveRequestCache(Response response, final ResourceRequest task) {
        RequestCacheBean cache = new RequestCacheBean();
        cache.setLastCheckTime(DateUtils.getCurrentDateTime());
        // The interval comes from the duration and deviation response headers and defaults to
        // seven days when either is missing.
        cache.setSecondInterval(parseIntervalTime(response));
        cache.setETag(response.header("ETag"));
        Context context = ContextUtils.getAppContext();
        cache.setApkVersionAtRequest(AppUtils.getVersionCode(context) + "");

        if (context != null) {
            // With no application context the cache is not saved, so the next request will again
            // take isIntervalExpired's no-cache branch.
            CacheManager.saveObject(task.getResourceName() + task.getFileName(), cache, context);
        }
    }

    /**
     * Reports a file that is already up to date. JSON checks send the file's text; app and nearby
     * resource checks send the task itself; other types notify nothing.
     */
    private void notifyLocalReady(ResourceRequest task, String taskFilePath, String fileNameForSave,
            ResourceTaskType taskTypeName) {
        switch (taskTypeName) {
            case JSON_CONFIG_CHECK:
                notifyUpdate(task.getTimestamp(), ResourceStatus.JSON_CONFIG_READY,
                        task.getResourceName(), task.getFileName(),
                        readFileContent(new File(taskFilePath, fileNameForSave)));
                break;
            case APP_RESOURCE_CHECK:
            case NEARBY_RESOURCE_CHECK:
                notifyUpdate(task.getTimestamp(), ResourceStatus.RESOURCE_READY,
                        task.getResourceName(), task.getFileName(), task);
                break;
            default:
                LogUtils.d(TAG, "no need to notifyUpdate");
        }
    }

    /**
     * Unlike notifyTaskFailed, download types produce no notification here. Resource-check
     * failures carry failedTask as data, which is null when the server list held no matching file.
     */
    private void notifyTaskFailure(ResourceRequest task, ResourceRequest failedTask) {
        ResourceTaskType taskType = task.getType();

        switch (taskType) {
            case JSON_CONFIG_CHECK:
                notifyUpdate(task.getTimestamp(), ResourceStatus.JSON_CONFIG_FAILED,
                        task.getResourceName(), task.getFileName(), null);
                break;
            case APP_RESOURCE_CHECK:
            case NEARBY_RESOURCE_CHECK:
                notifyUpdate(task.getTimestamp(), ResourceStatus.RESOURCE_FAILED,
                        task.getResourceName(), task.getFileName(), failedTask);
                break;
            default:
                LogUtils.d(TAG, "no need to notifyUpdate");
        }
    }

    /**
     * A null status only logs. Listeners run synchronously on the calling thread, which may be an
     * executor thread or a network callback thread.
     */
    public void notifyUpdate(long timestamp, ResourceStatus status, String paramId, String fileId, Object data) {
        LogUtils.d(TAG, "notifyUpdate: " + (status != null ? status.name() : "no type") + ", " + fileId);
        if (status != null) {
            for (ResourceCallback listener : listeners) {
                listener.onResult(timestamp, status, paramId, fileId, data);
            }
        }
    }

    public void removeListener(ResourceCallback listener) {
        listeners.remove(listener);
    }

    /**
     * 添加一个监听者
     *
     * @param listener 监听者
     */
    public void addListener(ResourceCallback listener) {
        // Prevents one listener from being registered twice and so receiving each result twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Starts at most one waiting task per call, matching the one slot each finished request frees.
     */
    private void startNextPendingTask() {
        // 判断是否有正在等待执行的任务
        if (pendingTasks.size() > 0) {
            // ConcurrentHashMap iteration order is not insertion order, so the next task is not
            // necessarily the oldest.
            Iterator<String> iterator = pendingTasks.keySet().iterator();
            if (iterator.hasNext()) {
                // Removed before re-submission so addRequestTask's pending-duplicate check does
                // not reject it. It then passes all gates again, including network policy and the
                // overdue check.
                ResourceRequest task = pendingTasks.remove(iterator.next());
                LogUtils.d(TAG, "+++addOtherCacheRequest");
                addRequestTask(task);
            }
        }
    }

    /**
     * Fallback used when no request will be made: it reports the file already on disk, or a
     * failure when none exists.
     */
    private void checkLocalCache(final ResourceRequest task) {
        // 入参判断
        if (task == null) {
            notifyTaskFailed(null);
            return;
        }

        String paramId = task.getResourceName();
        String fileId = task.getFileName();
        String taskTypeName = task.getType().name();

        if (ResourceTaskType.JSON_CONFIG_CHECK.name().equals(taskTypeName)) {
            // json配置文件检查本地
            loadLocalJson(paramId, fileId, task);
        } else {
            // 资源包检查本地
            loadLocalZip(paramId, fileId, taskTypeName, task);
        }
    }

    /**
     * Runs on the shared executor so file reads stay off the caller's thread. It always reads from
     * the resource-name directory, without the "AudioAppRes" per-file directory.
     */
    private void loadLocalJson(String paramId, String fileId, ResourceRequest task) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String destDir = FileUtils.getMenuSaveMenuFilePath(paramId);
                File destFile = new File(destDir + File.separator + paramId + "_" + fileId + ".json");
                if (destFile.exists() && destFile.isFile()) {
                    String result = readFileContent(destFile);
                    notifyUpdate(task.getTimestamp(), ResourceStatus.JSON_CONFIG_READY,
                            paramId, fileId, result);
                } else {
                    notifyTaskFailed(task);
                }
            }
        });
    }

    /**
     * Only app and nearby resource checks look for a local zip; any other type fails immediately
     * on the caller's thread.
     */
    private void loadLocalZip(String paramId, String fileId, String taskTypeName, ResourceRequest task) {
        if (ResourceTaskType.NEARBY_RESOURCE_CHECK.name().equals(taskTypeName)
                || ResourceTaskType.APP_RESOURCE_CHECK.name().equals(taskTypeName)) {
            ExecutorHolder.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String destDir = FileUtils.getMenuSaveMenuFilePath(paramId);
                    if ("AudioAppRes".equals(paramId)) {
                        destDir = FileUtils.getMenuSaveMenuFilePath(paramId + fileId);
                    }

                    // Only checks that the zip exists. RESOURCE_READY is sent with null data here,
                    // whereas the network path sends the task.
                    File destFile = new File(destDir + File.separator + paramId + "_" + fileId + ".zip");
                    if (destFile.exists() && destFile.isFile()) {
                        LogUtils.d(TAG, "json config file is already exist and not overdue");
                        notifyUpdate(task.getTimestamp(), ResourceStatus.RESOURCE_READY,
                                paramId, fileId, null);
                    } else {
                        notifyTaskFailed(task);
                    }
                }
            });
        } else {
            notifyTaskFailed(task);
        }
    }

    /**
     * Matches the server list against the task's file name. When several items share that file id,
     * the last one wins. A null list returns silently without any notification, while an empty
     * list reports failure.
     */
    private void handleCheckResults(ResourceRequest task, List<CheckResultBean> result) {
        if (result == null) {
            return;
        }

        CheckResultBean currentItem = null;
        for (CheckResultBean item : result) {
            if (!TextUtils.isEmpty(task.getFileName()) && task.getFileName().equals(item.getFileId())) {
                currentItem = item;
            }
        }

        if (currentItem != null) {
            // Directory and file name follow the same rules as saveDownloadResponse, so the
            // existence check below finds a previously downloaded file.
            String taskFilePath = FileUtils.getMenuSaveMenuFilePath("AudioAppRes".equals(task.getResourceName())
                    ? task.getResourceName() + currentItem.getFileId() : task.getResourceName());
            String fileNameForSave = task.getResourceName() + "_" + currentItem.getFileId() + ".zip";

            if (task.getType() == ResourceTaskType.JSON_CONFIG_CHECK) {
                fileNameForSave = task.getResourceName() + "_" + task.getFileName() + ".json";
            }

            // Versions are compared as longs. The local version is 0 when none was recorded, so
            // any positive server version triggers a download. Example: recorded 3 and server "5"
            // downloads; recorded 5, server "5" and file present reports the local copy.
            long currentVersion = getCurrentVersion(task.getResourceName(), currentItem.getFileId());
            LogUtils.d(TAG, "getCurrentVersion paramId " + task.getResourceName() + " fileId "
                    + currentItem.getFileId() + " currentVersion: " + currentVersion + " serverVersion: "
                    + currentItem.getVer());

            boolean isFileExists = FileUtils.checkFileIsExists(taskFilePath, fileNameForSave);
            if (currentVersion >= Long.parseLong(currentItem.getVer()) && isFileExists) {
                LogUtils.d(TAG, task.getResourceName() + " - " + currentItem.getFileId()
                        + " already the latest");
                notifyLocalReady(task, taskFilePath, fileNameForSave, task.getType());
            } else {
                // A newer version with no download URL produces neither a request nor a
                // notification.
                if (!TextUtils.isEmpty(currentItem.getDownloadUrl())) {
                    // The follow-up download goes back through addRequestTask. The running slot of
                    // the check was already freed in onResult, so the download can start
                    // immediately if fewer than five requests remain in flight.
                    ResourceRequest httpTask = new SimpleRequest(task.getTimestamp(), task.getResourceName(),
                            currentItem.getFileId(), currentItem.getDownloadUrl(), currentItem.getVer(), task.getType());
                    addRequestTask(httpTask);
                }
            }
        } else {
            notifyTaskFailure(task, null);
        }
    }

    /**
     * Called only after a complete, uncancelled write. Zips are unzipped next to the archive;
     * every other type is treated as JSON text.
     */
    private void handleDownloadComplete(ResourceRequest task) throws IOException {
        if (task.getType() == ResourceTaskType.DOWNLOAD_ZIP) {
            // 有路径就通知上层，上层去判断和加载
            String destPath = task.getResourceName();
            if ("AudioAppRes".equals(task.getResourceName())) {
                destPath = destPath + task.getFileName();
            }
            // An IOException from unzipping propagates to writeResponseToFile's catch, which
            // reports the task as failed.
            ZipUtils.unzipFile(new File(task.getResultPath()), FileUtils.getMenuSaveMenuFilePath(destPath));
            LogUtils.i(TAG, "%%%%% getMenuSaveMenuFilePath param(" + destPath + ")" + System.getProperty("line.separator")
                    + task.getResourceName() + "_" + task.getFileName()
                    + ".zip" + " file is downloaded and unzipped！");
            notifyUpdate(task.getTimestamp(), ResourceStatus.RESOURCE_READY, task.getResourceName(),
                    task.getFileName(), task);
        } else {
            // 需要直接读取json配置文件结果，然后上抛结果
            CacheManager cacheManager = CacheManager.getInstance(ContextUtils.getAppContext());
            // Without a CacheManager, the JSON result is neither cached nor reported.
            if (cacheManager == null) {
                return;
            }
            // The JSON text is also saved as a string keyed by the file name alone, then delivered
            // to listeners as the result data.
            String result = readFileContent(new File(task.getResultPath()));
            cacheManager.saveString(task.getFileName(), result);
            notifyUpdate(task.getTimestamp(), ResourceStatus.JSON_CONFIG_READY,
                    task.getResourceName(), task.getFileName(), result);
        }
    }

    /**
     * Sends the check request asynchronously. Both callbacks free the running slot before anything
     * else and then start the next pending task.
     */
    private void doCheckRequest(final ResourceRequest task) {
        Request.Builder taskBuilder = new Request.Builder();
        taskBuilder.url(task.getUrl());
        addHeaders(task, taskBuilder);
        Request requestNew = taskBuilder.build();

        OkHttpUtil.getInstance().asyncRequest(requestNew, new OkHttpUtil.OkHttpListener() {
            @Override
            public void onFailure(IOException errorBody) {
                // On a transport failure the slot is freed, a waiting task is started, and then
                // the check failure is reported.
                runningTasks.remove(taskKey(task));
                LogUtils.e(TAG, "doRequestOfCheck onFailure with IOException");
                startNextPendingTask();

                notifyCheckFailed(task);
            }

            @Override
            public void onResult(Response response) {
                // 在请求之后，从执行中的任务里移除
                runningTasks.remove(taskKey(task));

                if (response.isSuccessful()) {
                    LogUtils.i(TAG, "doRequestOfCheck success with FileId: " + task.getFileName());
                    // A successful response without a body returns here, before
                    // startNextPendingTask at the end of the method runs.
                    if (response.body() == null) {
                        return;
                    }
                    String result = null;
                    try {
                        result = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    LogUtils.d(TAG, "result: " + result);
                    // Unparseable or empty JSON becomes an empty list, which handleCheckResults
                    // reports as a failure for this task.
                    List<CheckResultBean> resultItems = parseCheckResults(result);
                    handleCheckResults(task, resultItems);
                    // 校验完成后，刷新Cache的Manager的状态
                    saveRequestCache(response, task);
                } else {
                    LogUtils.i(TAG, "doRequestOfCheck not success with FileId: " + task.getFileName());
                    notifyCheckFailed(task);
                }

                // 校验完成后，看是否有可执行的
                startNextPendingTask();
            }
        });
    }

    /**
     * Downloads use a plain GET without the task's headers. Failures are reported as
     * JSON_CONFIG_FAILED or RESOURCE_FAILED depending on the download type.
     */
    private void doDownloadRequest(final ResourceRequest task) {
        OkHttpUtil.getInstance().asyncGetRequest(task.getUrl(), new OkHttpUtil.OkHttpListener() {
            @Override
            public void onFailure(IOException errorBody) {
                // 在请求之后，从执行中的任务里移除
                runningTasks.remove(taskKey(task));
                LogUtils.e(TAG, "doRequestOfDownload onFailure with IOException");
                startNextPendingTask();
                if (task.getType() == ResourceTaskType.DOWNLOAD_JSON) {
                    notifyUpdate(task.getTimestamp(), ResourceStatus.JSON_CONFIG_FAILED,
                            task.getResourceName(), task.getFileName(), null);
                }
                if (task.getType() == ResourceTaskType.DOWNLOAD_ZIP) {
                    notifyUpdate(task.getTimestamp(), ResourceStatus.RESOURCE_FAILED,
                            task.getResourceName(), task.getFileName(), task);
                }
            }

            @Override
            public void onResult(Response response) {
                // 在请求之后，从执行中的任务里移除
                runningTasks.remove(taskKey(task));

                if (response.isSuccessful()) {
                    // Writing and the completion handling run synchronously on this callback
                    // thread, before the next pending task is started.
                    saveDownloadResponse(task, response);
                } else {
                    LogUtils.d(TAG, "doRequestOfDownload not success"
                            + " with fileId:" + task.getFileName());

                    if (task.getType() == ResourceTaskType.DOWNLOAD_JSON) {
                        notifyUpdate(task.getTimestamp(), ResourceStatus.JSON_CONFIG_FAILED,
                                task.getResourceName(), task.getFileName(), null);
                    }
                    if (task.getType() == ResourceTaskType.DOWNLOAD_ZIP) {
                        notifyUpdate(task.getTimestamp(), ResourceStatus.RESOURCE_FAILED,
                                task.getResourceName(), task.getFileName(), task);
                    }
                }

                // 下载完成后，看是否有可执行的
                startNextPendingTask();
            }
        });
    }

    /**
     * 任务在执行中/等待中队列里的键
     *
     * @param task 请求任务
     * @return 任务URL与文件ID拼接的键
     */
    private static String taskKey(ResourceRequest task) {
        return task.getUrl() + task.getFileName();
    }

    /**
     * Marks the task as running before dispatch, so concurrent addRequestTask calls see it as a
     * duplicate. Check types query the server; download types fetch the file.
     */
    private void executeTask(ResourceRequest task) {
        LogUtils.i(TAG, "executeTask with " + task.getType() + ", " + task.getFileName());
        runningTasks.put(taskKey(task), task);
        // 执行任务
        ResourceTaskType currentTaskTypeName = task.getType();

        switch (currentTaskTypeName) {
            case JSON_CONFIG_CHECK:
            case APP_RESOURCE_CHECK:
            case NEARBY_RESOURCE_CHECK:
                doCheckRequest(task);
                break;
            case DOWNLOAD_ZIP:
            case DOWNLOAD_JSON:
                // 已经确认需求更新，可以下载了
                doDownloadRequest(task);
                break;
            default:
                // 不处理
                break;
        }
    }

    public void addRequestTask(final ResourceRequest task) {
        // When network conditions or the download switch forbid requests, the locally saved result
        // is reported instead and the task is not queued. A null task reaches checkLocalCache
        // here, which handles null itself.
        if (!CloudResourceManager.getInstance().getPolicy().isNetConditionOk()) {
            LogUtils.d(TAG, "isNetConditionOk false!");
            //网络状态不支持则需要检查当前是否已缓存请求结果（但不需要加入待执行队列）
            checkLocalCache(task);
            return;
        }
        if (!DeviceManager.getInstance().getDownloadSwitchState()) {
            LogUtils.d(TAG, "isNetSwitchState false!");
            //下载开关关闭则需要检查当前是否已缓存请求结果（但不需要加入待执行队列）
            checkLocalCache(task);
            return;
        }

        // 入参判断
        if (task == null) {
            LogUtils.w(TAG, "task is null!");
            notifyTaskFailed(null);
            return;
        }

        // 判断必要参数
        if (task.getType() == null || task.getResourceName() == null
                || task.getUrl() == null) {
            // A missing type, resource name or URL fails the task without retrying.
            LogUtils.w(TAG, "task's important fields are empty!");
            notifyTaskFailed(task);
            return;
        }

        // Only URLs starting with "https:" are sent. Others are retried by re-submitting the task
        // after 400 ms on the main looper while task.shouldRetry() allows it, and fail once it
        // does not.
        if (!task.getUrl().startsWith("https:")) {
            if (task.shouldRetry()) {
                LogUtils.w(TAG, "addRequestTask URL illegal, task getFileId = " + task.getFileName()
                        + ", retryTimes = " + task.getRetryCount() + ", now retry...");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addRequestTask(task);
                    }
                }, 400);
            } else {
                notifyTaskFailed(task);
            }
            return;
        }

        // 首先检查是否需要执行请求相关操作
        if (!task.isValid()) {
            // 检查是否需要进行网络请求
            boolean needsNetworkRequest = needsNetworkRequest(task);
            // A task whose isValid() returns true skips the overdue check and is always sent.
            // Otherwise a fresh check ends here, after the local result has already been reported.
            if (!needsNetworkRequest) {
                return;
            }
        }

        // 流程走到这里，说明缓存需要更新，准备发起请求
        if (pendingTasks.containsKey(taskKey(task))) {
            // A duplicate of a pending or running task is reported as failed rather than merged.
            // Listeners of the original still receive its own result.
            notifyTaskFailed(task);
            return;
        }

        if (runningTasks.containsKey(taskKey(task))) {
            notifyTaskFailed(task);
            return;
        }

        // At most five requests run at once. Example: with five running, a sixth task waits in
        // pendingTasks until a callback calls startNextPendingTask.
        int minTaskCount = 5; // 最大同步任务数
        if (runningTasks.size() >= minTaskCount) {
            // 需要缓存
            LogUtils.d(TAG, "taskCacheMap cache task of " + task.getType());
            pendingTasks.put(taskKey(task), task);
        } else { // 直接执行任务
            executeTask(task);
        }
    }

    /**
     * 查找本地存储，比较更新时间，判断是否需要请求
     *
     * @param paramId 资源名
     * @param fileId 文件名
     * @param taskTypeName 任务类型名
     * @return 是否需要更新本地缓存
     */
    public boolean isLastCheckOverdue(String paramId, String fileId, String taskTypeName) {
        // Chooses the interval used to decide freshness from what exists on disk. A missing
        // directory or missing JSON file uses a short 180-second throttle. An empty directory is
        // always overdue. Otherwise the server-given interval applies.
        String destDir = FileUtils.getMenuSaveMenuFilePath(paramId);
        if ("AudioAppRes".equals(paramId)) {
            destDir = FileUtils.getMenuSaveMenuFilePath(paramId + fileId);
        }

        LogUtils.d(TAG, "isLastCheckOverdue paramId = " + paramId + ", destDir = " + destDir);

        if (!TextUtils.isEmpty(destDir)) {
            File file = new File(destDir);
            if (!file.exists()) {
                LogUtils.i(TAG, "isLastCheckOverdue dir not exist");
                // Nothing downloaded yet: requests are limited to one per 180 seconds for this
                // key.
                return isIntervalExpired(paramId, fileId, 180);
            }
            file = new File(destDir);
            File[] files = file.listFiles();

            if (files == null || files.length == 0) {
                LogUtils.i(TAG, "isLastCheckOverdue dir empty");
                return true;
            }

            // A nearby resource directory with fewer than two entries counts as not overdue, so no
            // request is made and checkLocalCache reports what exists.
            if (ResourceTaskType.NEARBY_RESOURCE_CHECK.name().equals(taskTypeName) && files.length < 2) {
                LogUtils.i(TAG, "isLastCheckOverdue not unzip");
                return false;
            }

            if (ResourceTaskType.JSON_CONFIG_CHECK.name().equals(taskTypeName)) {
                String needCheckFileName = paramId + "_" + fileId + ".json";
                // The JSON path is always built from the resource-name directory, even for
                // "AudioAppRes", matching loadLocalJson.
                String specificFilePath = FileUtils.getMenuSaveMenuFilePath(paramId) + File.separator + needCheckFileName;
                File strFile = new File(specificFilePath);
                if (!strFile.exists()) {
                    LogUtils.i(TAG, "isLastCheckOverdue json empty");
                    return isIntervalExpired(paramId, fileId, 180);
                }
            }
        }

        // Files are present, so freshness depends only on the persisted check time and interval.
        return isIntervalExpired(paramId, fileId, 0);
    }

    /**
     * Returns 0 when there is no CacheManager, no stored value, an empty value or a non-numeric
     * value, so an unknown version always compares as older than any positive server version.
     */
    private long readRecordedVersion(String paramId, String fileId) {
        Context appContext = ContextUtils.getAppContext();
        CacheManager ch = CacheManager.getInstance(appContext);
        if (ch == null) {
            return 0;
        }

        String spKey = "versionRecord_" + paramId + "_" + fileId;
        byte[] versionValue = ch.getBytes(spKey);

        Long versionResult = null;
        if (versionValue != null) {
            try {
                String versionStr = new String(versionValue, StandardCharsets.UTF_8);
                if (!TextUtils.isEmpty(versionStr)) {
                    versionResult = Long.valueOf(versionStr);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (versionResult == null) {
            return 0;
        }

        return versionResult;
    }

    public long getCurrentVersion(String resourceName, String fileName) {
        return readRecordedVersion(resourceName, fileName);
    }

    /**
     * Empty input, a parse exception and an empty parsed list all give an immutable empty list,
     * never null.
     */
    private List<CheckResultBean> parseCheckResults(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return Collections.emptyList();
        }

        List<CheckResultBean> gsonList = null;
        try {
            gsonList = GsonUtils.getInstance().parseList(jsonData, CheckResultBean.class);
        } catch (IllegalStateException | JsonSyntaxException e) {
            LogUtils.e(TAG, "IllegalStateException | JsonSyntaxException error");
            return Collections.emptyList();
        }

        if (gsonList == null || gsonList.isEmpty()) {
            return Collections.emptyList();
        }

        return gsonList;
    }

    /**
     * Converts the duration header (hours) plus the deviation header (seconds) into seconds.
     * Example: duration "24" and deviation "300" give 86400 + 300 = 86700. Either header missing
     * gives 604800 (seven days).
     */
    public static int parseIntervalTime(Response response) {
        // 时间间隔
        String duration = response.header("duration");
        LogUtils.d(TAG, "duration == " + duration);
        String deviation = response.header("deviation");
        LogUtils.d(TAG, "deviation == " + deviation);
        if (TextUtils.isEmpty(duration) || TextUtils.isEmpty(deviation)) {
            // 增加默认值，7天
            return 7 * 24 * 60 * 60;
        }
        // A non-numeric header makes Long.parseLong throw NumberFormatException, which this method
        // does not catch.
        long inputDeviation = Long.parseLong(deviation.trim());
        long inputDetail = Long.parseLong(duration.trim()) * 60 * 60 + inputDeviation;
        // The narrowing cast keeps only the low 32 bits, so sums above Integer.MAX_VALUE change
        // value.
        int intervalTime = (int) inputDetail;
        LogUtils.d(TAG, "intervalTime == " + intervalTime);
        return intervalTime;
    }

    /**
     * Returns the canonical path of the save directory, creating it if needed. Empty input or an
     * IOException gives "".
     */
    private String ensureDirectory(String pathForSave) {
        if (TextUtils.isEmpty(pathForSave)) {
            return "";
        }
        File dir = new File(pathForSave);

        try {
            if (!dir.exists()) {
                // When mkdirs fails, an empty regular file is created at that path, and its
                // canonical path is returned all the same.
                if (!dir.mkdirs()) {
                    LogUtils.d(TAG, "createNewFile " + dir.createNewFile());
                    return dir.getCanonicalPath();
                }
            }
            return dir.getCanonicalPath();
        } catch (IOException e) {
            return "";
        }
    }
}
