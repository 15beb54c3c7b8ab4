/*
 * Collects the storage options of one data type: a Room database, shared preferences, cloud
 * upload, feature configuration and lifecycle events. Each one stays null when its section is
 * missing from the meta JSON, so callers choose a storage by checking which getters are non-null.
 */
package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.LifecycleMeta;

/**
 * How a data type is stored, read from the generated meta JSON.
 */
public final class ManagerMeta {
    private DatabaseMeta databaseMeta;

    private SpMeta spMeta;

    private CloudMeta cloudMeta;

    private ConfigCloudMeta configCloudMeta;

    private LifecycleMeta lifecycleMeta;

    private ManagerMeta() {
    }

    public DatabaseMeta getDatabaseMeta() {
        return databaseMeta;
    }

    public SpMeta getSpMeta() {
        return spMeta;
    }

    public CloudMeta getCloudMeta() {
        return cloudMeta;
    }

    public ConfigCloudMeta getConfigCloudMeta() {
        return configCloudMeta;
    }

    public LifecycleMeta getLifecycleMeta() {
        return lifecycleMeta;
    }
}
