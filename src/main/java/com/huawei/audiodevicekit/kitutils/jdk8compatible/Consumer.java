package com.huawei.audiodevicekit.kitutils.jdk8compatible;

/**
 * java.util.function.Consumer for platforms without Java 8 library support
 */
public interface Consumer<T> {
    void accept(T t);
}
