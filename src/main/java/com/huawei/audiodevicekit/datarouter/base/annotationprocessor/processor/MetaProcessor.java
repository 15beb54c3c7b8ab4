package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

import java.util.List;

/**
 * Finds the metas of data router types. By default it asks the {@link MetaManager}, which merges
 * the metas of every generated processor.
 */
@Pluggable
public interface MetaProcessor {
    /**
     * all known metas
     *
     * @return the metas
     */
    default List<DataRouterMeta> all() {
        return MetaProcessorDefaults.$default$all(this);
    }

    /**
     * the meta of a type
     *
     * @param key the data router type
     * @return its meta, null if unknown
     */
    default DataRouterMeta find(Class<?> key) {
        return MetaProcessorDefaults.$default$find(this, key);
    }

    /**
     * the meta of a type if it passes every matcher
     *
     * @param clazz the data router type
     * @param matchers the matchers
     * @return the meta, null if unknown or not matching
     */
    default DataRouterMeta filter(Class<?> clazz, MetaMatcher<DataRouterMeta, ?>... matchers) {
        return MetaProcessorDefaults.$default$filter(this, clazz, matchers);
    }

    /**
     * the metas that pass every matcher
     *
     * @param matchers the matchers
     * @return the metas
     */
    default List<DataRouterMeta> filter(MetaMatcher<DataRouterMeta, ?>... matchers) {
        return MetaProcessorDefaults.$default$filter(this, matchers);
    }

    /**
     * what the matcher maps each matching meta to
     *
     * @param matcher the matcher
     * @param <T> the mapped type
     * @return the mapped values
     */
    default <T> List<T> filterAndMap(MetaMatcher<DataRouterMeta, T> matcher) {
        return MetaProcessorDefaults.$default$filterAndMap(this, matcher);
    }
}
