package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.exporter;

import com.huawei.audiodevicekit.datarouter.base.DataAuthority;

/**
 * Where a data type is exported: authority and path of its content URI.
 */
public final class ExportMeta {
    private DataAuthority authority;

    private String path;

    private ProviderMeta providerMeta;

    private ExportMeta() {
    }

    public DataAuthority getAuthority() {
        return authority;
    }

    public String getPath() {
        return path;
    }

    public ProviderMeta getProviderMeta() {
        return providerMeta;
    }
}
