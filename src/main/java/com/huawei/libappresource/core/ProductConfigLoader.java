/*
 * Reads a model's product config from two places: the app's asset file named after the model, and
 * the file the adapter reports as downloaded. Both loaders parse JSON with Gson. When the file is
 * missing or cannot be parsed they return a config marked invalid, never null, so callers can
 * compare the two without null checks. getProductConfig loads both and keeps the download only if
 * it is valid and its update time is not older than the local one. getLaunchDate reads the launch
 * date from the asset copy only.
 */
package com.huawei.libappresource.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.commonutils.JsonFileUtil;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.libappresource.bean.ProductConfig;
import com.huawei.libappresource.bean.ResourceFileInfo;

import com.google.gson.JsonSyntaxException;

public class ProductConfigLoader {
    private static final String TAG = "ResourceApi_config";

    private static final String DEFAULT_LAUNCH_DATE = "2020101010";

    /**
     * Example: modelId "M1" reads asset "M1.json"; a successfully parsed result is marked both
     * valid and local.
     */
    private ProductConfig loadLocalConfig(CommonResourceAdapter adapter, String modelId) {
        ProductConfig config = new ProductConfig(false);
        if (adapter == null) {
            return config;
        }
        final Context context = adapter.getContext();
        if (context == null) {
            return config;
        }
        final String jsonString = JsonFileUtil.readAssetFile(context, modelId + ".json");
        if (TextUtils.isEmpty(jsonString)) {
            Log.e(TAG, modelId + ".json local productConfig not found");
            return config;
        }
        try {
            config = GsonUtils.getInstance().fromJson(jsonString, ProductConfig.class);
            if (config == null) {
                Log.e(TAG, modelId + ".json local productConfig parse error");
                return new ProductConfig(false);
            }
            config.setValid(true);
            config.setLocal(true);
            Log.d(TAG, modelId + " local productConfig updateTime:" + config.getConfigUpdateTime() + " | isLocal:" + config.isLocal());
            return config;
        } catch (JsonSyntaxException JsonSyntaxException) {
            // The initial invalid config is returned here, because the failed parse never
            // reassigned it.
            Log.d(TAG, modelId + " local productConfig JsonSyntaxException");
        }
        return config;
    }

    private ProductConfig chooseNewerConfig(String modelId, ProductConfig downloadConfig, ProductConfig localConfig) {
        final ProductConfig productConfig;
        if (downloadConfig != null && downloadConfig.isValid()) {
            // localConfig is never null here, because loadLocalConfig returns an object on every
            // path.
            final boolean isDownloadNewer = isDownloadNewer(downloadConfig.getConfigUpdateTime(), localConfig.getConfigUpdateTime());
            if (isDownloadNewer) {
                Log.i(TAG, modelId + " ProductConfig use download cause isDownloadNewer true");
                productConfig = downloadConfig;
            } else {
                Log.i(TAG, modelId + " ProductConfig use local cause isDownloadNewer false");
                productConfig = localConfig;
            }
        } else {
            Log.i(TAG, modelId + " ProductConfig use local cause download parse error");
            productConfig = localConfig;
        }
        return productConfig;
    }

    /**
     * Update times are compared as strings, so they must share one fixed-width format for lexical
     * order to match time order. Example: "2021010100" against "2020121200" gives true, and equal
     * times also give true. An empty local time with a set download time gives true, and an empty
     * download time gives false.
     */
    private boolean isDownloadNewer(String downTime, String localTime) {
        if (TextUtils.isEmpty(downTime) || TextUtils.isEmpty(localTime)) {
            if (!TextUtils.isEmpty(downTime)) {
                return true;
            }
            return false;
        }
        return downTime.compareTo(localTime) >= 0;
    }

    /**
     * The adapter must not be null here. The result is marked valid but not local, so isLocal
     * keeps whatever the parsed JSON or the class default holds.
     */
    ProductConfig loadDownloadedConfig(CommonResourceAdapter adapter, String modelId) {
        ProductConfig config = new ProductConfig(false);
        final ResourceFileInfo updateInfo = adapter.getResourceFileInfo(modelId);
        if (updateInfo == null) {
            return config;
        }
        final String jsonString = JsonFileUtil.readFile(updateInfo.getFilePath());
        if (TextUtils.isEmpty(jsonString)) {
            return config;
        }
        try {
            config = GsonUtils.getInstance().fromJson(jsonString, ProductConfig.class);
            if (config == null) {
                return new ProductConfig(false);
            }
            config.setValid(true);
            Log.d(TAG, modelId + " download productConfig updateTime:" + config.getConfigUpdateTime() + " | isLocal:" + config.isLocal());
            return config;
        } catch (JsonSyntaxException JsonSyntaxException) {
            Log.d(TAG, modelId + " download productConfig JsonSyntaxException");
            return config;
        }
    }

    /**
     * Only the asset copy is read, so a downloaded config's launch date is never used here.
     */
    public String getLaunchDate(CommonResourceAdapter adapter, String modelId) {
        final ProductConfig localConfig = loadLocalConfig(adapter, modelId);
        if (localConfig == null) {
            return DEFAULT_LAUNCH_DATE;
        }
        return localConfig.getProductLaunchDate();
    }

    public ProductConfig getProductConfig(String modelId, CommonResourceAdapter adapter) {
        final ProductConfig localConfig = loadLocalConfig(adapter, modelId);
        final ProductConfig downloadConfig = loadDownloadedConfig(adapter, modelId);
        return chooseNewerConfig(modelId, downloadConfig, localConfig);
    }
}
