/*
 * Process-wide entry point that runs resource work on its own HandlerThread and caches one
 * ProductConfig per model id. init registers a device-connect callback with the adapter. Each
 * connect of a supported model loads the config into the cache if it is absent, then asks
 * ResourceDownloadManager to check and download. Configs reported through productConfigListener
 * replace a cached one only when their update time is newer. Public requests normalise the
 * sub-model id and post downloads or config fetches to the handler, and fetchProductConfig falls
 * back to the locally loaded config after three seconds.
 */
package com.huawei.libappresource.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.libappresource.bean.ProductConfig;
import com.huawei.libappresource.api.ProductConfigCallback;
import com.huawei.libappresource.api.ResourceEventListener;
import com.huawei.libappresource.api.ResultCallback;
import com.huawei.libappresource.common.DownloadPolicy;
import com.huawei.libappresource.common.ResourceException;

import lombok.SneakyThrows;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceApi extends HandlerThread {
    private static final String TAG = "ResourceApi_main";

    /**
     * volatile so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile ResourceApi instance;

    /**
     * Bound to this thread's looper, so all posted work runs one task at a time on it.
     */
    private final Handler handler;

    private final CommonResourceAdapter resourceAdapter;

    private final ProductConfigLoader configLoader;

    private final ProductResourceHelper resourceDownloader;

    private final ResourceDownloadManager updateManager;

    /**
     * Read from caller threads and written on the handler thread, hence the concurrent map.
     */
    private final ConcurrentHashMap<String, ProductConfig> productConfigCache;

    /**
     * 设备连接监听
     */
    private ResultCallback deviceConnectListener = new ResultCallback() {
        @Override
        public void onResult(String modelId, String subModelId) {
            // Runs on whatever thread the adapter delivers events. The config loading and download
            // check are then posted to the handler.
            onDeviceConnected(modelId, subModelId);
        }
    };

    /**
     * 版本更新监听
     */
    private ProductConfigCallback productConfigListener = new ProductConfigCallback() {
        @Override
        public void onConfigReady(ProductConfig config) {
            // Handed to ResourceDownloadManager at construction. Each config passed here goes
            // through the newer-update-time check.
            refreshProductConfig(config);
        }
    };

    @SneakyThrows
    private ResourceApi(CommonResourceAdapter adapter) {
        super("ResourceApi_main" + System.currentTimeMillis());
        // start must come first: HandlerThread.getLooper waits until the started thread has
        // prepared its looper, and returns null if the thread is not alive.
        start();
        Looper looper = getLooper();
        if (looper == null) {
            throw new ResourceException("ResourceApi constructed but handlerThread looper is null");
        }
        Log.i(TAG, "ResourceApi constructed with handlerThread looper");
        handler = new Handler(looper);
        if (adapter == null) {
            throw new ResourceException("ResourceApi constructed but resourceAdapter is null");
        }
        productConfigCache = new ConcurrentHashMap<>();
        configLoader = new ProductConfigLoader();
        resourceDownloader = new ProductResourceHelper();
        resourceAdapter = adapter;
        // The manager gets the same loader, adapter and handler used here.
        updateManager = new ResourceDownloadManager(configLoader, productConfigListener,
                adapter, handler);
    }

    /**
     * Only the first successful call uses its adapter. Later calls return the existing instance
     * whatever adapter they pass.
     */
    public static ResourceApi getInstance(CommonResourceAdapter adapter) {
        if (instance == null) {
            synchronized (ResourceApi.class) {
                if (instance == null) {
                    instance = new ResourceApi(adapter);
                }
            }
        }
        return instance;
    }

    private void onDeviceConnected(String modelId, String subModelId) {
        if (!isModelSupported(modelId)) {
            Log.i(TAG, modelId + " isModelIdSupportByApp false");
            return;
        }
        // Does its work only on the first connect while the device-connect flag is unset.
        enableDeviceSwitchOnce();
        // Normalised on the calling thread, reading the cache before the post.
        String newSubModelId = getSubModelId(modelId, subModelId);
        Log.i(TAG, "init config while received device connect event "
                + modelId + " | " + newSubModelId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The first connect for a model loads its config. Later connects keep the cached
                // one, which refreshProductConfig may have replaced.
                if (!productConfigCache.containsKey(modelId)) {
                    ProductConfig config = configLoader.getProductConfig(modelId, resourceAdapter);
                    Log.i(TAG, "---------- " + modelId + " product config init with updateTime "
                            + config.getConfigUpdateTime() + " | isLocal:" + config.isLocal());
                    productConfigCache.put(modelId, config);
                }
                // Runs on every connect, whether or not the config was already cached.
                updateManager.checkAndDownload(resourceAdapter, modelId, newSubModelId, configLoader);
            }
        });
    }

    private boolean isModelSupported(String modelId) {
        return !TextUtils.isEmpty(modelId) && resourceAdapter.isModelSupported(modelId);
    }

    private void enableDeviceSwitchOnce() {
        // Once the flag is set this returns at once. The first call sets it, and for the three
        // *_AND_ENABLE_ON_DEV_USE policies also turns the resource switch on.
        if (ResourceSwitchUtils.isDevConnectSupported(resourceAdapter)) {
            return;
        }
        ResourceSwitchUtils.setDevConnectSupport(resourceAdapter, true);
        DownloadPolicy policy = resourceAdapter.getNetworkPolicy();
        switch (policy) {
            case ONLY_WIFI_AND_ENABLE_ON_DEV_USE:
            case ONLY_DATA_AND_ENABLE_ON_DEV_USE:
            case WIFI_OR_DATA_AND_ENABLE_ON_DEV_USE:
                Log.w(TAG, "notifySupportDevConnected and do switch enable once | " + policy.name());
                ResourceSwitchUtils.setResourceSwitch(resourceAdapter, true);
                break;
            default:
                break;
        }
    }

    private void refreshProductConfig(ProductConfig config) {
        // Null, invalid, unsupported or timestamp-less configs leave the cache unchanged.
        if (null == config || !config.isValid()) {
            return;
        }
        String modelId = config.getModelId();
        if (!isModelSupported(modelId)) {
            return;
        }
        String updateTime = config.getConfigUpdateTime();
        if (TextUtils.isEmpty(updateTime)) {
            return;
        }
        ProductConfig oldConfig = productConfigCache.get(modelId);
        // Update times are compared as strings. A stamp of the same length with larger digits
        // wins, and an equal stamp keeps the old config.
        boolean valid = null == oldConfig || TextUtils.isEmpty(oldConfig.getConfigUpdateTime())
                || updateTime.compareTo(oldConfig.getConfigUpdateTime()) > 0;
        if (valid) {
            Log.i(TAG, "---------- " + modelId + " product config refresh with updateTime "
                    + updateTime + " | isLocal:" + config.isLocal());
            productConfigCache.put(modelId, config);
        }
    }

    public String getResourceFilePath(String modelId, String deviceColorId, String fileName) {
        // A stored path is returned at once. When none is stored, the empty or null value is
        // returned and a download with no listener is posted, so a later call can find the file.
        final String subModelId = getSubModelId(modelId, deviceColorId);
        String resourcePath = resourceAdapter.getResourcePath(modelId, subModelId, fileName);
        if (TextUtils.isEmpty(resourcePath)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resourceDownloader.requestResource(resourceAdapter, modelId, subModelId, fileName, null);
                }
            });
        }
        return resourcePath;
    }

    public ResourceDownloadManager getUpdateManager() {
        return updateManager;
    }

    /**
     * Examples: empty gives the cached config's default sub-model, or "00" when the model is not
     * cached; "a" gives "0A"; "a1" gives "A1".
     */
    private String getSubModelId(String modelId, String subModelId) {
        String newSubModelId;
        if (TextUtils.isEmpty(subModelId)) {
            ProductConfig config = productConfigCache.get(modelId);
            newSubModelId = config == null ? "00" : config.getDefaultSubModelId();
        } else if (subModelId.length() == 1) {
            newSubModelId = "0" + subModelId.toUpperCase(Locale.US);
        } else {
            newSubModelId = subModelId.toUpperCase(Locale.US);
        }
        return newSubModelId;
    }

    void fetchProductConfig(final String modelId, final ProductConfigCallback callback, final boolean isBundle) {
        if (!isModelSupported(modelId)) {
            return;
        }
        Log.i(TAG, "getProductConfig called " + modelId);
        // The cache answers at once, on the caller's thread, only for a config not marked local. A
        // local config leads to a fresh download attempt.
        if (productConfigCache.containsKey(modelId)) {
            ProductConfig config = productConfigCache.get(modelId);
            if (config != null && !config.isLocal()) {
                Log.i(TAG, "getProductConfig callback from cacheMap II");
                callback.onConfigReady(productConfigCache.get(modelId));
                return;
            }
        }
        // Shared by the download task and the timeout below; its finished flag decides whether the
        // timeout still delivers.
        final ProductConfigFileCallback fileCallback = new ProductConfigFileCallback(modelId, resourceAdapter, configLoader, callback);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "getProductConfig need check download necessity");
                // A bundle request uses the forcible task id; other requests use "00".
                String taskId = isBundle ? "FORCIBLE_DOWNLOAD_TASK" : "00";
                updateManager.startConfigDownload(resourceAdapter, modelId, taskId, configLoader, fileCallback);
            }
        });
        // 超时仍未回调时，回退为本地加载的配置
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the handler thread 3000 ms later. If the file callback has not finished,
                // it is marked finished and then the locally loaded config is delivered.
                if (!fileCallback.isFinished()) {
                    fileCallback.markFinished();
                    ProductConfig clonedConfig = configLoader.getProductConfig(modelId, resourceAdapter);
                    callback.onConfigReady(clonedConfig);
                }
            }
        }, 3000L);
    }

    public void requestProductResource(String modelId, String deviceColorId, final String fileName, final ResourceEventListener listener) {
        if (!isModelSupported(modelId)) {
            return;
        }
        // Normalised the same way as in getResourceFilePath, e.g. "2" becomes "02".
        final String subModelId = getSubModelId(modelId, deviceColorId);
        Log.i(TAG, "getProductResource called " + modelId + " | " + subModelId + " | " + fileName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                resourceDownloader.requestResource(resourceAdapter, modelId, subModelId, fileName, listener);
            }
        });
    }

    public void init() {
        Log.i(TAG, "ResourceApi init");
        // Device connects reach onDeviceConnected only after this call. Calling it again registers
        // the adapter's relay again with the same listener.
        resourceAdapter.setDeviceConnectListener(deviceConnectListener);
    }
}
