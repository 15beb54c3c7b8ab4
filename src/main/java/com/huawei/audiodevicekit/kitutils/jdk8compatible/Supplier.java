package com.huawei.audiodevicekit.kitutils.jdk8compatible;

/**
 * java.util.function.Supplier for platforms without Java 8 library support
 */
public interface Supplier<T> {
    T get();
}
