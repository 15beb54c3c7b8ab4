package com.huawei.audiodevicekit.datarouter.base.annotationprocessor;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector.CollectorMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.exporter.ExportMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.ManagerMeta;

/**
 * Everything the data router knows of one type: its namespace, class, how it is collected, stored
 * and exported. Read with Gson from the JSON of the generated meta processors, so the field names
 * are the JSON keys.
 */
public final class DataRouterMeta {
    private boolean isUT;

    private NamespaceMeta namespaceMeta;

    private ClassMeta classMeta;

    private ManagerMeta managerMeta;

    private ExportMeta exportMeta;

    private CollectorMeta collectorMeta;

    private DataRouterMeta() {
    }

    public NamespaceMeta getNamespaceMeta() {
        return namespaceMeta;
    }

    public ClassMeta getClassMeta() {
        return classMeta;
    }

    public ManagerMeta getManagerMeta() {
        return managerMeta;
    }

    public ExportMeta getExportMeta() {
        return exportMeta;
    }

    public CollectorMeta getCollectorMeta() {
        return collectorMeta;
    }

    /**
     * The namespace (facade class) the type belongs to.
     */
    public static final class NamespaceMeta {
        private String name;

        private NamespaceMeta() {
        }

        public String getName() {
            return name;
        }
    }
}
