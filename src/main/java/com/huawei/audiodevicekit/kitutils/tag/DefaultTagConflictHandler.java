/*
 * A tag-conflict handler that is also its own plugin provider: every conflict gets the IGNORE
 * policy, and provide returns this same instance whatever it is given.
 */
package com.huawei.audiodevicekit.kitutils.tag;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.plugin.Plugin;

public class DefaultTagConflictHandler implements Plugin<TagConflictHandler>, TagConflictHandler {
    @NonNull
    @Override
    public <T> ConflictPolicy onConflict(String tag, T key) {
        return ConflictPolicy.IGNORE;
    }

    @NonNull
    @Override
    public TagConflictHandler provide(@Nullable TagConflictHandler provide) {
        return this;
    }
}
