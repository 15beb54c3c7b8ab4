package com.huawei.audiodevicekit.kitutils.jdk8compatible;

/**
 * java.util.function.BiConsumer for platforms without Java 8 library support
 */
public interface BiConsumer<T, U> {
    void accept(T t, U u);
}
