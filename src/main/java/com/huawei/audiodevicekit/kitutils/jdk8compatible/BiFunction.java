package com.huawei.audiodevicekit.kitutils.jdk8compatible;

/**
 * java.util.function.BiFunction for platforms without Java 8 library support
 */
public interface BiFunction<T, U, R> {
    R apply(T t, U u);
}
