/*
 * An unchecked error whose message is formatted with Locale.ROOT only when arguments are given.
 */
package com.huawei.audiodevicekit.cloudbase.exception;

import java.util.Locale;

/**
 * 云端访问配置错误
 */
public class CloudBaseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * 构造
     *
     * @param format 消息格式
     * @param args 参数
     */
    public CloudBaseException(String format, Object... args) {
        // With no args, the format is used as is. A % in it stays literal instead of making
        // String.format throw.
        super(args == null || args.length == 0 ? format : String.format(Locale.ROOT, format, args));
    }
}
