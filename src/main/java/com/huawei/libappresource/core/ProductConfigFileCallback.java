/*
 * Listener that, once a resource file is reported ready, builds one model's product config from
 * its local and downloaded copies and hands it to a config callback. Not-found and error events
 * are only logged, and progress is ignored.
 */
package com.huawei.libappresource.core;

import android.util.Log;

import com.huawei.libappresource.bean.ProductConfig;
import com.huawei.libappresource.bean.ResourceFileInfo;
import com.huawei.libappresource.api.ProductConfigCallback;
import com.huawei.libappresource.api.ResourceEventListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class ProductConfigFileCallback implements ResourceEventListener {
    private String modelId;

    private CommonResourceAdapter adapter;

    private ProductConfigLoader configLoader;

    private ProductConfigCallback configCallback;

    /**
     * Set once the config has been delivered. It is an AtomicBoolean so that a value written on
     * the delivering thread is seen by other threads calling isFinished.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);

    ProductConfigFileCallback(String modelId, CommonResourceAdapter adapter,
                              ProductConfigLoader configLoader, ProductConfigCallback configCallback) {
        this.modelId = modelId;
        this.adapter = adapter;
        this.configLoader = configLoader;
        this.configCallback = configCallback;
    }

    @Override
    public void onProgress(int progress, int max) {
    }

    @Override
    public void onFileNotFound() {
        Log.d("ProductConfigFileInfoCallback", "onResourceFileNotFound");
    }

    @Override
    public void onFileReady(ResourceFileInfo result) {
        // If any collaborator is missing, nothing is delivered and the callback stays unfinished.
        if (adapter != null && configLoader != null && configCallback != null) {
            final ProductConfig productConfig = configLoader.getProductConfig(modelId, adapter);
            configCallback.onConfigReady(productConfig);
            markFinished();
        }
    }

    @Override
    public void onError(String reason) {
        Log.d("ProductConfigFileInfoCallback", "onResourceFileGetFail");
    }

    boolean isFinished() {
        return finished.get();
    }

    public void markFinished() {
        finished.set(true);
    }
}
