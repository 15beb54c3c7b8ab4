/*
 * This exception is unchecked, so misuse surfaces without forcing every caller to catch it.
 */
package com.huawei.libappresource.common;

/**
 * 产品资源库的使用错误（缺少 context、适配器等）
 */
public class ResourceException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ResourceException(String message) {
        super(message);
    }
}
