package com.huawei.audiodevicekit.kitutils.jdk8compatible;

/**
 * java.util.function.Function for platforms without Java 8 library support
 */
public interface Function<T, R> {
    R apply(T t);
}
