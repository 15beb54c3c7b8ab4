/*
 * Base for processors that keep DataRouterMeta records keyed by class. A subclass's init() calls
 * add with JSON text, which the Json plugin parses into the map that find and all read.
 */
package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.kitutils.json.Json;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractMetaProcessor implements MetaProcessor {
    private final Map<Class<?>, DataRouterMeta> metaMap = new HashMap<>();
    private List<DataRouterMeta> metas;

    /**
     * A second add for the same class replaces the earlier meta.
     */
    protected final void add(Class<?> type, String metaJson) {
        DataRouterMeta meta = PluginAccess.loadPlugin(Json.class).fromJson(metaJson, DataRouterMeta.class);
        metaMap.put(type, meta);
    }

    @Override
    public List<DataRouterMeta> all() {
        // The list is built once and cached, so every add must happen before the first all() call;
        // later adds reach find but not all.
        if (metas == null) {
            metas = Collections.unmodifiableList(new ArrayList<>(metaMap.values()));
        }
        return metas;
    }

    @Override
    @Nullable
    public DataRouterMeta find(@NonNull Class<?> key) {
        return metaMap.get(key);
    }

    public abstract void init();
}
