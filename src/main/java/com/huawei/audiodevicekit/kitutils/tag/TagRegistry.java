/*
 * Puts a key/value pair into the caller's map, and when the key is already present asks the given
 * conflict handler what to do: replace the value, throw TagConflictException, or keep the old
 * value and log a warning. registerForClass uses the class's simple name as the tag.
 */
package com.huawei.audiodevicekit.kitutils.tag;

import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.Map;

public final class TagRegistry {
    public static <T, R> void registerForClass(TagConflictHandler tagConflictHandler, Class<?> aClass, Map<T, R> map,
        T k,
        R v) {
        register(tagConflictHandler, aClass.getSimpleName(), map, k, v);
    }

    public static <T, R> void register(TagConflictHandler tagConflictHandler, String TAG, Map<T, R> map, T k, R v) {
        if (map == null) {
            return;
        }
        if (!map.containsKey(k)) {
            map.put(k, v);
            return;
        }

        switch (tagConflictHandler.onConflict(TAG, k)) {
            case REPLACE:
                map.put(k, v);
                break;
            case REJECT:
                throw new TagConflictException(TAG, k);
            // Any other policy, IGNORE included, keeps the existing entry.
            default:
                PluginAccess.loadPlugin(Logger.class)
                    .w(TAG, ObjectUtils.format("Tag[%s] is already register", k));
                break;
        }
    }
}
