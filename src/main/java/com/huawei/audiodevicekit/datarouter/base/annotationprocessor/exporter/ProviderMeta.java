package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.exporter;

/**
 * Marks a data type exported through the content provider.
 */
public final class ProviderMeta {
    private ProviderMeta() {
    }
}
