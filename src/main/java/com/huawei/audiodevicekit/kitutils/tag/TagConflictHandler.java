package com.huawei.audiodevicekit.kitutils.tag;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

/**
 * decides what happens when a tag is registered twice
 */
@Pluggable
public interface TagConflictHandler {
    @NonNull
    <T> ConflictPolicy onConflict(String tag, T key);
}
