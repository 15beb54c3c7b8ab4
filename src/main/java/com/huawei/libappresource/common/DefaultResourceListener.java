/*
 * Implements the four ResourceEventListener callbacks with empty bodies, so a subclass can
 * override only the events it needs.
 */
package com.huawei.libappresource.common;

import com.huawei.libappresource.api.ResourceEventListener;
import com.huawei.libappresource.bean.ResourceFileInfo;

public class DefaultResourceListener implements ResourceEventListener {
    @Override
    public void onProgress(int percent, int task) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onFileReady(ResourceFileInfo resourceFile) {
    }

    @Override
    public void onError(String modelId) {
    }
}
