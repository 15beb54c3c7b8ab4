/*
 * Single shared entry point that gathers every MetaProcessor plugin and answers lookups across all
 * of them. Processors are loaded and initialised lazily on first use, and find and all both go
 * through that one loaded list.
 */
package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.List;

public final class MetaManager implements MetaProcessor {
    private static final MetaManager INSTANCE = new MetaManager();

    private List<MetaProcessor> processors;

    private MetaManager() {
    }

    public static MetaManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first calls load and init the plugins only once; each loaded
     * processor must extend AbstractMetaProcessor, or the cast throws ClassCastException.
     */
    private synchronized List<MetaProcessor> allProcessors() {
        if (processors != null) {
            return this.processors;
        }

        processors = PluginLoader.loads(MetaProcessor.class);
        Streams.forEach(processors, proc -> ((AbstractMetaProcessor) proc).init());

        return processors;
    }

    @Override
    public List<DataRouterMeta> all() {
        return ObjectUtils.reduce(Streams.map(allProcessors(), MetaProcessor::all), ObjectUtils.combinator());
    }

    @Override
    public DataRouterMeta find(Class<?> key) {
        // Returns the first non-null match in plugin load order, or null when no processor knows
        // the class.
        for (final MetaProcessor proc : allProcessors()) {
            final DataRouterMeta meta = proc.find(key);
            if (meta != null) {
                return meta;
            }
        }

        return null;
    }
}
