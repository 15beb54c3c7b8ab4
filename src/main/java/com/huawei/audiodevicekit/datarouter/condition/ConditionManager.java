/*
 * Filters a list of classes down to those whose Conditions annotation allows the current Android
 * package, caching each class's annotation in a concurrent map. getInstance obtains the shared
 * instance through PluginLoader, and provide hands back this same object. filterByPackageName
 * reads the package from the context and looks up each class through resolveType. It keeps a class
 * when it has no annotation, when the annotation allows any package, or when a listed name equals
 * the package.
 */
package com.huawei.audiodevicekit.datarouter.condition;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.annotations.Conditions;
import com.huawei.audiodevicekit.datarouter.base.condition.ConditionHandler;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class ConditionManager implements ConditionHandler, Plugin<ConditionHandler> {
    private static final String TAG = "DataRouter_ConditionManager";
    /**
     * Only annotated classes are stored, so classes without the annotation are looked up by
     * reflection again on every call.
     */
    private final Map<Class<?>, Conditions> conditionsMap = new ConcurrentHashMap<>();

    public static ConditionManager getInstance() {
        return PluginLoader.load(ConditionHandler.class, ConditionManager.class);
    }

    // An empty list or the single "[any]" entry matches every package.
    private boolean isAnyPackageName(final String[] packageNames) {
        return packageNames.length == 0
            || (packageNames.length == 1 && "[any]".equals(packageNames[0]));
    }

    private Conditions resolveType(final Class<?> type) {
        if (conditionsMap.containsKey(type)) {
            return conditionsMap.get(type);
        }

        final Conditions typeAnnotation = type.getAnnotation(Conditions.class);
        if (typeAnnotation == null) {
            return null;
        }

        conditionsMap.put(type, typeAnnotation);
        return typeAnnotation;
    }

    @Override
    public <T> List<Class<T>> filterByPackageName(final Object context, final List<Class<T>> types) {
        // The context must be an Android Context or the cast throws. The cast runs before the
        // empty check, so even an empty list needs a valid Context.
        String packageName = ((Context) context).getPackageName();

        if (ObjectUtils.isEmpty(types)) {
            return Collections.emptyList();
        }
        return Streams.filter(
            types,
            type -> {
                final Conditions conditions = resolveType(type);
                if (conditions == null) {
                    // Classes without conditions are never filtered out.
                    return true;
                }
                final String[] packageNames = conditions.packageName();
                if (isAnyPackageName(packageNames)) {
                    return true;
                }

                // With names {"a","b"} and package "b", "a" logs a mismatch and then "b" matches.
                // A mismatch is logged for each earlier non-matching name, even when a later name
                // matches.
                return Streams.anyMatch(Arrays.asList(packageNames), it -> {
                    boolean matches = Objects.equals(it, packageName);
                    if (!matches) {
                        PluginAccess.loadPlugin(Logger.class)
                            .i(TAG, ObjectUtils.format("[%s] is disabled for package mismatching to (%s)",
                                type.getSimpleName(), it));
                    }
                    return matches;
                });
            }
        );
    }

    @Override
    @NonNull
    public ConditionHandler provide(@Nullable ConditionHandler handler) {
        // The handler argument is ignored.
        return this;
    }
}
