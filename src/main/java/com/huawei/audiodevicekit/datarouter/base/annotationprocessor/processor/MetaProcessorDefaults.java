/*
 * Holds the bodies of MetaProcessor's default methods as static functions that take the processor
 * explicitly. all and find answer straight from the MetaManager singleton. The filter methods
 * instead call processor.find and processor.all, so a processor plugin that overrides those two
 * changes what the filters see. The plain-named public methods only forward to their $default$
 * counterparts.
 */
package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;

import java.util.List;

/**
 * Bodies of the default methods of {@link MetaProcessor}.
 */
public final class MetaProcessorDefaults {
    private MetaProcessorDefaults() {
    }

    public static List<DataRouterMeta> $default$all(MetaProcessor processor) {
        return MetaManager.getInstance().all();
    }

    public static DataRouterMeta $default$find(MetaProcessor processor, Class<?> key) {
        return MetaManager.getInstance().find(key);
    }

    @SafeVarargs
    public static DataRouterMeta $default$filter(MetaProcessor processor, Class<?> clazz,
            MetaMatcher<DataRouterMeta, ?>... matchers) {
        // An unknown type makes find return null, and that null comes back before any matcher
        // runs. With zero matchers, a known meta is returned as it is.
        DataRouterMeta meta = processor.find(clazz);
        return meta != null && matchAll(meta, matchers) ? meta : null;
    }

    @SafeVarargs
    public static List<DataRouterMeta> $default$filter(MetaProcessor processor,
            MetaMatcher<DataRouterMeta, ?>... matchers) {
        // A meta is kept only if every matcher passes. For example, with matchers A and B a meta
        // survives only when A.test and B.test are both true.
        return Streams.filter(processor.all(), meta -> matchAll(meta, matchers));
    }

    public static <T> List<T> $default$filterAndMap(MetaProcessor processor, MetaMatcher<DataRouterMeta, T> matcher) {
        // The matcher's own filter does both the filtering and the mapping, so the list holds
        // mapped values, not metas.
        return matcher.filter(processor.all());
    }

    public static List<DataRouterMeta> all(MetaProcessor processor) {
        return $default$all(processor);
    }

    public static DataRouterMeta find(MetaProcessor processor, Class<?> key) {
        return $default$find(processor, key);
    }

    @SafeVarargs
    public static DataRouterMeta filter(MetaProcessor processor, Class<?> clazz,
            MetaMatcher<DataRouterMeta, ?>... matchers) {
        return $default$filter(processor, clazz, matchers);
    }

    @SafeVarargs
    public static List<DataRouterMeta> filter(MetaProcessor processor, MetaMatcher<DataRouterMeta, ?>... matchers) {
        return $default$filter(processor, matchers);
    }

    public static <T> List<T> filterAndMap(MetaProcessor processor, MetaMatcher<DataRouterMeta, T> matcher) {
        return $default$filterAndMap(processor, matcher);
    }

    /**
     * This stops at the first failing matcher, so later matchers are not tested. An empty array
     * lets every meta pass.
     */
    private static boolean matchAll(DataRouterMeta meta, MetaMatcher<DataRouterMeta, ?>[] matchers) {
        for (MetaMatcher<DataRouterMeta, ?> matcher : matchers) {
            if (!matcher.test(meta)) {
                return false;
            }
        }
        return true;
    }
}
