package com.huawei.audiodevicekit.kitutils.tag;

/**
 * what to do with a tag registered twice
 */
public enum ConflictPolicy {
    /** keep the first value */
    IGNORE,
    /** take the new value */
    REPLACE,
    /** throw TagConflictException */
    REJECT
}
