package com.huawei.audiodevicekit.kitutils.tag;

import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

/**
 * a tag registered twice under the REJECT policy
 */
public class TagConflictException extends RuntimeException {
    public TagConflictException(String tag, Object key) {
        super(ObjectUtils.format("[%s]Tag[%s] is already registered", tag, key));
    }
}
